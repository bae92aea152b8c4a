/*
 * Robolectric tests check how ShareActivity saves and shares one image, and how ShareAppActivity
 * shares the app. open() builds a fresh ShareActivity from the current imageUrl field, so a test
 * sets that field to null first to cover a screen without an image. The QQ and WeChat buttons
 * depend on packages installed into the shadow package manager. Weibo and WeChat answers are
 * delivered back by hand, either through newIntent or by building WXEntryActivity from the intent
 * the screen started.
 */
package android.decorate.gallery.jiajuol.com.pages.share;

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
import android.decorate.gallery.jiajuol.com.pages.mine.settings.ShareAppActivity;
import android.decorate.gallery.jiajuol.com.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * open() reads this at call time, so changing it affects only the screens opened afterwards.
     */
    private String imageUrl;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        // The host comes from the gallery.host system property; if the property is unset, the URL
        // starts with "null".
        imageUrl = System.getProperty("gallery.host") + "/img/photo/1_b.png";
    }

    /**
     * A null imageUrl still puts the key with a null value, so getStringExtra gives null.
     */
    private ActivityController<ShareActivity> open() {
        return Robolectric.buildActivity(ShareActivity.class,
                new Intent(context, ShareActivity.class).putExtra(ShareActivity.IMAGE_URL, imageUrl)).setup();
    }

    /**
     * Static and given the activity, because one test uses it for several screens; it ends only
     * when the latest toast text equals the message.
     */
    private static void waitForToast(final Activity activity, final int message) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(message).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void savesTheImage() throws Exception {
        // opened without an image, the save is refused and the spinner goes away
        imageUrl = null;
        ShareActivity none = open().get();
        none.findViewById(R.id.saveBtn).performClick();
        assertEquals(none.getString(R.string.save_image_false), ShadowToast.getTextOfLatestToast());
        // getLatestDialog gives null if no dialog was ever shown, so this line also requires the
        // save to have opened its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        imageUrl = System.getProperty("gallery.host") + "/img/photo/1_b.png";
        ShareActivity activity = open().get();
        activity.findViewById(R.id.saveBtn).performClick();
        waitForToast(activity, R.string.save_image_success);
        // Exactly one non-empty file means the saved image is the only thing written to the
        // external cache.
        File[] saved = activity.getExternalCacheDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The media-scan broadcast must be the first broadcast sent in this test.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void sharesToWeiboThroughItsAnswer() throws Exception {
        ActivityController<ShareActivity> controller = open();
        final ShareActivity activity = controller.get();
        activity.findViewById(R.id.sinaBtn).performClick();
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The started intent is handed back to the same screen as a new intent, playing the part
        // of the Weibo answer; the success toast follows at once.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesToQQAndWeChatOnlyWhenInstalled() throws Exception {
        ShareActivity activity = open().get();
        // The QQ tip appears during the click, while the WeChat tip has to be awaited, so the
        // WeChat check completes later.
        activity.findViewById(R.id.qqBtn).performClick();
        assertEquals(activity.getString(R.string.qq_not_installed_tip), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.wexinBtn).performClick();
        waitForToast(activity, R.string.wechat_not_installed_tip);

        install("com.tencent.mobileqq");
        // A new screen is opened after the install; the QQ zone share succeeds and finishes that
        // screen.
        activity = open().get();
        activity.findViewById(R.id.qqZoneBtn).performClick();
        waitForToast(activity, R.string.share_success);
        assertTrue(activity.isFinishing());

        install("com.tencent.mm");
        String shared = imageUrl;
        imageUrl = null;
        ShareActivity none = open().get();
        none.findViewById(R.id.wexinBtn).performClick();
        // With WeChat present but no image, the share fails on the image and hides its dialog.
        waitForToast(none, R.string.share_access_image_failed);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        imageUrl = shared;
        final ShareActivity wechat = open().get();
        wechat.findViewById(R.id.weChatMomentBtn).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for an intent aimed at WXEntryActivity; peeking leaves it queued for the
                // builder below.
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                return next != null && WXEntryActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        // The QQ zone step already left share_success as the latest toast; resetting makes the
        // check below depend on WXEntryActivity alone.
        ShadowToast.reset();
        Robolectric.buildActivity(WXEntryActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).create();
        // activity is used here only to resolve the string resource.
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesTheApp() throws Exception {
        ActivityController<ShareAppActivity> controller = Robolectric.buildActivity(ShareAppActivity.class).setup();
        ShareAppActivity activity = controller.get();
        activity.findViewById(R.id.ll_weixin).performClick();
        // No WeChat package is installed in this test, so the tip appears during the click.
        assertEquals(activity.getString(R.string.wechat_not_installed_tip), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_weibo).performClick();
        // The Weibo row starts an activity at once; its intent goes back through newIntent, and
        // the success toast follows.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
    }
}
