/*
 * Callback base with no-op defaults, so subclasses override only the events they need.
 */
package app.analytics;

import java.util.Map;

public abstract class AnalyticsListener {
    public void onError(String error){}

    public void onConversionData(Map<String, String> result){}

    public void onDeepLink(DeepLinkData deepLinkData){}
}
