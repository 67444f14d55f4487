/*
 * Three suspension states whose ordinals, 0 to 2, follow declaration order.
 */
package unnamed;

public enum SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
