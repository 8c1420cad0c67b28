// Stand-in for the A/B center SDK's event sender: hands events to the analytics kit stand-in, with the event properties set here.
package com.drarania.abcenter.util;

import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

import analyze.AnalyticsKit;

public class AbCenterAnalyzeUtil {
    private static final Map<String, String> properties = new TreeMap<>();

    public static synchronized void setEventProperty(String key, String value) {
        properties.put(key, value);
    }

    public static synchronized void sendEvent(String eventName, Bundle params) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params);
        for (Map.Entry<String, String> e : properties.entrySet()) bundle.putString(e.getKey(), e.getValue());
        AnalyticsKit.sendEvent(eventName, bundle);
    }

    /** "eventName:name [k1:v1,k2:v2]" for the log, keys sorted. */
    public static String getEventLog(String eventName, Bundle params) {
        StringBuilder sb = new StringBuilder("eventName:").append(eventName).append(" [");
        if (params != null) {
            String sep = "";
            for (String key : new java.util.TreeSet<>(params.keySet())) {
                sb.append(sep).append(key).append(':').append(params.get(key));
                sep = ",";
            }
        }
        return sb.append(']').toString();
    }
}
