// Stand-in for the MSP ad SDK's public api (the engine in com/almevia/msp has no ad loaders here): no fill.
package com.almevia.msp.api;

import java.util.Map;

public interface MSPInitializationParameters {
    Map<String, Object> getParameters();

    String getPrebidAPIKey();

    String getPrebidHostUrl();

    String getMesHostUrl();

    String getNovaServerApiHost();

    int getAppId();

    int getOrgId();

    String getConsentString();

    boolean hasUserConsent();

    boolean isAgeRestrictedUser();

    boolean isDoNotSell();

    boolean isInTestMode();

    /** The defaults of the interface's optional members: no host, so nothing is called. */
    final class DefaultImpls {
        public static String getMesHostUrl(MSPInitializationParameters p) { return ""; }

        public static String getNovaServerApiHost(MSPInitializationParameters p) { return ""; }
    }
}
