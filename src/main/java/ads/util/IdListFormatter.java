package ads.util;

import java.util.Collection;

/** Formats an id or a list of ids for event payloads: "a,b,c"; null gives "". */
public class IdListFormatter {
    public static String format(Object ids) {
        if (ids == null) return "";
        if (ids instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Collection<?>) ids) {
                if (sb.length() > 0) sb.append(',');
                sb.append(o);
            }
            return sb.toString();
        }
        return String.valueOf(ids);
    }
}
