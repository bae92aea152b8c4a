package android.decorate.gallery.jiajuol.com;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.LoginBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.ILoginListener;
import android.decorate.gallery.jiajuol.com.biz.callbacks.IRegisterListener;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.pages.mine.LocationforApplyDesignActivity;
import android.decorate.gallery.jiajuol.com.pages.views.pull2refresh.PullToRefreshExpandableListView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Instant;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.GalleryServer;

/**
 * Test helper: one server stand-in for the whole run, with the app pointed at it through the
 * gallery.host setting before any biz class reads it, and the app's own register and login calls
 * waited for.
 */
public class StandIn {
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Starts the server once, and forgets the app's singletons, which would otherwise keep the
     * application context of an earlier test (one test, one application), and its thread pools,
     * whose threads an earlier test's end may have left waiting on a preferences write forever.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("gallery.host") == null) {
            System.setProperty("gallery.host", GalleryServer.start(0).getBaseUrl());
        }
        // The app reads Robolectric's clock and the server the real one: set the first to the second.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        for (String singleton : new String[]{"biz.MineBiz.mineBiz", "biz.GalleryBiz.galleryBiz",
                "biz.IntegratedServiceBiz.integratedServiceBiz", "biz.BaseBiz.initial", "biz.CookieBiz.cookieDbHelper",
                "util.ThreadPool.mSingleThreadPool", "util.ThreadPool.mMultipleThreadPool"}) {
            int dot = singleton.lastIndexOf('.');
            Field field = Class.forName("android.decorate.gallery.jiajuol.com." + singleton.substring(0, dot))
                    .getDeclaredField(singleton.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    public static String uniqueName() {
        return "用户" + System.nanoTime() % 100000 + counter.incrementAndGet();
    }

    public static BaseResult register(Context context, String name, String email, String password) throws InterruptedException {
        RequestParams params = new RequestParams();
        params.put("username", name);
        params.put("email", email);
        params.put("password", password);
        final AtomicReference<BaseResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new LoginBiz(context).register(new IRegisterListener() {
            @Override
            public void onRegisterFinished(BaseResult regResult) {
                result.set(regResult);
                done.countDown();
            }
        }, params);
        done.await(20, TimeUnit.SECONDS);
        return result.get();
    }

    public static LoginResult login(Context context, String name, String password) throws InterruptedException {
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("password", password);
        final AtomicReference<LoginResult> result = new AtomicReference<>();
        final CountDownLatch done = new CountDownLatch(1);
        new LoginBiz(context).login(new ILoginListener() {
            @Override
            public void onLoginFinished(LoginResult loginResult) {
                result.set(loginResult);
                done.countDown();
            }

            @Override
            public void onFailed() {
                done.countDown();
            }

            @Override
            public void onCancled() {
                done.countDown();
            }
        }, params);
        done.await(20, TimeUnit.SECONDS);
        return result.get();
    }

    /**
     * Runs the main looper until the condition holds, so the app's pool threads can post their
     * results back; fails after 20 seconds.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Counted in steps: Robolectric's clock stands still while the looper only idles.
        for (int step = 0; !condition.call(); step++, Thread.sleep(20)) {
            if (step == 1000) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Taps the location row of a screen, then on the location screen it opens the city at the
     * given flat position once the group is expanded; returns the location screen.
     */
    public static Activity pickCity(Activity from, int group, int flatPosition) throws Exception {
        from.findViewById(R.id.rl_location).performClick();
        Activity location = Robolectric.buildActivity(LocationforApplyDesignActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        final ExpandableListView provinces = ((PullToRefreshExpandableListView) location.findViewById(
                R.id.pull_to_refresh_province_city_expandable)).getRefreshableView();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return provinces.getExpandableListAdapter().getGroupCount() == 3;
            }
        });
        provinces.expandGroup(group);
        provinces.performItemClick(new View(from), flatPosition, 0);
        return location;
    }

    /** Registers a new user and logs in as it. */
    public static String newLoggedInUser(Context context) throws InterruptedException {
        String name = uniqueName();
        register(context, name, "u" + counter.incrementAndGet() + System.nanoTime() + "@example.com", "secret1");
        return login(context, name, "secret1").getUserid();
    }
}
