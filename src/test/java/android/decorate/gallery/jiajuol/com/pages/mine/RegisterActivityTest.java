/*
 * Robolectric test of registration opened from LoginActivity. The form's checks are tried one at a
 * time, each row of input fixing only the error before it. A valid form then registers and returns
 * RESULT_OK with a result intent to the login screen, which logs the new user in and finishes. A
 * second registration with the same user name is refused with the name-taken toast. The register
 * screen is built from the intent captured from login, so its result can be passed back through
 * receiveResult.
 */
package android.decorate.gallery.jiajuol.com.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void checksInOrderThenRegistersAndLogsIn() throws Exception {
        StandIn.start();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.get().findViewById(R.id.btn_register).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login.get()).getNextStartedActivityForResult();
        final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, request.intent).setup().get();

        // A unique name and a nanoTime-based email keep runs from clashing with accounts made by
        // earlier runs.
        String name = StandIn.uniqueName();
        String email = "r" + System.nanoTime() + "@example.com";
        // Each row gives email, user name, password and confirmation, and must bring the matching
        // message: empty email, bad email format, empty name, empty password, refused password
        // "12345", and a confirmation that differs. Each row fixes only the previous error, so the
        // checks must run in this order.
        String[][] steps = {
                {"", "", "", ""}, {"wang", "", "", ""}, {email, "", "", ""},
                {email, name, "", ""}, {email, name, "12345", ""},
                {email, name, "secret1", "secret2"}};
        int[] messages = {R.string.email_cannot_empty, R.string.email_format_invalid, R.string.username_cannot_empty,
                R.string.password_cannot_empty, R.string.password_invalid, R.string.password_different};
        int[] fields = {R.id.et_email, R.id.et_username, R.id.et_password, R.id.et_password_confirm};
        for (int i = 0; i < steps.length; i++) {
            for (int f = 0; f < fields.length; f++) {
                ((EditText) activity.findViewById(fields[f])).setText(steps[i][f]);
            }
            activity.findViewById(R.id.btn_register).performClick();
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }

        ((EditText) activity.findViewById(R.id.et_password_confirm)).setText("secret1");
        activity.findViewById(R.id.btn_register).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        ShadowActivity shadow = shadowOf(activity);
        // The result code and intent are read from the finished screen so they can be handed to
        // the login screen.
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();

        // Handing the result to the login screen completes the login there: it finishes and the
        // stored user has the new name.
        shadowOf(login.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        final LoginActivity loginActivity = login.get();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return loginActivity.isFinishing();
            }
        });
        assertEquals(name, LoginUtil.getUserInfo(context).getUsername());

        // A fresh register screen with a different email but the same name must be refused and
        // stay open.
        ActivityController<RegisterActivity> again = Robolectric.buildActivity(RegisterActivity.class).setup();
        final RegisterActivity second = again.get();
        ((EditText) second.findViewById(R.id.et_email)).setText("other" + email);
        ((EditText) second.findViewById(R.id.et_username)).setText(name);
        ((EditText) second.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) second.findViewById(R.id.et_password_confirm)).setText("secret1");
        second.findViewById(R.id.btn_register).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.getString(R.string.register_username_existed).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(!second.isFinishing());
    }
}
