package ads.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Client time for config requests, ISO-8601 with zone offset. */
public class TimeFormatter {
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(new Date(millis));
    }
}
