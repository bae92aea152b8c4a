/* Stand-in for the old WeChat SDK, which no registry serves: acts as the WeChat client whose user agrees, installed when the device has package com.tencent.mm; its answers reach the app through <package>.wxapi.WXEntryActivity. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {
    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
