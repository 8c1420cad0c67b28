/*
 * Common contract for config sources: each has a name and a settable callback, and loads a result
 * from user tag data, possibly returning null or throwing.
 */
package adconfig;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import ad.config.RemoteConfig;

public interface ConfigProcessor {
    ConfigProcessor setCallback(RemoteConfig callback);

    String getName();

    AdConfigResult load(AbUserTagData tagData) throws Throwable;
}
