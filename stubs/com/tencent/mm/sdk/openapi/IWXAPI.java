/* Stand-in for the old WeChat SDK, which no registry serves: acts as the WeChat client whose user agrees, installed when the device has package com.tencent.mm; its answers reach the app through <package>.wxapi.WXEntryActivity. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
