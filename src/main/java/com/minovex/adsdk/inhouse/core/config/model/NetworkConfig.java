package com.minovex.adsdk.inhouse.core.config.model;

import java.util.HashMap;
import java.util.Map;

/** A network's account in the in-house config: account id and extra init parameters. */
public class NetworkConfig {
    private final String accountId;
    private final Map<String, String> extras;

    public NetworkConfig(String accountId, Map<String, String> extras) {
        this.accountId = accountId;
        this.extras = extras == null ? new HashMap<>() : extras;
    }

    public String getAccountId() { return accountId; }
    public Map<String, String> getExtras() { return extras; }
}
