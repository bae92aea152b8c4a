/*
 * Listener that receives a LoginResult on finish, or a failure or cancel notice that carries no
 * data.
 */
package android.decorate.gallery.jiajuol.com.biz.callbacks;

import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;

public interface ILoginListener {
    void onLoginFinished(LoginResult loginResult);
    void onFailed();
    void onCancled();

}
