package unnamed;

/** How long an I/O operation may take; NONE sets no limit. */
public class Timeout {
    /**
     * One shared instance that sets no deadline.
     */
    public static final Timeout NONE = new Timeout();
}
