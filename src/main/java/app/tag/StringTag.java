/*
 * TaggedValue holding a String, resolved from the device's city name.
 */
package app.tag;

import android.content.Context;
import android.text.TextUtils;

import tagtype.StringTagType;

import util.DeviceInfo;

public class StringTag extends TaggedValue<StringTagType, String> {
    public StringTag(StringTagType stringTagType) {
        super(stringTagType, "");
    }

    public StringTag(StringTagType tag, String value) {
        super(tag, value);
    }

    /**
     * 解析字符串类型的标签值
     *
     * @param context 上下文对象
     * @return 返回字符串类型的标签对象
     */
    public static StringTag resolve(Context context, StringTagType stringTagType) {
        // The value is always the city name, whatever stringTagType is passed; that type becomes
        // the tag only when a name exists, and a null or empty name gives UNSET with "".
        String cityName = DeviceInfo.getCityName(context);
        if (TextUtils.isEmpty(cityName)) {
            return new StringTag(StringTagType.UNSET);
        } else {
            return new StringTag(stringTagType, cityName);
        }
    }
}
