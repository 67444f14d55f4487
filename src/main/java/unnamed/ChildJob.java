/*
 * Job contract that exposes its ParentJob and a childCancelled check taking a cause.
 */
package unnamed;

public interface ChildJob extends BaseJob {
    ParentJob getParent();

    boolean childCancelled(Throwable cause);
}
