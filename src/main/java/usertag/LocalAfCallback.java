/*
 * Handles the local-AF fetch: success reports data as EXCLUDE_AF_PUSH_API, and either outcome
 * shuts down the shared config executor, ending further init or local-AF requests.
 */
package usertag;

class LocalAfCallback implements ConfigLoader.LoadCallback {
    ConfigResultManager manager;

    LocalAfCallback(ConfigResultManager managerInput) {
        this.manager = managerInput;
    }

    @Override
    public void onSuccess(ConfigData configData) {
        manager.listener.onResult(configData, ConfigResultManager.FetchScope.EXCLUDE_AF_PUSH_API);
        manager.shutdownConfigExecutor();
    }

    @Override
    public void onError(Throwable throwable) {
        manager.shutdownConfigExecutor();
    }
}
