/*
 * Exercises MineBiz's like and unlike calls for photos and subjects, and checks their effect on
 * GalleryBiz's weekly ranking, on the loved flags of PhotoLoveSPUtil and SubjectLoveSPUtil, and on
 * the user's liked lists. setUp calls StandIn.start() and takes the MineBiz singleton before each
 * test, and the liking tests log a new user in first. The last test sends unknown or mismatched
 * act values and expects null.
 */
package android.decorate.gallery.jiajuol.com.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.SubjectLoveSPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MineBizTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MineBiz mineBiz;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        mineBiz = MineBiz.getInstance(context);
    }

    /**
     * Looks photoId up in the weekly photo_collect_rank list and returns its count as text, or
     * null when the photo is not ranked, so null means no likes this week.
     */
    private String weeklyCount(String photoId) {
        RequestParams params = new RequestParams();
        params.put("act", "photo_collect_rank");
        params.put("time", "week");
        for (Photo photo : GalleryBiz.getInstance(context).getGalleryRankPhotos(params)) {
            if (photo.getId().equals(photoId)) {
                return photo.getNum();
            }
        }
        return null;
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, about 5 seconds, and returns quietly on timeout, so
     * the assertion after each call is what fails.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void likingAPhotoMovesTheRankingAndTheLovedList() throws Exception {
        StandIn.newLoggedInUser(context);
        // The ranking goes from absent to "1": the first like succeeds, and a repeated like of the
        // same photo returns false and leaves the count at 1.
        assertNull(weeklyCount("10"));
        assertTrue(mineBiz.addFavouritePhoto("10"));
        assertFalse(mineBiz.addFavouritePhoto("10"));
        assertEquals("1", weeklyCount("10"));

        // initData fills the loved flags, and the test polls for photo 10 rather than checking
        // right after initData returns.
        PhotoLoveSPUtil.initData(context);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PhotoLoveSPUtil.isPhotoLoved(context, "10");
            }
        });
        assertTrue(PhotoLoveSPUtil.isPhotoLoved(context, "10"));

        // Unliking mirrors liking: only the first removal succeeds, and the photo drops out of the
        // weekly ranking again.
        assertTrue(mineBiz.removeFavouritePhoto("10"));
        assertFalse(mineBiz.removeFavouritePhoto("10"));
        assertNull(weeklyCount("10"));
    }

    @Test
    public void likesSubjects() throws Exception {
        StandIn.newLoggedInUser(context);
        // Unlike photos, a repeated subject like still returns true, while subject 99 is refused.
        assertTrue(mineBiz.addFavouriteSubject("2"));
        assertTrue(mineBiz.addFavouriteSubject("2"));
        assertFalse(mineBiz.addFavouriteSubject("99"));

        SubjectLoveSPUtil.initData(context);
        waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SubjectLoveSPUtil.isSubjectLoved(context, "2");
            }
        });
        assertTrue(SubjectLoveSPUtil.isSubjectLoved(context, "2"));

        RequestParams params = new RequestParams();
        params.put("act", "user_subject_list");
        params.put("userid", LoginUtil.getUserId(context));
        // The user's subject list has subject 2 as its first entry.
        assertEquals("2", mineBiz.getMineLikeCase(params).get(0).getId());
        assertTrue(mineBiz.removeFavouriteSubject("2"));
        // Only act is replaced, so the userid put above still applies and the id list is for the
        // same user; after the removal that list is empty.
        params.put("act", "user_subject_id_list");
        assertTrue(mineBiz.getMineLikeCaseIds(params).isEmpty());
    }

    @Test
    public void blankOrUnknownAnswersGiveNullOrFalse() {
        RequestParams unknown = new RequestParams();
        unknown.put("act", "no_such_act");
        assertNull(mineBiz.getMineLikePhotos(unknown));
        assertNull(mineBiz.isApply(unknown));
        assertNull(GalleryBiz.getInstance(context).getCollection(unknown));
        assertNull(mineBiz.getUserInfo());
        RequestParams keywords = new RequestParams();
        keywords.put("act", "hot_keyword_list");
        assertNull(mineBiz.getMineLikePhotos(keywords));
    }
}
