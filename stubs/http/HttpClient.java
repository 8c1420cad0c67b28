// Stand-in for the sign-in kit's HTTP helper: no server is called; every request is answered 503.
package http;

import java.util.Map;

public class HttpClient {
    private final String url;

    private HttpClient(String url) { this.url = url; }

    public HttpResponse execute() {
        return new HttpResponse(503, null, "no account server in this build: " + url, null);
    }

    public static class Builder {
        private String url;

        public Builder url(String v) { url = v; return this; }
        public Builder body(String v) { return this; }
        public Builder headers(Map<String, String> v) { return this; }
        public HttpClient build() { return new HttpClient(url); }
    }
}
