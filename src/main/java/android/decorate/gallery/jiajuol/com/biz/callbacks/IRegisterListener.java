/*
 * Listener that is handed a BaseResult when registration finishes.
 */
package android.decorate.gallery.jiajuol.com.biz.callbacks;

import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;

public interface IRegisterListener {
    void onRegisterFinished(BaseResult regResult);
}
