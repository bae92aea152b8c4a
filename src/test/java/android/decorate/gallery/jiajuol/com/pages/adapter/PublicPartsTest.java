/*
 * Robolectric tests for several shared pieces of the gallery pages: the subject-like toggle in
 * PushLikeDecorationDetail, the adapters that bind users who liked a photo, the endless fragment
 * pager adapter, and a set of helpers (DecorationCase JSON parsing, EncryptUtil hashing,
 * DeviceManager ids and the MineBiz token upload). Each test that makes requests calls
 * StandIn.start() first. Answers to the like and token requests come back later, so the tests
 * watch a counter or a log entry, through StandIn.waitUntil or after the call, rather than
 * asserting straight after the request. The tests share no state; each builds its own Activity.
 */
package android.decorate.gallery.jiajuol.com.pages.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.decorate.gallery.jiajuol.com.R;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.callbacks.DoLikeInterface;
import android.decorate.gallery.jiajuol.com.biz.dtos.DecorationCase;
import android.decorate.gallery.jiajuol.com.biz.dtos.likeUserList;
import android.decorate.gallery.jiajuol.com.pages.gallery.PushLikeDecorationDetail;
import android.decorate.gallery.jiajuol.com.util.DeviceManager;
import android.decorate.gallery.jiajuol.com.util.EncryptUtil;
import android.decorate.gallery.jiajuol.com.util.JsonConverter;
import android.decorate.gallery.jiajuol.com.util.SubjectLoveSPUtil;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.jiajuol.commonlib.biz.dtos.LikeUserList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PublicPartsTest {

    @Test
    public void likesASubjectBackAndForth() throws Exception {
        StandIn.start();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each doLikeSubject call is expected to end in one resetLoveImage callback, so the count
        // of resets tells how many requests have finished; an AtomicInteger keeps the count
        // visible to whichever thread runs the callback.
        final AtomicInteger resets = new AtomicInteger();
        DoLikeInterface icon = new DoLikeInterface() {
            public void addImage() {
            }

            public void resetLoveImage() {
                resets.incrementAndGet();
            }

            public void moveImage() {
            }
        };
        PushLikeDecorationDetail push = new PushLikeDecorationDetail();
        // signed out, the server refuses it
        push.doLikeSubject(activity, "4", icon);
        // Waiting for the first reset makes the next check run after the refused request has
        // ended, so subject 4 must still not be stored as loved.
        waitForResets(resets, 1);
        assertFalse(SubjectLoveSPUtil.isSubjectLoved(activity, "4"));
        // Once signed in, the same call toggles the subject: the first call stores 4 as loved
        // (resets reach 2) and the next removes it again (resets reach 3).
        StandIn.newLoggedInUser(activity);
        push.doLikeSubject(activity, "4", icon);
        waitForResets(resets, 2);
        assertTrue(SubjectLoveSPUtil.isSubjectLoved(activity, "4"));
        push.doLikeSubject(activity, "4", icon);
        waitForResets(resets, 3);
        assertFalse(SubjectLoveSPUtil.isSubjectLoved(activity, "4"));
    }

    /**
     * Blocks until the reset count equals count exactly; the test passes the next expected value
     * (1, 2, then 3) after each request.
     */
    private static void waitForResets(final AtomicInteger resets, final int count) throws Exception {
        StandIn.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return resets.get() == count;
            }
        });
    }

    @Test
    public void bindsTheUsersWhoLikedAPhoto() throws Exception {
        StandIn.start();
        Context context = Robolectric.buildActivity(Activity.class).setup().get();
        RequestParams params = new RequestParams();
        params.put("act", "photo_like_user_list");
        params.put("photoid", "1");
        // getLikeUser returns its answer directly here, and its data field is the user list the
        // adapters below bind.
        List<likeUserList> users = GalleryBiz.getInstance(context).getLikeUser(params).data;
        LinearLayout parent = new LinearLayout(context);
        // Binds position 1 with no view to recycle; the row must show the user's nickname, carry
        // the user id as tag_first and show a location that contains the province.
        View row = new LikeUserAdapter(context, users, null).getView(1, null, parent);
        assertEquals("小李", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
        assertEquals("2", row.getTag(R.id.tag_first));
        assertTrue(((TextView) row.findViewById(R.id.user_location)).getText().toString().contains("广东"));

        // Ten copies of one user check the cap: HListAdapter reports 8 items although its list
        // holds 10.
        List<likeUserList> many = new ArrayList<>(Collections.nCopies(10, users.get(0)));
        HListAdapter avatars = new HListAdapter(context, many, null);
        assertEquals(8, avatars.getCount());
        assertEquals("小王", avatars.getView(0, null, parent).getTag(R.id.tag_second));

        LikeUserList user = new LikeUserList();
        user.setUser_base_id("3");
        user.setUser_nickname("小张");
        // UserAvatarAdapter takes the commonlib LikeUserList type; given 9 copies it is likewise
        // capped at 8, and its photo view carries the user_base_id, 3, as tag_first.
        UserAvatarAdapter userAvatars = new UserAvatarAdapter(context, new ArrayList<>(Collections.nCopies(9, user)));
        assertEquals(8, userAvatars.getCount());
        assertEquals("3", userAvatars.getView(0, null, parent).findViewById(R.id.user_photo).getTag(R.id.tag_first));
    }

    @Test
    public void pagesEndlesslyUntilTheEnd() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id so the fragment manager can host its pages; any resource id
        // serves, so tag_first is used only as an id.
        pager.setId(R.id.tag_first);
        activity.setContentView(pager);
        final List<String> pages = new ArrayList<>(Collections.singletonList("第一页"));
        final AtomicInteger requests = new AtomicInteger();
        // requestNext only counts calls here, so the test can see when the adapter asks for more
        // data; getItemFragment returns an empty Fragment for each page.
        EndlessViewPagerAdapter<String> adapter = new EndlessViewPagerAdapter<String>(activity.getSupportFragmentManager(), pager, pages, 0) {
            @Override
            protected void requestNext() {
                requests.incrementAndGet();
            }

            @Override
            protected Fragment getItemFragment(int position, String obj) {
                return new Fragment();
            }
        };
        pager.setAdapter(adapter);
        // One real page plus one extra slot: with a single item and the end not yet set, the count
        // is 2.
        assertEquals(2, adapter.getCount());
        // Moving to the extra slot and draining the main looper triggers one requestNext; while
        // that request is open, shoudRequestNext is false, so no second request starts.
        pager.setCurrentItem(1);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, requests.get());
        assertFalse(adapter.shoudRequestNext());
        // After a second page is added and the end is set, notifyDataRequestFinished leaves the
        // count at 2, two real pages and no extra slot, and no further request is wanted.
        pages.add("第二页");
        adapter.setEnd(true);
        adapter.notifyDataRequestFinished();
        assertEquals(2, adapter.getCount());
        assertFalse(adapter.shoudRequestNext());
    }

    @Test
    public void parsesCasesHashesAndSendsTheDeviceAsPushToken() throws Exception {
        // designer_info and style_info arrive as JSON held in strings: "{}" yields a non-null
        // designer object, while "false" yields null style info.
        DecorationCase decorationCase = JsonConverter.parseObjectFromJsonString(
                "{\"id\":\"5\",\"designer_info\":\"{}\",\"style_info\":\"false\"}", DecorationCase.class);
        assertEquals("5", decorationCase.getId());
        assertTrue(decorationCase.getDesignerInfoObj() != null);
        assertNull(decorationCase.getStyleInfoObj());
        // A one-space input gives null from encrypt rather than a digest.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", EncryptUtil.encrypt("123456", EncryptUtil.MD5));
        assertNull(EncryptUtil.encrypt(" ", EncryptUtil.MD5));
        // the device here has no modem id, so the id is made from the device's other ids
        assertTrue(DeviceManager.getDeviceId(RuntimeEnvironment.getApplication()).startsWith("D0"));

        // the server keeps the token (the device id) and refuses a blank one
        StandIn.start();
        // updateToken's answer is read back from the log under the tag MineBiz; the newest entry
        // must hold code 1, the answer for a token the server kept.
        MineBiz.getInstance(Robolectric.buildActivity(Activity.class).setup().get()).updateToken();
        List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("MineBiz");
        assertTrue(answers.get(answers.size() - 1).msg.contains("\"code\":\"1\""));
    }
}
