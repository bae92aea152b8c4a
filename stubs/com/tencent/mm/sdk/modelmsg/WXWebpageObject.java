/* Stand-in for the old WeChat SDK, which no registry serves: acts as the WeChat client whose user agrees, installed when the device has package com.tencent.mm; its answers reach the app through <package>.wxapi.WXEntryActivity. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
