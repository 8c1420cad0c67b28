/*
 * Generic wrapper for a server response that holds a payload of type T, a server timestamp and a
 * Status.
 */
package com.minovex.base.net;

import com.minovex.base.Status;

import app.storage.AchModel;

public class ResultData<T> implements AchModel {
    //实体泛型
    private T data;
    private long server_time;
    private Status status;

    public T getData() {
        return data;
    }

    public long getServer_time() {
        return server_time;
    }

    public Status getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Success needs a status with code 0; a missing status counts as failure.
     */
    public boolean success(){
        return status != null && status.code == 0 ;
    }
}
