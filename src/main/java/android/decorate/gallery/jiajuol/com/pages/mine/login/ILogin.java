/*
 * Contract for a login provider whose login reports its result through an ILoginListener,
 * alongside logout and session checks; nested enums name the login states and the sina and qq
 * platforms.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.login;

import android.decorate.gallery.jiajuol.com.biz.callbacks.ILoginListener;

public interface ILogin {

    public enum LoginStatus
    {
        Login,Logout;
    }
    public enum Type
    {
        sina,qq;
    }

    /**
     * 登陆,登陆结果通过ILoginListener回调
     */
    boolean login(ILoginListener listener);

    /**
     * 退出登陆
     */
    void logout();

    /**
     * 是否已登陆
     */
    boolean isLogin();

    /**
     * 检验登陆状态是否有效
     */
    boolean verifyLoginStatus();


}
