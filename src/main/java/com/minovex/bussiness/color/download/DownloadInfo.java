/*
 * Holds the state of one download: an id, its ImgDetailEntity, an untyped loaded entity, and two
 * separate success and failure flags that start false and are set independently.
 */
package com.minovex.bussiness.color.download;

import com.minovex.bussiness.color.entity.ImgDetailEntity;

import app.storage.AchModel;

public class DownloadInfo implements AchModel {
    private String id;

    private ImgDetailEntity imgDetailEntity;

    /**
     * Typed as Object, so callers must cast it back to whatever they stored.
     */
    private Object imgEntity;
    private boolean isSuccessed;
    private boolean isLoadFailed;

    public DownloadInfo(String id, ImgDetailEntity imgDetailEntity) {
        this.id = id;
        this.imgDetailEntity = imgDetailEntity;
    }

    public String getId() {
        return id;
    }

    public ImgDetailEntity getImgDetailEntity() {
        return imgDetailEntity;
    }


    public Object getImgEntity() {
        return imgEntity;
    }

    public boolean isLoadFailed() {
        return isLoadFailed;
    }

    public boolean isLoadSuccess() {
        return isSuccessed ;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgDetailEntity(ImgDetailEntity imgDetailEntity) {
        this.imgDetailEntity = imgDetailEntity;
    }

    public void setImgEntity(Object imgEntity) {
        this.imgEntity = imgEntity;

    }

    /**
     * Returns this so the failure flag can be set inline while passing the object along.
     */
    public DownloadInfo setLoadFailed(boolean loadFailed) {
        isLoadFailed = loadFailed;
        return this;
    }

    /**
     * Does not clear isLoadFailed, so both flags can be true at once if both setters are called.
     */
    public void setSuccessed(boolean successed) {
        isSuccessed = successed;
    }
}
