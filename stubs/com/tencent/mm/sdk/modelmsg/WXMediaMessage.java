/* Stand-in for the old WeChat SDK, which no registry serves: acts as the WeChat client whose user agrees, installed when the device has package com.tencent.mm; its answers reach the app through <package>.wxapi.WXEntryActivity. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public WXWebpageObject mediaObject;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
