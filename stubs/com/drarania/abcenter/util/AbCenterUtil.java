// Stand-in for the A/B center SDK's helpers: the device's country and JSON text of an object.
package com.drarania.abcenter.util;

import android.content.Context;

import com.google.gson.Gson;

public class AbCenterUtil {
    public static String getCountry(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static String toJsonString(Object object) {
        return new Gson().toJson(object);
    }
}
