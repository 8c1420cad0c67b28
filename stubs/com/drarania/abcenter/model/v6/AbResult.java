// Stand-in for the A/B center SDK's result: per key the value of the strategy the user's bucket picked, and the domain -> bucket choices.
package com.drarania.abcenter.model.v6;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AbResult {
    private final Map<String, AbResultData> allDataMap = new LinkedHashMap<>();
    private final Map<String, String> flowDomainData = new LinkedHashMap<>();

    public static class AbResultData {
        private final Object value;
        private final Map<String, Object> extraInfo = new HashMap<>();

        public AbResultData(Object value, String strategyId, String domainId) {
            this.value = value;
            extraInfo.put("ad_strategy_id", strategyId);
            extraInfo.put("domain_id", domainId);
        }

        public Object getValue() { return value; }

        public Map<String, Object> getExtraInfo() { return extraInfo; }
    }

    public Map<String, AbResultData> getAllDataMap() { return allDataMap; }

    /** Domain id -> "tag:bucket" of each flow domain the user fell into. */
    public Map<String, String> getFlowDomainData() { return flowDomainData; }
}
