// Stand-in for the ad config server: no network is called. It answers a strategies request with the config
// published to it (publish), the same for every device and with no A/B group ("void" A/B headers); while
// none is published, every request is answered 503.
package http;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpClientFactory {
    private static volatile String published;

    /** The config (the server's "data": placementCalcResult, planList, networkConfigMap...) served from now on; null for none. */
    public static void publish(String config) {
        published = config;
    }

    public static OkHttpClient create(Object source) {
        return new OkHttpClient.Builder().addInterceptor(chain -> {
            String config = published;
            Response.Builder answer = new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1);
            if (config == null) {
                return answer.code(503).message("no config server in this build")
                        .body(ResponseBody.create("", MediaType.parse("application/json"))).build();
            }
            return answer.code(200).message("OK").header("mo-ab-tag", "void").header("mo-ab-flowdomain", "void")
                    .body(ResponseBody.create("{\"status\":{\"code\":0},\"data\":" + config + "}", MediaType.parse("application/json"))).build();
        }).build();
    }
}
