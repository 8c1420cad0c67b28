/*
 * Immutable record of one HTTP call's outcome and its per-phase timings in milliseconds. A Builder
 * collects values through chained setters, and build() copies them into the final public fields of
 * a new instance, so later builder changes never reach an object already built. Unset values keep
 * the builder defaults: -1 for the status code, 0 for durations, false for success and null for
 * the strings.
 */
package net.ixredor;

public class HttpMetrics
{
    // 基础信息
    public final String url;         // 请求URL
    public final String method;      // HTTP方法
    public final boolean succeeded;  // 是否成功
    public final int statusCode;     // HTTP状态码

    // 各阶段耗时 (毫秒)
    public final long dnsDuration;       // DNS解析耗时
    public final long tcpDuration;       // TCP握手耗时
    public final long tlsDuration;       // TLS握手耗时
    public final long requestDuration;   // 请求发送耗时
    /**
     * Milliseconds from connect start to connect end as HttpTimingListener fills it, while
     * tcpDuration stops at the TLS start when there is one.
     */
    public final long connectDuration;
    public final long ttfbDuration;      // 首包响应耗时
    public final long headerDuration;    // 响应头接收耗时
    public final long wfbDuration;       // 等待首包耗时
    public final long bodyDuration;      // 响应体接收耗时
    public final long totalDuration;     // 总耗时

    // 失败信息
    public final String failReason;      // 失败原因

    /**
     * Private, so instances come only from Builder.build(); each field is copied once here and is
     * final afterwards.
     */
    private HttpMetrics(Builder builder)
    {
        this.url = builder.url;
        this.method = builder.method;
        this.succeeded = builder.succeeded;
        this.statusCode = builder.statusCode;
        this.dnsDuration = builder.dnsDuration;
        this.tcpDuration = builder.tcpDuration;
        this.tlsDuration = builder.tlsDuration;
        this.requestDuration = builder.requestDuration;
        this.connectDuration = builder.connectDuration;
        this.ttfbDuration = builder.ttfbDuration;
        this.headerDuration = builder.headerDuration;
        this.wfbDuration = builder.wfbDuration;
        this.bodyDuration = builder.bodyDuration;
        this.totalDuration = builder.totalDuration;
        this.failReason = builder.failReason;
    }

    /**
     * 构建器模式
     */
    public static class Builder
    {
        private String url;
        private String method;
        private boolean succeeded;
        /**
         * -1 marks that no status was set; every other field keeps Java's default of 0, false or
         * null.
         */
        private int statusCode=-1;
        private long dnsDuration;
        private long tcpDuration;
        private long tlsDuration;
        private long requestDuration;
        private long connectDuration;
        private long ttfbDuration;
        private long headerDuration;
        private long wfbDuration;
        private long bodyDuration;
        private long totalDuration;
        private String failReason;

        // Getter methods for builder fields
        static long getConnectDuration(Builder builder)
        {
            return builder.connectDuration;
        }

        static long getDnsDuration(Builder builder)
        {
            return builder.dnsDuration;
        }

        static String getFailReason(Builder builder)
        {
            return builder.failReason;
        }

        static long getHeaderDuration(Builder builder)
        {
            return builder.headerDuration;
        }

        static int getStatusCode(Builder builder)
        {
            return builder.statusCode;
        }

        static boolean isSucceeded(Builder builder)
        {
            return builder.succeeded;
        }

        static String getMethod(Builder builder)
        {
            return builder.method;
        }

        static long getRequestDuration(Builder builder)
        {
            return builder.requestDuration;
        }

        static long getBodyDuration(Builder builder)
        {
            return builder.bodyDuration;
        }

        static long getTcpDuration(Builder builder)
        {
            return builder.tcpDuration;
        }

        static long getTlsDuration(Builder builder)
        {
            return builder.tlsDuration;
        }

        static long getTotalDuration(Builder builder)
        {
            return builder.totalDuration;
        }

        static long getTtfbDuration(Builder builder)
        {
            return builder.ttfbDuration;
        }

        static String getUrl(Builder builder)
        {
            return builder.url;
        }

        static long getWfbDuration(Builder builder)
        {
            return builder.wfbDuration;
        }

        /**
         * Setters store the value unchecked, so negative durations and null strings pass through,
         * and they return this for chaining; the order of calls does not matter, and a repeated
         * call keeps the last value.
         */
        public Builder setTlsDuration(long tlsDuration)
        {
            this.tlsDuration = tlsDuration;
            return this;
        }

        public Builder setTotalDuration(long totalDuration)
        {
            this.totalDuration = totalDuration;
            return this;
        }

        public Builder setTtfbDuration(long ttfbDuration)
        {
            this.ttfbDuration = ttfbDuration;
            return this;
        }

        public Builder setUrl(String url)
        {
            this.url = url;
            return this;
        }

        public Builder setWfbDuration(long wfbDuration)
        {
            this.wfbDuration = wfbDuration;
            return this;
        }

        /**
         * Each call makes a new, independent snapshot, so one builder can produce several objects.
         */
        public HttpMetrics build()
        {
            return new HttpMetrics(this);
        }

        public Builder setConnectDuration(long connectDuration)
        {
            this.connectDuration = connectDuration;
            return this;
        }

        public Builder setDnsDuration(long dnsDuration)
        {
            this.dnsDuration = dnsDuration;
            return this;
        }

        public Builder setFailReason(String failReason)
        {
            this.failReason = failReason;
            return this;
        }

        public Builder setHeaderDuration(long headerDuration)
        {
            this.headerDuration = headerDuration;
            return this;
        }

        /**
         * Any int is accepted; HttpTimingListener passes -1 when no response headers arrived.
         */
        public Builder setStatusCode(int statusCode)
        {
            this.statusCode = statusCode;
            return this;
        }

        public Builder setMethod(String method)
        {
            this.method = method;
            return this;
        }

        public Builder setRequestDuration(long requestDuration)
        {
            this.requestDuration = requestDuration;
            return this;
        }

        public Builder setBodyDuration(long bodyDuration)
        {
            this.bodyDuration = bodyDuration;
            return this;
        }

        public Builder setSucceeded(boolean succeeded)
        {
            this.succeeded = succeeded;
            return this;
        }

        public Builder setTcpDuration(long tcpDuration)
        {
            this.tcpDuration = tcpDuration;
            return this;
        }
    }
}
