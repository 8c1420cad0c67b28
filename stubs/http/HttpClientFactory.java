// Stand-in for the ad config server: the client answers every request 503 here; no network is called.
package http;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClientFactory {
    public static OkHttpClient create(Object source) {
        return new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                .request(chain.request()).protocol(Protocol.HTTP_1_1).code(503).message("no config server in this build")
                .body(ResponseBody.create("", MediaType.parse("application/json"))).build()).build();
    }
}
