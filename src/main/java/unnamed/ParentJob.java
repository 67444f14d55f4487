package unnamed;

/** The job a child job reports its cancellation to. */
public interface ParentJob extends BaseJob {
}
