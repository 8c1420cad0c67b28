// Stand-in for the A/B center SDK's v6 test parameters: strategies (placement -> value) and the flow domains that pick them.
package com.drarania.abcenter.model.v6;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AbConfigV6 {
    private final List<Strategy> strategyList = new ArrayList<>();
    private final List<AbFlowDomainTree> flowDomainList = new ArrayList<>();

    public static class Strategy {
        public String id;
        public final Map<String, Object> values = new LinkedHashMap<>();
    }

    public static AbConfigV6 fromJson(JSONObject json) {
        AbConfigV6 config = new AbConfigV6();
        if (json == null) return config;
        JSONArray strategies = json.optJSONArray("v6_strategy");
        for (int i = 0; strategies != null && i < strategies.length(); i++) {
            JSONObject s = strategies.optJSONObject(i);
            Strategy strategy = new Strategy();
            strategy.id = s.optString("id");
            JSONObject values = s.optJSONObject("values");
            for (Iterator<String> it = values == null ? null : values.keys(); it != null && it.hasNext(); ) {
                String key = it.next();
                strategy.values.put(key, values.opt(key));
            }
            config.strategyList.add(strategy);
        }
        JSONArray domains = json.optJSONArray("flow_domain");
        for (int i = 0; domains != null && i < domains.length(); i++) {
            config.flowDomainList.add(AbFlowDomainTree.fromJson(domains.optJSONObject(i)));
        }
        return config;
    }

    public List<Strategy> getStrategyList() { return strategyList; }

    public List<AbFlowDomainTree> getFlowDomainList() { return flowDomainList; }
}
