package unnamed;

/** The channel iterator a suspended emitAll keeps across resumes. */
public interface SharedFlowBuffer {
}
