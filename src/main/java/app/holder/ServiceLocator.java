/*
 * Keeps one process-wide DeepLinkData client, created lazily through a holder class and set with
 * setClient.
 */
package app.holder;

import app.analytics.DeepLinkData;

public class ServiceLocator {

    /**
     * Null until setClient is called.
     */
    private DeepLinkData client;

    private static class InstanceHolder {
        private static final ServiceLocator instance = new ServiceLocator();
        static ServiceLocator getInstance() {
            return instance;
        }
    }

    public static ServiceLocator getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setClient(DeepLinkData client) {
        this.client = client;
    }

    private ServiceLocator() { }
}
