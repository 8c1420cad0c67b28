/*
 * Handles the first full config fetch: success reports the data to the listener as ALL, and on
 * either outcome the init task is marked complete and the AF push retry series begins.
 */
package usertag;

import task.TaskScheduler;

class InitCallback implements ConfigLoader.LoadCallback {
    ConfigResultManager manager;

    InitCallback(ConfigResultManager managerInput) {
        this.manager = managerInput;
    }

    @Override
    public void onSuccess(ConfigData configData) {
        manager.listener.onResult(configData, ConfigResultManager.FetchScope.ALL);
        finishInitRequest();
    }

    @Override
    public void onError(Throwable throwable) {
        finishInitRequest();
    }

    private void finishInitRequest() {
        TaskScheduler.getInstance().complete("task_key_init_request");
        manager.scheduleAfPushRequest();
    }
}
