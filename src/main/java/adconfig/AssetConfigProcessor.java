/*
 * Builds an ad configuration from the bundled config JSON by evaluating its A/B test parameters
 * against the user's tag data through the base-class asset logic. Any non-null result is marked as
 * coming from the local source.
 */
package adconfig;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.minovex.adsdk.core.config.model.AdConfigResult;

import ads.mixer.SdkInitConfig;

import ad.config.ConfigSource;

public class AssetConfigProcessor extends BaseConfigProcessor {

    public AssetConfigProcessor(SdkInitConfig contextProvider, AbCenterHelper abCenterHelper) {
        super(contextProvider, abCenterHelper);
    }

    @Override
    public String getName() {
        return "Asset";
    }

    @Override
    public AdConfigResult load(AbUserTagData tagData) throws Throwable {
        // The path is the context provider's default config path. Parsing, validation and A/B
        // resolution all happen inside loadAssetConfig, so its exceptions leave load unchanged.
        String assetConfigJson = readAssetConfigJson();
        AdConfigResult result = loadAssetConfig(tagData, assetConfigJson);
        if (result != null) {
            result.setInitSource(ConfigSource.LOCAL.getValue());
        }
        return result;
    }
}
