/* Stand-in for the Weibo SDK, which no registry serves: acts as the installed Weibo client whose user agrees. */
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
