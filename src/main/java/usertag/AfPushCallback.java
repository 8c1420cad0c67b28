/*
 * Handles one AF push request result: success passes the data to the manager's listener as
 * AF_PUSH_API, and either outcome asks the manager to schedule another attempt.
 */
package usertag;

class AfPushCallback implements ConfigLoader.LoadCallback {
    ConfigResultManager manager;

    AfPushCallback(ConfigResultManager managerInput) {
        this.manager = managerInput;
    }

    @Override
    public void onSuccess(ConfigData configData) {
        manager.listener.onResult(configData, ConfigResultManager.FetchScope.AF_PUSH_API);
        manager.scheduleAfPushRequest();
    }

    @Override
    public void onError(Throwable throwable) {
        manager.scheduleAfPushRequest();
    }
}
