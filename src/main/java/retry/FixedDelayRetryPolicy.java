package retry;

import java.util.HashMap;
import java.util.Map;

/** Retries with the given delays (ms) in order, one per attempt; after the last one, no more. */
public class FixedDelayRetryPolicy implements RetryPolicy {
    private final long[] delaysMs;
    private final Map<String, Integer> attempts = new HashMap<>();

    public FixedDelayRetryPolicy(long[] delaysMs) {
        this.delaysMs = delaysMs;
    }

    @Override
    public synchronized Decision nextDecision(String key) {
        int n = attempts.containsKey(key) ? attempts.get(key) : 0;
        attempts.put(key, n + 1);
        return n < delaysMs.length ? new Decision(true, delaysMs[n]) : new Decision(false, 0);
    }

    @Override
    public synchronized void reset(String key) {
        attempts.remove(key);
    }
}
