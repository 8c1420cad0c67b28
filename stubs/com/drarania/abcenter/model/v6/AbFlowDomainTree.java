// Stand-in for the A/B center SDK's flow domain: a tag, and buckets (ranges of 0..99) each naming a strategy.
package com.drarania.abcenter.model.v6;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AbFlowDomainTree {
    private String id;
    private String domainTag;
    private final List<Bucket> flowDomainBucketList = new ArrayList<>();

    public static class Bucket {
        public int start;
        public int end;
        public String strategyId;
    }

    public static AbFlowDomainTree fromJson(JSONObject json) {
        AbFlowDomainTree tree = new AbFlowDomainTree();
        tree.id = json.optString("id", null);
        tree.domainTag = json.optString("domain_tag", null);
        JSONArray buckets = json.optJSONArray("flow_domain_buckets");
        for (int i = 0; buckets != null && i < buckets.length(); i++) {
            JSONObject b = buckets.optJSONObject(i);
            Bucket bucket = new Bucket();
            bucket.start = b.optInt("start");
            bucket.end = b.optInt("end");
            bucket.strategyId = b.optString("strategy_id");
            tree.flowDomainBucketList.add(bucket);
        }
        return tree;
    }

    public String getId() { return id; }

    public String getDomainTag() { return domainTag; }

    public List<Bucket> getFlowDomainBucketList() { return flowDomainBucketList; }
}
