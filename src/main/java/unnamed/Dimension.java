package unnamed;

/** One side of a size (a pixel count or undefined). */
public abstract class Dimension {
}
