/*
 * Times one OkHttp call by storing System.nanoTime under the name of each event OkHttp reports. At
 * callEnd or callFailed it turns pairs of those stamps into an HttpMetrics and passes it to the
 * callback. The Factory builds one listener per call, all sharing one callback, and each listener
 * keeps its own map, request and response code. A repeated event overwrites its earlier stamp, so
 * the latest one counts, and the id from the static counter only labels debug log lines.
 */
package net.ixredor;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import logging.Logger2;

public class HttpTimingListener extends EventListener
{
    private static final AtomicLong ID_GENERATOR = new AtomicLong(1);
    private final MetricsCallback callback;
    private final Map<String, Long> startTimes = new HashMap<>();
    private final Request request;
    private final long callId;
    /**
     * Stays -1 until responseHeadersEnd, so a call that fails earlier reports -1.
     */
    private int responseCode = -1;

    private HttpMetrics buildMetrics(boolean success, String failureReason)
    {
        // A finished call counts as a success only with a 2xx code: callEnd after a 404 gives
        // false with the reason http_404, and callEnd with no recorded code gives http_-1.
        boolean actualSuccess = responseCode >= 200 && responseCode < 300 && success;
        // 计算耗时（纳秒转毫秒）
        // 自动填充失败原因
        String actualFailureReason = failureReason;
        if (actualFailureReason == null && !actualSuccess)
        {
            actualFailureReason = "http_" + responseCode;
        }

        // Phases with a missing event come out as 0. TCP time ends at the TLS start when TLS
        // happened, otherwise at connectEnd. Request time is measured from callStart, so it
        // includes DNS and connecting; it ends at the request headers for GET, and otherwise at
        // the request body end when one was recorded. Ttfb starts at connectEnd, so a call without
        // connectEnd reports 0.
        return new HttpMetrics.Builder()
                .setUrl(request.url().toString())
                .setMethod(request.method())
                .setSucceeded(actualSuccess)
                .setStatusCode(responseCode)
                .setFailReason(actualFailureReason)
                // 各阶段耗时（自动处理缺失事件）
                .setDnsDuration(elapsedMillis("dnsStart", "dnsEnd"))
                .setTcpDuration(elapsedMillis("connectStart",
                        startTimes.containsKey("secureConnectStart") ? "secureConnectStart" : "connectEnd"))
                .setTlsDuration(elapsedMillis("secureConnectStart", "secureConnectEnd"))
                .setConnectDuration(elapsedMillis("connectStart", "connectEnd"))
                .setRequestDuration(
                        "GET".equalsIgnoreCase(request.method())
                                ? elapsedMillis("callStart", "requestHeadersEnd")
                                : elapsedMillis("callStart",
                                startTimes.containsKey("requestBodyEnd") ? "requestBodyEnd" : "requestHeadersEnd")
                )
                .setTtfbDuration(elapsedMillis("connectEnd", "responseHeadersStart"))
                .setHeaderDuration(elapsedMillis("responseHeadersStart", "responseHeadersEnd"))
                .setWfbDuration(elapsedMillis("responseHeadersEnd", "responseBodyStart"))
                .setBodyDuration(elapsedMillis("responseBodyStart", "responseBodyEnd"))
                .setTotalDuration(
                        elapsedMillis("callStart", success ? "callEnd" : "callFailed")
                )
                .build();
    }

    /**
     * 计算时间差（安全处理缺失事件）
     */
    private long elapsedMillis(String startEvent, String endEvent)
    {
        // A missing event reads as 0, so the result is 0 unless the start was recorded as positive
        // and the end is not earlier. For example, a start of 1,000,000 ns and an end of 3,500,000
        // ns give 2,500,000 ns, truncated to 2 ms.
        Long end = startTimes.containsKey(endEvent)
                ? startTimes.get(endEvent) : 0L;
        Long start = startTimes.containsKey(startEvent)
                ? startTimes.get(startEvent) : 0L;
        if (start > 0 && end >= start)
        {
            return nanosToMillis(end - start);
        }
        return 0L;
    }

    /**
     * 记录事件时间点
     */
    private void recordEvent(String eventName)
    {
        // The debug line shows the offset from callStart in ms with three decimals, by converting
        // to microseconds and then dividing by 1000.
        startTimes.put(eventName, System.nanoTime());
        if (Logger2.isDebugEnabled())
            Logger2.debug("UserTag_HttpTracker", String.format("[%d] %-25s: %.3f ms",
                    callId, eventName,
                    TimeUnit.NANOSECONDS.toMicros(
                            startTimes.get(eventName) - startTimes.getOrDefault("callStart", 0L)
                    ) / 1e3
            ));
    }

    /**
     * 纳秒转毫秒
     */
    private long nanosToMillis(long nanos)
    {
        return TimeUnit.NANOSECONDS.toMillis(nanos);
    }

    private HttpTimingListener(MetricsCallback callback, Call call)
    {
        this.callback = callback;
        this.request = call.request();
        // Ids start at 1 and rise across all listeners in the process; getAndIncrement keeps them
        // distinct across threads.
        this.callId = ID_GENERATOR.getAndIncrement();
    }

    // EventListener 方法实现
    @Override
    public void secureConnectEnd(Call call, Handshake handshake)
    {
        recordEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call)
    {
        recordEvent("secureConnectStart");
    }

    @Override
    public void callEnd(Call call)
    {
        recordEvent("callEnd");
        // With no callback, no metrics object is built at all.
        if (callback != null)
        {
            HttpMetrics metrics = buildMetrics(true, null);
            callback.onMetrics(metrics);
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe)
    {
        recordEvent("callFailed");
        if (callback != null)
        {
            // The exception's toString becomes the failure reason, so buildMetrics never
            // substitutes an http_ code here.
            HttpMetrics metrics = buildMetrics(false, ioe.toString());
            callback.onMetrics(metrics);
        }
    }

    @Override
    public void callStart(Call call)
    {
        recordEvent("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol)
    {
        recordEvent("connectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe)
    {
        recordEvent("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress address, Proxy proxy)
    {
        recordEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection)
    {
        recordEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection)
    {
        recordEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
        recordEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName)
    {
        recordEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount)
    {
        recordEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call)
    {
        recordEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request)
    {
        recordEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call)
    {
        recordEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount)
    {
        recordEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call)
    {
        recordEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response)
    {
        recordEvent("responseHeadersEnd");
        // Only this event sets the code used in the success check in buildMetrics.
        this.responseCode = response.code(); // 记录响应码
    }

    @Override
    public void responseHeadersStart(Call call)
    {
        recordEvent("responseHeadersStart");
    }

    // 工厂模式创建监听器
    public static class Factory implements EventListener.Factory
    {
        private final MetricsCallback callback;

        public Factory(MetricsCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public EventListener create(Call call)
        {
            // A fresh listener per call keeps the event stamps of parallel calls apart.
            return new HttpTimingListener(callback, call);
        }
    }
}
