/*
 * Loads the remote-format config from the path chosen by readRemoteCacheJson (the test path when
 * the test switch is on) and validates it. It copies the config into the local cache file when
 * storage is allowed. Unless cache-only mode is on, it builds a result tagged as remote.
 */
package adconfig;

import android.text.TextUtils;

import ads.mixer.SdkInitConfig;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.adsdk.core.config.model.AdConfigResult;
import com.minovex.adsdk.core.config.model.RemoteAdConfig;
import com.minovex.adsdk.core.config.remote.AdControlManager;

import ads.env.AppEnvironmentInfo;

import ad.config.AdConfigValidator;
import ad.config.ConfigSource;

public class TestConfigProcessor extends BaseConfigProcessor {

    public TestConfigProcessor(SdkInitConfig contextProvider, AbCenterHelper abCenterHelper) {
        super(contextProvider, abCenterHelper);
    }

    @Override
    public String getName() {
        return "Test";
    }

    @Override
    public AdConfigResult load(AbUserTagData tagData) throws Throwable {
        String localJson = readRemoteCacheJson();
        // Parse and validation failures propagate out of load, unlike loadRemoteConfig, which
        // turns them into null.
        RemoteAdConfig remoteAdConfig = RemoteAdConfig.getFromJson(localJson);
        AdConfigValidator.validateRemoteConfig(remoteAdConfig);
        // cache local
        if (AdControlManager.getInstance().isStorageAllowed()) {
            writeRemoteCache(localJson);
        }
        // Unlike RemoteConfigProcessor, cache-only mode here returns null for every load,
        // including init.
        if (AppEnvironmentInfo.isCacheOnlyMode()) {
            // in cache-only mode the config is stored but no result is returned
            return null;
        }
        if (!TextUtils.isEmpty(localJson)) {
            AdConfigResult result = buildRemoteResult(remoteAdConfig);
            if (result != null) {
                // Tagged REMOTE even though the JSON was read from a local path, matching
                // RemoteConfigProcessor's tagging.
                result.setInitSource(ConfigSource.REMOTE.getValue());
            }
            return result;
        }
        return null;
    }
}
