/*
 * Fetches split data from the server using the user's tag data, reports a config error event if
 * validation fails, and hands the data on only if its version is not older than the last accepted
 * one. Accepted data also updates the shared version and overwrites the cached JSON on disk.
 */
package com.minovex.abtest.locser.provider;

import com.drarania.abcenter.AbCenterHelper;
import com.drarania.abcenter.bridge.AbUserTagData;
import com.drarania.abcenter.check.ConfigChecker;
import com.minovex.abtest.locser.remote.LocSerData;
import com.minovex.abtest.locser.remote.LocSerDataLoader;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbTestLog;

public class RemoteLocSerDataProvider extends BaseLocSerDataProvider {

    public RemoteLocSerDataProvider(AbInitParams abInitParams) {
        super(abInitParams);
    }

    @Override
    public LocSerData getLocSerData(AbUserTagData abUserTagData) {
        LocSerData locSerData = new LocSerDataLoader(getAbInitParams()).getRemoteLocSerData(
            abUserTagData);
        if (locSerData == null) {
            AbTestLog.log("服务端分流，获取服务器分流数据失败");
            return null;
        }
        // 校验分流配置是否正确
        if (locSerData.checkResultError()) {
            AbTestLog.log("服务端分流，获取服务器分流数据校验未通过，发送error埋点");
            new ConfigChecker("loc_server", locSerData.getVersionCode(), AbCenterHelper.From.ABTEST_SDK)
                    .sendConfigErrorEvent();
        }
        long versionCode = locSerData.getVersionCode();
        long lastVersionCode = getLastVersionCode();
        if (AbTestLog.isShowLog()) {
            AbTestLog.log("服务端分流，服务器返回分流数据的versionCode：" + versionCode + " , 当前versionCode：" + lastVersionCode);
        }
        // Uses >= so a repeat of the same version is accepted again; with a last version of 5,
        // version 5 is saved and returned, while 4 returns null.
        if (versionCode >= lastVersionCode) {
            AbTestLog.log("服务端分流，保存服务器返回分流数据");
            setLastVersionCode(versionCode);
            // Saves the original JSON text as received, which the local provider later reads.
            saveLocalLocSerData(locSerData.getOriginJsonData());
            return locSerData;
        }
        AbTestLog.log("服务端分流，不保存服务器返回分流数据，不更新当前的参数集");
        return null;
    }
}
