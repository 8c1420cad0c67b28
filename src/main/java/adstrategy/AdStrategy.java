package adstrategy;

import android.view.ViewGroup;

import adlistener.AdListener2;
import ads.data.AdInfo;

/**
 * One placement's load and show strategy, as AdMixer drives it.
 */
public interface AdStrategy {
    void load();

    AdInfo isReady();

    AdInfo isValid();

    AdInfo show();

    AdInfo showInContainer(ViewGroup container);

    void setListener(AdListener2 listener);

    void destroy();
}
