/*
 * Robolectric tests cover the settings screens. They check that every row of SettingsActivity
 * opens its screen, that the rate row and cache clearing work, that the about page loads from the
 * assets, and that the feedback form in SuggestionActivity keeps its limits. Each test calls
 * StandIn.start() first and builds its own activity. Only the final feedback submission is
 * awaited; every other result is asserted right after its click.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void opensEachSettingRatesAndClearsTheCache() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // rows and screens are paired by index: clicking rows[i] must start screens[i], so a new
        // row goes into both arrays at the same place.
        int[] rows = {R.id.rl_suggestion, R.id.rl_about_us, R.id.rl_share_app};
        Class<?>[] screens = {SuggestionActivity.class, AboutUsActivity.class, ShareAppActivity.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // From here on, starting an intent that no activity resolves throws
        // ActivityNotFoundException. The rate click therefore passes only if SettingsActivity
        // copes with that case and stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.rl_rate).performClick();
        assertFalse(activity.isFinishing());

        File cached = new File(new File(context.getCacheDir(), "images"), "photo.png");
        // The && stops early, and mkdirs gives false when the folder already exists, so this needs
        // a cache that has no images folder yet.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        activity.findViewById(R.id.rl_clear_cache).performClick();
        // The file sat in a subfolder, so the clearing must reach files below the top of the cache
        // directory.
        assertFalse(cached.exists());
        assertEquals(activity.getString(R.string.clear_cache_finished), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsThePageFromTheAssets() throws Exception {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.webview_about_us);
        // The shadow WebView records the last URL loaded, here the page from the assets.
        assertEquals("file:///android_asset/aboutus.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(context.getAssets().open("aboutus.html").available() > 0);
    }

    @Test
    public void sendsFeedbackWithinItsLimits() throws Exception {
        final SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
        EditText email = (EditText) activity.findViewById(R.id.et_email);
        EditText suggestion = (EditText) activity.findViewById(R.id.et_suggestion);
        email.setText("wang@");
        activity.findViewById(R.id.btn_submit_suggestion).performClick();
        assertEquals(activity.getString(R.string.email_format_invalid), ShadowToast.getTextOfLatestToast());
        // An empty email is accepted, and the empty suggestion is then reported instead.
        email.setText("");
        activity.findViewById(R.id.btn_submit_suggestion).performClick();
        assertEquals(activity.getString(R.string.input_suggestion_tip), ShadowToast.getTextOfLatestToast());

        StringBuilder text = new StringBuilder();
        // 151 characters are set but only 150 remain, and the toast appears on setText. So the
        // field itself enforces the limit, before any submit.
        for (int i = 0; i < 151; i++) {
            text.append('好');
        }
        suggestion.setText(text);
        assertEquals(150, suggestion.getText().length());
        assertEquals(activity.getString(R.string.suggest_word_number_too_large), ShadowToast.getTextOfLatestToast());

        // An empty email with a 150-character suggestion is a valid submission: the activity
        // finishes and shows the success toast.
        activity.findViewById(R.id.btn_submit_suggestion).performClick();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals(activity.getString(R.string.suggest_success), ShadowToast.getTextOfLatestToast());
    }
}
