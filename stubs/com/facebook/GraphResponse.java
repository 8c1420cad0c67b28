// Stand-in for the Facebook SDK (facebook-core): the answer of the Graph stand-in (GraphRequest) to a request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final String error;

    GraphResponse(JSONObject json, String error) { this.json = json; this.error = error; }

    @Override
    public String toString() { return "GraphResponse{" + (error != null ? "error: " + error : json) + "}"; }
}
