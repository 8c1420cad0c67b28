/*
 * Holds a segment key and its integer values as read from JSON, and passes them on as a Pair or as
 * key:values text.
 */
package com.minovex.adsdk.core.config.model;

import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A mediation segment (a key and its values) that a unit asks its network to target. */
public class Segment {
    private final int key;
    private final List<Integer> values;

    public Segment(int key, List<Integer> values) {
        this.key = key;
        this.values = values;
    }

    public static Segment fromJson(JSONObject json) {
        if (json == null) return null;
        List<Integer> values = new ArrayList<>();
        JSONArray array = json.optJSONArray("values");
        // Non-numeric entries read as 0; a missing array gives an empty list.
        for (int i = 0; array != null && i < array.length(); i++) values.add(array.optInt(i));
        // A missing key reads as 0.
        return new Segment(json.optInt("key"), values);
    }

    /**
     * The pair shares the values list with this segment.
     */
    public Pair<Integer, List<Integer>> toPair() { return new Pair<>(key, values); }

    /**
     * E.g. key 3 with values [1, 2] prints 3:[1, 2].
     */
    @Override
    public String toString() { return key + ":" + values; }
}
