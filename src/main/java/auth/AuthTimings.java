/*
 * Holds the timestamps of one login attempt, one per stage, which LoginAnalytics subtracts
 * pairwise to get stage durations; a stage that is never set stays 0.
 */
package auth;

/**
 * 登录鉴权过程中，各时间节点。用于上报耗时分析
 */
public class AuthTimings {
    /**
     * 鉴权开始时间
     */
    private double startTime;
    /**
     * 三方获取token时间
     */
    private double providerTime;
    /**
     * firebase auth时间
     */
    private double firebaseTime;
    /**
     * 服务端接口返回时间
     */
    private double serverTime;

    public double getStartTime() {
        return startTime;
    }

    /**
     * AuthManager stores System.currentTimeMillis() here, so the values are epoch milliseconds
     * held as doubles.
     */
    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getProviderTime() {
        return providerTime;
    }

    public void setProviderTime(double providerTime) {
        this.providerTime = providerTime;
    }

    public double getFirebaseTime() {
        return firebaseTime;
    }

    public void setFirebaseTime(double firebaseTime) {
        this.firebaseTime = firebaseTime;
    }

    public double getServerTime() {
        return serverTime;
    }

    public void setServerTime(double serverTime) {
        this.serverTime = serverTime;
    }
}
