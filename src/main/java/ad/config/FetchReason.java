/*
 * Reasons for a config fetch; getValue gives the string AdConfigManager2 passes to the request
 * builder's setTag.
 */
package ad.config;

public enum FetchReason {
    INIT("init"),        // SDK 初始化
    RETRY("retry"),        // 重试
    REMOTE_CONTROL("remote_control"), // 远程配置
    LOCAL_CONTROL("local_control");  // 本地配置

    private final String value;

    FetchReason(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
