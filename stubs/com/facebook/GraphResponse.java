// Stand-in for the Facebook SDK (facebook-core): the answer of the Graph stand-in (GraphRequest) to a request.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final GraphRequest request;
    private final JSONObject json;
    private final String error;

    GraphResponse(GraphRequest request, JSONObject json, String error) { this.request = request; this.json = json; this.error = error; }

    public GraphRequest getRequest() { return request; }
    public JSONObject getJSONObject() { return json; }
    /** The error message, null on success. */
    public String getError() { return error; }
}
