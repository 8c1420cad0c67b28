package ads.util;

import java.util.Random;

/** A random bucket 0..99 drawn once per process, for sampling event payloads. */
public class SampleBucket {
    private static final int number = new Random().nextInt(100);

    public static int getSampleNumber() { return number; }
}
