/*
 * Reads one retry setting from a JSON object into a RetryConfig made of a type string, an interval
 * and a maximum retry count.
 */
package com.minovex.adsdk.core.config.model;

import ad.config.JsonStrings;

import org.json.JSONObject;

public class RetryConfig {

    /**
     * Returns null for null input or if reading throws. optInt gives 0 for a missing or
     * non-numeric key, so {"type": "x"} yields a config with interval 0 and maxRetryCount 0 rather
     * than null.
     */
    public static RetryConfig getFromJson(JSONObject pcrJson) {
        if (pcrJson == null) {
            return null;
        }
        try {
            RetryConfig retryConfig = new RetryConfig();
            String type = JsonStrings.optTrimmed(pcrJson, "type");
            retryConfig.setType(type);
            int maxRetryCount = pcrJson.optInt("maxRetryCount");
            int interval = pcrJson.optInt("interval");
            retryConfig.setInterval(interval);
            retryConfig.setMaxRetryCount(maxRetryCount);
            return retryConfig;
        }catch (Throwable e){
            return null;
        }

    }

    private int interval;
    private int maxRetryCount;
    private String type;

    public int getInterval() {
        return interval;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public String getType() {
        return type;
    }


    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setMaxRetryCount(int maxRetryCount) {
        this.maxRetryCount = maxRetryCount;
    }

    public void setType(String type) {
        this.type = type;
    }
}
