package unnamed;

/** Base marker type. */
public interface SharedBase {
}
