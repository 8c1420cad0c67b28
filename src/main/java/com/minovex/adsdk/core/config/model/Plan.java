/*
 * Reads a plan from JSON, keeping the source object for toJSON and building its mediation units in
 * array order. Text fields are null when absent, and a plan without an optionMediationUnits array
 * has an empty unit list.
 */
package com.minovex.adsdk.core.config.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A placement's plan: its id, placement name and type, and its mediation units in order. */
public class Plan {
    private String planId;
    private String placementName;
    private String placementType;
    private final List<OptionMediationUnit> optionMediationUnits = new ArrayList<>();
    private JSONObject json;

    public static Plan fromJson(JSONObject json) {
        Plan p = new Plan();
        // toJSON returns this same object, so any change made to it is seen through the plan.
        p.json = json;
        p.planId = json.optString("planId", null);
        p.placementName = json.optString("placementName", null);
        p.placementType = json.optString("placementType", null);
        JSONArray units = json.optJSONArray("optionMediationUnits");
        for (int i = 0; units != null && i < units.length(); i++) {
            p.optionMediationUnits.add(OptionMediationUnit.fromJson(units.optJSONObject(i)));
        }
        return p;
    }

    public String getPlanId() { return planId; }

    public String getPlacementName() { return placementName; }

    public String getPlacementType() { return placementType; }

    /**
     * Returns the live list, not a copy.
     */
    public List<OptionMediationUnit> getOptionMediationUnits() { return optionMediationUnits; }

    public JSONObject toJSON() { return json; }
}
