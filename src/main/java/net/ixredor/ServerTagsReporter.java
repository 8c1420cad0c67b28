/*
 * Creates a timing listener factory whose callback flattens each HttpMetrics into a Bundle of
 * string values and sends it as the server_tags_get analytics event.
 */
package net.ixredor;

import android.os.Bundle;
import android.text.TextUtils;

import analyze.AnalyticsKit;
import app.storage.ChannelInfo;
import appcontext.AppContextHolder;

public class ServerTagsReporter
{
    public static HttpTimingListener.Factory createReporter()
    {
        return new HttpTimingListener.Factory((metrics) -> {
            Bundle bundle = new Bundle();

            // 设置字符串参数
            if (metrics.succeeded)
            {
                bundle.putString("status", "success");
                // A placeholder is used so that fail_reason always holds a value.
                bundle.putString("fail_reason", "void");
            }
            else
            {
                bundle.putString("status", "fail");
                // Null or empty reasons also become void, so the key is never blank.
                String failReason = TextUtils.isEmpty(metrics.failReason) ? "void" : metrics.failReason;
                bundle.putString("fail_reason", failReason);
            }
            String sdkVersion = "2.5.0.1";
            // -1 here means that no response headers were received.
            bundle.putString("http_status_code", String.valueOf(metrics.statusCode));
            bundle.putString("sdk_version", sdkVersion);
            // Country comes from the app context in AppContextHolder, read each time a call
            // finishes.
            bundle.putString("country", ChannelInfo.getCountry(AppContextHolder.context));

            // 设置耗时信息 - 转换为字符串
            bundle.putString("total_duration_ms", String.valueOf(metrics.totalDuration));
            // Durations are whole milliseconds; a phase whose events never fired is sent as 0.
            bundle.putString("dns_duration", String.valueOf(metrics.dnsDuration));
            bundle.putString("tcp_duration", String.valueOf(metrics.tcpDuration));
            bundle.putString("tls_duration", String.valueOf(metrics.tlsDuration));
            bundle.putString("ttfb_duration", String.valueOf(metrics.ttfbDuration));
            bundle.putString("connect_duration", String.valueOf(metrics.connectDuration));
            bundle.putString("request_duration", String.valueOf(metrics.requestDuration));
            bundle.putString("header_duration", String.valueOf(metrics.headerDuration));
            bundle.putString("wfb_duration", String.valueOf(metrics.wfbDuration));
            bundle.putString("body_duration", String.valueOf(metrics.bodyDuration));

            // Runs on whichever thread OkHttp delivers callEnd or callFailed on.
            AnalyticsKit.sendEvent("server_tags_get", bundle);
        });
    }
}
