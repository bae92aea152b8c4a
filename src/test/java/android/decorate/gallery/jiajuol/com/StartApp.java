/*
 * Runs the app's main screen under Robolectric with native graphics, against the local server that
 * StandIn.start points it at. It then idles the main looper through StandIn.waitUntil until some
 * visible list or RecyclerView has a child. Afterwards it prints every visible non-empty text and
 * draws the decor view into a bitmap saved as PNG. hasFilledList and printTexts both walk the view
 * tree depth first.
 */
package android.decorate.gallery.jiajuol.com;

import android.decorate.gallery.jiajuol.com.pages.MainActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The README's start command, not a test (surefire leaves it out): starts the server stand-in,
 * launches the app's MainActivity under Robolectric against it, waits for the first list, prints
 * the texts on the screen and writes a picture of it to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Must run before the activity is built, because it sets the host property and clears app
        // singletons that would otherwise keep an earlier setup.
        StandIn.start();
        System.out.println("server stand-in at " + System.getProperty("gallery.host"));
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition is checked between looper idles, so rows filled in by posted
                // callbacks are seen; waitUntil gives up after 1000 steps.
                return hasFilledList(screen);
            }
        });
        System.out.println("main screen texts:");
        printTexts(screen);
        // If the decor view had width or height 0, createBitmap would throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/main-screen.png");
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the main screen: " + file.getAbsolutePath());
    }

    private static boolean hasFilledList(View view) {
        // A visible list decides the answer by its own child count, and its children are not
        // searched further.
        if ((view instanceof AbsListView || view instanceof RecyclerView) && view.isShown()) {
            return ((ViewGroup) view).getChildCount() > 0;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasFilledList(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        // Skipping a hidden view also skips all its children, since isShown is false for them too.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so only labels with content are printed, each indented by two
        // spaces.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
