/*
 * Drives ApplyDesignActivity through its whole form flow under Robolectric. Applying first sends a
 * logged-out user to LoginActivity. Once the user is logged in, each click stops at the first
 * empty or bad field with a toast. The location is chosen through StandIn.pickCity and the budget
 * through BudgetforApplyDesignActivity, and a full form finishes the activity with a success
 * toast. A second activity applying with the same data gets the already-applied toast, and the
 * helpers wait through StandIn.waitUntil for answers that arrive after the click returns.
 */
package android.decorate.gallery.jiajuol.com.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.pages.mine.LocationforApplyDesignActivity;
import android.decorate.gallery.jiajuol.com.pages.mine.login.LoginActivity;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ApplyDesignActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Waits until the latest toast reads message; toasts from the submit answer appear only after
     * the click has returned.
     */
    private static void waitForToast(final Activity activity, final String message) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return message.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Sets the four text fields, where an empty string clears a field, so each step starts from
     * exactly the values given.
     */
    private static void fill(Activity activity, String name, String phone, String area, String village) {
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.edit_house_area)).setText(area);
        ((EditText) activity.findViewById(R.id.edit_village)).setText(village);
    }

    /**
     * Picks the city at indexes 0 and 1, then budget position 2, which the test expects to show 北京
     * 北京 and 10-20万. Each pause and resume comes after a choice and before the activity's text is
     * checked. The budget activity is built from the intent that the budget row click started, and
     * the item click waits for all five budget entries because the list fills after setup returns.
     */
    private void pickLocationAndBudget(ActivityController<ApplyDesignActivity> controller) throws Exception {
        Activity activity = controller.get();
        StandIn.pickCity(activity, 0, 1);
        controller.pause().resume();

        activity.findViewById(R.id.rl_budget).performClick();
        Activity budget = Robolectric.buildActivity(BudgetforApplyDesignActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        final ListView budgets = ((PullToRefreshListView) budget.findViewById(R.id.pull_to_refresh_budget_listview)).getRefreshableView();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return budgets.getAdapter().getCount() == 5;
            }
        });
        budgets.performItemClick(budgets, 2, 2);
        controller.pause().resume();
    }

    @Test
    public void appliesOnceAfterLoginAndEveryField() throws Exception {
        StandIn.start();
        ActivityController<ApplyDesignActivity> controller = Robolectric.buildActivity(ApplyDesignActivity.class).setup();
        final ApplyDesignActivity activity = controller.get();
        // the rows stand from top to bottom in the order the form checks them
        int[] rows = {R.id.rl_location, R.id.rl_budget, R.id.edit_name, R.id.edit_phone_number, R.id.edit_house_area, R.id.edit_village};
        // Each row's index in the shared parent must be one more than the index of the row before,
        // so the six rows sit next to each other in check order.
        ViewGroup form = (ViewGroup) activity.findViewById(rows[0]).getParent();
        for (int i = 1; i < rows.length; i++) {
            assertEquals(form.indexOfChild(activity.findViewById(rows[i - 1])) + 1, form.indexOfChild(activity.findViewById(rows[i])));
        }
        View apply = activity.findViewById(R.id.btn_apply_design);
        // While logged out, applying opens LoginActivity instead of checking fields.
        apply.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // After logging in and a pause and resume, applying reaches the field checks and stops at
        // the first one, the missing location.
        StandIn.newLoggedInUser(context);
        controller.pause().resume();
        apply.performClick();
        assertEquals(activity.getString(R.string.tip_select_location), ShadowToast.getTextOfLatestToast());
        pickLocationAndBudget(controller);
        assertEquals("北京 北京", ((TextView) activity.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("10-20万", ((TextView) activity.findViewById(R.id.tv_budget)).getText().toString());

        // Each step fills one more field than the step before, and steps[i] is answered by
        // messages[i], the tip for its first failing field. For example, step 2's 1380000 has
        // seven digits and gets the valid-phone tip. Step 3's eleven-digit 13800001111 passes, and
        // the empty area is reported.
        String[][] steps = {{"", "", "", ""}, {"王先生", "", "", ""}, {"王先生", "1380000", "", ""},
                {"王先生", "13800001111", "", ""}, {"王先生", "13800001111", "90", ""}};
        int[] messages = {R.string.tip_input_man, R.string.tip_input_phone_num, R.string.tip_input_valid_phone_number,
                R.string.tip_input_space, R.string.tip_input_community};
        for (int i = 0; i < steps.length; i++) {
            fill(activity, steps[i][0], steps[i][1], steps[i][2], steps[i][3]);
            apply.performClick();
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
        // With every field valid the apply completes after the click returns, so the success toast
        // is awaited before checking that the activity is finishing.
        fill(activity, "王先生", "13800001111", "90", "阳光小区");
        apply.performClick();
        waitForToast(activity, activity.getString(R.string.apply_success));
        assertTrue(activity.isFinishing());

        // A fresh activity that sends the same application for the same logged-in user is answered
        // with the already-applied message instead of success.
        ActivityController<ApplyDesignActivity> again = Robolectric.buildActivity(ApplyDesignActivity.class).setup();
        pickLocationAndBudget(again);
        fill(again.get(), "王先生", "13800001111", "90", "阳光小区");
        again.get().findViewById(R.id.btn_apply_design).performClick();
        waitForToast(again.get(), "您已申请过免费设计");

        // a caller that waits for the location gets it as a result
        LocationforApplyDesignActivity.startActivityForResult(again.get());
        assertEquals(LocationforApplyDesignActivity.REQUEST_LOCATION, shadowOf(again.get()).getNextStartedActivityForResult().requestCode);
    }
}
