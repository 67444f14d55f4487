/*
 * Three options whose ordinals are 0, 1 and 2 in declared order.
 */
package unnamed;

public enum PerformanceMode {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL
}
