/*
 * Robolectric tests drive LoginActivity through its account, Weibo, QQ and WeChat sign-ins, then
 * check what LoginUtil, SinaTokenHelper and PhotoLoveSPUtil hold for the application context.
 * setUp calls StandIn.start() and builds a resumed activity for each test. The helpers type into
 * fields and click, then wait for a toast or for the activity to finish, because those outcomes
 * arrive after the click. Each third-party test logs in, likes photo "5", clears the login with
 * LoginUtil.deleteAll, builds a new login screen and logs in again, expecting the same user id and
 * the liked photo back.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.SinaTokenHelper;
import android.decorate.gallery.jiajuol.com.wxapi.WXEntryActivity;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The application context outlives each activity, so the login state and liked photos read
     * through it survive the rebuilt screen in likeAndLogOut.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * likeAndLogOut reassigns both fields, so the click and wait helpers always act on the newest
     * login screen.
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // setup() runs create, start and resume, so the views can be found and clicked straight
        // away.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Sets the text directly on the field; the id must belong to an EditText or the cast fails.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Matches only the latest toast, so the toast shown just before each wait must have different
     * text. Before the wait for login_username_invalue, the latest toast is
     * login_password_invalue, so the wait cannot end early.
     */
    private void waitForToast(final int message) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(message).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * isFinishing turns true once the activity calls finish(), which these tests take as a
     * completed login.
     */
    private void waitForFinish() throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void logsInWithAccountAndLoadsTheFavourites() throws Exception {
        // The empty-field checks show their toast during the click itself, so they are asserted
        // without waiting; the username is checked before the password.
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.username_cannot_empty), ShadowToast.getTextOfLatestToast());
        type(R.id.et_username, "小王");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.password_cannot_empty), ShadowToast.getTextOfLatestToast());

        // A known name with a wrong password and then an unknown name give different toasts, and
        // neither one logs the user in.
        type(R.id.et_password, "wrong12");
        activity.findViewById(R.id.btn_login).performClick();
        waitForToast(R.string.login_password_invalue);
        type(R.id.et_username, "没有这个人");
        activity.findViewById(R.id.btn_login).performClick();
        waitForToast(R.string.login_username_invalue);
        assertFalse(LoginUtil.isUserLogin(context));

        type(R.id.et_username, "小王");
        type(R.id.et_password, "wang123");
        activity.findViewById(R.id.btn_login).performClick();
        waitForFinish();
        assertEquals("小王", LoginUtil.getUserInfo(context).getUsername());
        // Photos "1" and "2" are marked as loved some time after the login finishes, so this check
        // is awaited too.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PhotoLoveSPUtil.isPhotoLoved(context, "1") && PhotoLoveSPUtil.isPhotoLoved(context, "2");
            }
        });
    }

    /** Likes a photo as the user logged in, logs out and opens the login screen again. */
    private String likeAndLogOut() throws Exception {
        // Read before deleteAll, which clears the login that holds this id.
        String userId = LoginUtil.getUserId(context);
        assertTrue(MineBiz.getInstance(context).addFavouritePhoto("5"));
        LoginUtil.deleteAll(context);
        // The first screen has already finished, so a new one is built and stored for the second
        // login.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = controller.get();
        return userId;
    }

    /** The same client account is the same server user, with the photo it liked. */
    private void waitForTheSameUser(String userId) throws Exception {
        waitForFinish();
        // The id after the second login must equal the one saved before logout.
        assertEquals(userId, LoginUtil.getUserId(context));
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PhotoLoveSPUtil.isPhotoLoved(context, "5");
            }
        });
    }

    @Test
    public void logsInThroughWeiboAsTheSameUserEachTime() throws Exception {
        activity.findViewById(R.id.img_sina).performClick();
        waitForFinish();
        assertTrue(LoginUtil.isUserLogin(context));
        // The Weibo login also leaves a valid access token in SinaTokenHelper.
        assertTrue(SinaTokenHelper.readAccessToken(context).isSessionValid());
        String userId = likeAndLogOut();
        activity.findViewById(R.id.img_sina).performClick();
        waitForTheSameUser(userId);
    }

    @Test
    public void logsInThroughQQAsTheSameUserEachTime() throws Exception {
        activity.findViewById(R.id.img_qq).performClick();
        waitForFinish();
        assertTrue(LoginUtil.getUserInfo(context).getUsername().startsWith("QQ用户"));
        String userId = likeAndLogOut();
        activity.findViewById(R.id.img_qq).performClick();
        waitForTheSameUser(userId);
    }

    private void logInThroughWeChat() throws Exception {
        activity.findViewById(R.id.img_weixin).performClick();
        // getNextStartedActivity takes the intent off the queue, so the second WeChat login sees
        // only its own intent.
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Only create() is run on the WeChat entry screen, and the screen must finish itself
        // during it.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
        assertTrue(entry.isFinishing());
        // Pausing and resuming brings the login screen back to the front, as when the user returns
        // from WeChat; the caller then waits for it to finish.
        controller.pause().resume();
    }

    @Test
    public void logsInThroughWeChatOnlyWhenInstalledAsTheSameUserEachTime() throws Exception {
        // With no WeChat package installed, the click only shows a tip and starts nothing.
        activity.findViewById(R.id.img_weixin).performClick();
        assertEquals(activity.getString(R.string.wechat_not_installed_tip), ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registers the WeChat package with the shadow package manager, so the next click goes on
        // to WXEntryActivity.
        shadowOf(context.getPackageManager()).installPackage(weChat);
        logInThroughWeChat();
        waitForFinish();
        assertTrue(LoginUtil.getUserInfo(context).getUsername().startsWith("微信用户"));
        String userId = likeAndLogOut();
        logInThroughWeChat();
        waitForTheSameUser(userId);
    }
}
