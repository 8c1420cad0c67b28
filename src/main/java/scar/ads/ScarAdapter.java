/*
 * Builds ad objects on request and starts their loading. The constructor turns a JSON string into
 * one AdRequestFactory that is shared by the AdLoader it stores and by every InterpolatorFactory,
 * SyncScheduler and BannerAd the three methods create. Each method builds its object first, then
 * runs the load inside a Runnable handed to l_2.a; the first two register the object under its ad
 * key only once loading reports success.
 */
package scar.ads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;
import com.unity3d.scar.adapter.common.m_2;

import ads.data.AdInfo;
import model.AdLoadListener;

import ads.BannerAd;
import ads.InterpolatorFactory;
import ads.SyncScheduler;

import loader.AdLoader;

import config.AdConfig;

import ad.request.AdRequestFactory;

public class ScarAdapter extends k_2 implements f_2 {

    private AdRequestFactory manager;

    public ScarAdapter(d_2<m_2> achManager, String json) {
        super(achManager);
        // manager must be set before the next line, which passes it to AdLoader.
        this.manager = new AdRequestFactory(new AdConfig(json));
        this.a = new AdLoader(manager);
    }

    @Override
    public void e(final Context context, final AdInfo adInfo, h_2 hintRefresher) {
        final InterpolatorFactory interpolatorFactory = new InterpolatorFactory(context, manager, adInfo, d, hintRefresher);

        l_2.a(new Runnable() {
            @Override
            public void run() {
                interpolatorFactory.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // Stores only from onAdLoaded, so an object whose load never reports
                        // success is never put under its key.
                        ScarAdapter.this.b.put(adInfo.getAdKey(), interpolatorFactory);
                    }
                });
            }
        });
    }

    @Override
    public void f(final Context context, final AdInfo adInfo, i_2 loadingViewModel) {
        final SyncScheduler syncScheduler = new SyncScheduler(context, manager, adInfo, d, loadingViewModel);

        l_2.a(new Runnable() {
            @Override
            public void run() {
                syncScheduler.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        ScarAdapter.this.b.put(adInfo.getAdKey(), syncScheduler);
                    }
                });
            }
        });
    }

    @Override
    public void g(final Context context, final RelativeLayout layout, AdInfo adInfo, int position, int count, g_2 bannerListener) {
        final BannerAd bannerAd = new BannerAd(context, layout, manager, adInfo, position, count, d, bannerListener);

        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Passes null as the load listener and never stores the banner, unlike e and f;
                // bannerListener is handed to its constructor instead.
                bannerAd.load(null);
            }
        });
    }
}
