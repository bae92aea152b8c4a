/*
 * Robolectric test of UserInfoActivity for a logged-in user. It sets a new avatar through the
 * camera and crop screens across a recreation, picks a location and a sex, submits the profile,
 * checks what the server saved, tries a taken nickname and logs out. The screen is rebuilt step by
 * step from the saved state so that the camera and crop results reach it before resume, as on a
 * device. Location ids left by the free-design form are stored first, and the profile must not
 * pick them up. Asynchronous steps are awaited through StandIn.waitUntil on texts, toasts or
 * finishing.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.pages.mine.avatorselect.ClipImageActivity;
import android.decorate.gallery.jiajuol.com.util.ApplyDesignerSPUtil;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits for an exact text match, used to tell when a load has filled a field.
     */
    private static void waitForText(final TextView view, final String text) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        });
    }

    /**
     * Waits until the latest toast is the given string resource.
     */
    private static void waitForToast(final Activity activity, final int message) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(message).equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void editsTheProfileWithLocationAvatarAndSexThenLogsOut() throws Exception {
        StandIn.start();
        final String userId = StandIn.newLoggedInUser(context);
        String name = LoginUtil.getUserInfo(context).getUsername();
        // a city left by the free-design form is not the profile's
        ApplyDesignerSPUtil.putData(context, LocationforApplyDesignActivity.PROVINCE_ID, "1");
        ApplyDesignerSPUtil.putData(context, LocationforApplyDesignActivity.CITY_ID, "1");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class,
                new Intent(context, UserInfoActivity.class).putExtra("userid", userId)).setup();

        // avatar: the camera, the profile recreated while the camera is in front, then the crop screen
        UserInfoActivity first = controller.get();
        waitForText((TextView) first.findViewById(R.id.et_nickname), name);
        // Item 0 of the avatar dialog starts the camera; the test writes a 300 by 200 red PNG to
        // the camera's output Uri as the picture it took.
        first.findViewById(R.id.rl_logo).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(first).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(photo.getPath()))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle state = new Bundle();
        // The first screen is paused, saved and destroyed, as if reclaimed while the camera is in
        // front.
        controller.pause().saveInstanceState(state).stop().destroy();
        // as on a device, the new screen gets the results before it is resumed and laid out
        controller = Robolectric.buildActivity(UserInfoActivity.class, first.getIntent()).create(state).start()
                .restoreInstanceState(state).postCreate(state);
        final UserInfoActivity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        // The camera result has no data intent; it leads to the crop screen, whose OK result is
        // passed back before resume.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        Activity clip = Robolectric.buildActivity(ClipImageActivity.class, crop.intent).setup().get();
        clip.findViewById(R.id.clip_ok).performClick();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        controller.resume().visible();
        // the new screen's load is in once it shows the unset location (province, space, city)
        waitForText((TextView) activity.findViewById(R.id.tv_user_location), " ");

        // After another pause and resume the location is still blank, so the ids left by the
        // free-design form were not used.
        controller.pause().resume();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_user_location)).getText().toString().trim());

        // location, picked on its own screen
        Activity location = StandIn.pickCity(activity, 1, 3);
        // Picking province 1 and city 3 finishes the location screen, and after a resume the
        // profile shows the province and city names.
        assertEquals(true, location.isFinishing());
        controller.pause().resume();
        assertEquals("广东 深圳", ((TextView) activity.findViewById(R.id.tv_user_location)).getText().toString());

        // sex, from the dialog
        activity.findViewById(R.id.rl_sex).performClick();
        // Dialog item 1 sets the sex shown on the profile.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("女", ((TextView) activity.findViewById(R.id.tv_user_sex)).getText().toString());

        // an invalid phone is refused, a valid one goes with the rest
        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        // A 5-digit phone is refused with a toast; an 11-digit one is sent with the new nickname
        // and the other changes.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.tip_input_valid_phone_number), ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13712345678");
        ((EditText) activity.findViewById(R.id.et_nickname)).setText(name + "新");
        activity.findViewById(R.id.btn_submit).performClick();
        waitForToast(activity, R.string.update_userinfo_success);

        // The saved user has the new nickname, sex, city and phone, and its avatar address no
        // longer ends in the path built from the user id.
        UserInfo saved = MineBiz.getInstance(context).getUserInfoById(userId);
        assertEquals(name + "新", saved.getUsername());
        assertEquals("女", saved.getSex());
        assertEquals("深圳", saved.getCityname());
        assertEquals("13712345678", saved.getPhone());
        assertFalse(saved.getImgfile().endsWith("/img/avatar/" + userId + ".png"));

        ((EditText) activity.findViewById(R.id.et_nickname)).setText("小王");
        activity.findViewById(R.id.btn_submit).performClick();
        waitForToast(activity, R.string.update_userinfo_username_existed);

        // Logout finishes the screen and clears the login.
        activity.findViewById(R.id.btn_logout).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertFalse(LoginUtil.isUserLogin(context));
    }
}
