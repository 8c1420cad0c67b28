/*
 * Sorts the device screen size into a ScreenSizeType band and keeps the raw size as the value.
 */
package app.tag;

import android.content.Context;

import tagtype.ScreenSizeType;

import util.DeviceInfo;

/**
 * 屏幕大小标签
 */
public class ScreenSizeTag extends TaggedValue<ScreenSizeType, Integer> {
    public ScreenSizeTag(ScreenSizeType type) {
        super(type, 0);
    }

    public ScreenSizeTag(ScreenSizeType type, Integer value) {
        super(type, value);
    }

    /**
     * 根据屏幕尺寸计算并返回一个表示屏幕大小的标签对象
     *
     * @param context 上下文对象，用于获取屏幕尺寸信息
     * @return 返回一个ScreenSizeTag对象，其中包含了屏幕大小的类型信息
     */
    public static ScreenSizeTag resolve(Context context) {
        int val = DeviceInfo.getScreenSize(context);

        // Each band includes its upper limit: 320 is LOW, 321 to 720 MEDIUM, 721 to 1080 HIGH and
        // above 1080 ULTRA_HIGH; a negative reading gives UNSET with value 0.
        if (val < 0) {
            return new ScreenSizeTag(ScreenSizeType.UNSET);
        } else if (val <= 320) {
            return new ScreenSizeTag(ScreenSizeType.LOW, val);
        } else if (val <= 720) {
            return new ScreenSizeTag(ScreenSizeType.MEDIUM, val);
        } else if (val <= 1080) {
            return new ScreenSizeTag(ScreenSizeType.HIGH, val);
        }
        return new ScreenSizeTag(ScreenSizeType.ULTRA_HIGH, val);
    }
}
