/*
 * Loads ad configuration in remote format from the locally cached file, or from the test config
 * when the test switch is on. It tags a successful cached result as local.
 */
package adconfig;

import android.text.TextUtils;

import ads.mixer.SdkInitConfig;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import ads.util.AdLog;

import ad.config.ConfigSource;

import ads.settings.LocalForceSettings;

import java.util.Map;

public class LocalConfigProcessor extends BaseConfigProcessor {

    public LocalConfigProcessor(SdkInitConfig contextProvider, AbCenterHelper abCenterHelper) {
        super(contextProvider, abCenterHelper);
    }

    @Override
    public String getName() {
        return "Local";
    }

    @Override
    public AdConfigResult load(AbUserTagData tagData) {
        AdConfigResult adConfigResult = null;
        // The test branch returns the parsed test config as it is, without the local source
        // tagging applied to the cached file below.
        if (LocalForceSettings.getInstance().isTestConfigEnabled()) {
            // test config
            String remoteJson = readRemoteCacheJson();
            adConfigResult = loadRemoteConfig(remoteJson);
            AdLog.debug("LocalConfigProcessor", "force use test config");
            return adConfigResult;
        }

        String local = readLocalConfigJson();
        // A missing or empty cache file yields null instead of attempting a parse.
        if (TextUtils.isEmpty(local)) {
            return null;
        }
        adConfigResult = loadRemoteConfig(local);
        if (adConfigResult != null) {
            adConfigResult.setInitSource(ConfigSource.LOCAL.getValue());
            Map<String, String> configSourceMap = adConfigResult.getConfigSourceMap();
            if (configSourceMap != null) {
                // Every source entry is overwritten with "local_cache" and the keys are kept, so
                // each placement reports the cache as its origin.
                configSourceMap.replaceAll((key, val) -> "local_cache");
            }
        }
        return adConfigResult;
    }
}
