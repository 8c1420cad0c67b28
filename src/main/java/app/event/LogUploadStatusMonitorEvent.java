/*
 * Builds the "log_upload_status_monitor" event with four int parameters and one String,
 * "failed_stage"; each setter stores its value with putInt or putString and returns this.
 */
package app.event;

import android.os.Bundle;

public class LogUploadStatusMonitorEvent extends BaseEvent {
    public LogUploadStatusMonitorEvent(){
        super("log_upload_status_monitor",new Bundle());
    }

    public LogUploadStatusMonitorEvent setAttemptIndex(int attempt_index){
        params.putInt("attempt_index",attempt_index);
        return this;
    }

    public LogUploadStatusMonitorEvent setDuration(int duration){
        params.putInt("duration",duration);
        return this;
    }

    public LogUploadStatusMonitorEvent setFailedStage(String failed_stage){
        params.putString("failed_stage",failed_stage);
        return this;
    }

    public LogUploadStatusMonitorEvent setSize(int size){
        params.putInt("size",size);
        return this;
    }

    /**
     * "upload_status" is an int here, so status codes are passed as numbers, not as text.
     */
    public LogUploadStatusMonitorEvent setUploadStatus(int upload_status){
        params.putInt("upload_status",upload_status);
        return this;
    }
}
