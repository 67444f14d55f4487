/*
 * BaseCounter subclass with elapsed time; reset sets both the inherited count and elapsed to zero.
 */
package unnamed;

public abstract class Resettable extends BaseCounter {
    public long elapsed;

    public abstract void process();

    public void reset() {
        count = 0;
        this.elapsed = 0L;
    }
}
