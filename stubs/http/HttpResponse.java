// Stand-in for the sign-in kit's HTTP helper: a response.
package http;

public class HttpResponse {
    public final int code;
    public final String body, message, cookie;

    public HttpResponse(int code, String body, String message, String cookie) {
        this.code = code; this.body = body; this.message = message; this.cookie = cookie;
    }
}
