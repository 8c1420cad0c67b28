package retry;

/** Decides, per task key, whether a failed task is tried again and after how long. */
public interface RetryPolicy {
    final class Decision {
        public final boolean shouldRetry;
        public final long delayMs;

        public Decision(boolean shouldRetry, long delayMs) {
            this.shouldRetry = shouldRetry;
            this.delayMs = delayMs;
        }
    }

    /** The decision for the key's next failure; each call counts one attempt. */
    Decision nextDecision(String key);

    /** Starts the key's attempts again from the first. */
    void reset(String key);
}
