package com.minovex.base;

/**
 * The status block of a server answer (ResultData); code 0 means success.
 */
public class Status {
    public int code;

    public int getCode() {
        return code;
    }
}
