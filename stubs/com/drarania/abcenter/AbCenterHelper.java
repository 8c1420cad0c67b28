// Stand-in for the A/B center SDK's helper: puts the device into a bucket (0..99) of each flow domain and reads the strategy there.
package com.drarania.abcenter;

import android.content.Context;
import android.provider.Settings;

import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.model.v6.AbConfigV6;
import com.drarania.abcenter.model.v6.AbFlowDomainTree;
import com.drarania.abcenter.model.v6.AbResult;

import java.util.Map;

public class AbCenterHelper {
    public enum From { AD_SDK, ABTEST_SDK }

    private final Context context;
    private final From from;
    private boolean showLog;

    public AbCenterHelper(Context context, From from) {
        this.context = context;
        this.from = from;
    }

    public AbCenterHelper setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public AbResult calculateAbResult(AbConfigV6 config, AbUserTagData tagData) {
        AbResult result = new AbResult();
        if (config == null) return result;
        String user = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        for (AbFlowDomainTree domain : config.getFlowDomainList()) {
            int bucket = Math.floorMod((String.valueOf(user) + ":" + domain.getDomainTag()).hashCode(), 100);
            for (AbFlowDomainTree.Bucket b : domain.getFlowDomainBucketList()) {
                if (bucket < b.start || bucket > b.end) continue;
                result.getFlowDomainData().put(domain.getId(), domain.getDomainTag() + ":" + bucket);
                for (AbConfigV6.Strategy s : config.getStrategyList()) {
                    if (!s.id.equals(b.strategyId)) continue;
                    for (Map.Entry<String, Object> e : s.values.entrySet()) {
                        result.getAllDataMap().put(e.getKey(), new AbResult.AbResultData(e.getValue(), s.id, domain.getId()));
                    }
                }
                break;
            }
        }
        if (showLog) android.util.Log.d("AbCenter", from + " ab result " + result.getAllDataMap().keySet());
        return result;
    }
}
