/* Stand-in for the QQ SDK, which no registry serves: acts as the installed QQ client whose user agrees; it has no profile service. */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
