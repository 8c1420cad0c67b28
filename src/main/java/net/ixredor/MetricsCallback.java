/*
 * Receives the HttpMetrics built when a timed call ends or fails.
 */
package net.ixredor;

@FunctionalInterface
public interface MetricsCallback
{
    void onMetrics(HttpMetrics metrics);
}
