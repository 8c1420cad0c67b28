// Stand-in for the push kit SDK's failure report to the push back end: the reports stay on the device, in order.
package pushutil;

import java.util.ArrayList;
import java.util.List;

public class ErrorReporter {
    public static final List<String> reports = new ArrayList<>();

    public static void report(String pushId, int code) {
        synchronized (reports) { reports.add(pushId + ":" + code); }
    }
}
