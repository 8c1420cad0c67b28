package com.minovex.base;

import app.storage.AchModel;

/**
 * The status block of a server answer (ResultData); code 0 means success.
 */
public class Status implements AchModel {
    public int code;

    public int getCode() {
        return code;
    }
}
