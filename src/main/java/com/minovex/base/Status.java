package com.minovex.base;

import app.storage.AchModel;

/** Status of a server reply (ResultData): code 0 is success. */
public class Status implements AchModel {
    public int code;
}
