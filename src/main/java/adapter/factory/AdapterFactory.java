package adapter.factory;

import adunit.NativeAdapter;

import ads.core.AdType;

import ads.data.AdConfigRepository;
import ads.data.PlacementConfig;

import adshow.RewardedAd;

import adunit.AdAdapter;

import fullscreen.FullScreenAdapter;

import adunit.BannerAdapter;

/**
 * 适配器工厂类，用于创建广告适配器实例
 */
public class AdapterFactory {

    /**
     * 工厂方法，用于创建插屏广告适配器。
     *
     * @param placement 广告位标识符。
     * @return 广告适配器，已向其提供参数并准备好使用。
     */
    public AdAdapter createInterstitialAdapter(String placement) {
        return new FullScreenAdapter(placement);
    }


    /**
     * 工厂方法，用于创建激励广告适配器。
     *
     * @param placement 广告位标识符。
     * @return 广告适配器，已向其提供参数并准备好使用。
     */
    public AdAdapter createRewardedAdapter(String placement) {
        return new RewardedAd(placement);
    }


    /**
     * 工厂方法，用于创建原生 + 横幅广告适配器。
     *
     * @param placement 广告位标识符。
     * @return 广告适配器，已向其提供参数并准备好使用；两种类型均不可用时返回 null。
     */
    public AdAdapter createNativeOrBannerAdapter(String placement) {
        // The supports checks below dereference config right away, so the placement must have a
        // config.
        PlacementConfig config = AdConfigRepository.getInstance().getPlacement(placement);
        // 检查该广告位可用的广告类型
        boolean isNativeAvailable = config.supports(AdType.NATIVE);
        boolean isBannerAvailable = config.supports(AdType.BANNER);

        // 原生广告优先
        if (isNativeAvailable) {
            // Only the chosen type is marked used. When native wins, banner is left unmarked even
            // if it is also available.
            config.markUsed(AdType.NATIVE);
            return new NativeAdapter(placement);
        }

        if (isBannerAvailable) {
            config.markUsed(AdType.BANNER);
            return new BannerAdapter(placement);
        }

        // This is reached only when the config supports neither NATIVE nor BANNER, so callers must
        // handle null.
        return null;
    }


    /**
     * 工厂方法，用于创建 App Open 广告适配器。
     *
     * @param placement 广告位标识符。
     * @return 广告适配器，已向其提供参数并准备好使用。
     */
    public AdAdapter createAppOpenAdapter(String placement) {
        return new FullScreenAdapter(placement);
    }

    /**
     * 工厂方法，用于创建 Splash 广告适配器。
     *
     * @param placement 广告位标识符。
     * @return 广告适配器，已向其提供参数并准备好使用。
     */
    public AdAdapter createSplashAdapter(String placement) {
        return new FullScreenAdapter(placement);
    }

}
