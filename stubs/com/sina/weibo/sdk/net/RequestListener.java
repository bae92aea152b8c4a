/* Stand-in for the Weibo SDK, which no registry serves: acts as the installed Weibo client whose user agrees. */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
