package android.decorate.gallery.jiajuol.com.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.biz.dtos.Province;
import android.decorate.gallery.jiajuol.com.biz.dtos.likeUserList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryBizTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private GalleryBiz galleryBiz;

    @Before
    public void setUp() throws Exception {
        StandIn.start();
        galleryBiz = GalleryBiz.getInstance(context);
    }

    @Test
    public void searchesByKeywordPageByPage() {
        RequestParams params = new RequestParams();
        params.put("act", "search_photo");
        params.put("keyword", "客厅");
        params.put("page", "1");
        params.put("pagesize", "1");
        List<Photo> first = galleryBiz.getSearchResults(params);
        assertEquals(1, first.size());
        params.put("page", "2");
        List<Photo> second = galleryBiz.getSearchResults(params);
        assertTrue(second.get(0).getDes().contains("客厅"));
        assertFalse(first.get(0).getId().equals(second.get(0).getId()));
        params.put("keyword", "游泳池");
        assertTrue(galleryBiz.getSearchResults(params).isEmpty());

        RequestParams keywords = new RequestParams();
        keywords.put("act", "hot_keyword_list");
        assertTrue(galleryBiz.getSearchKeyWords(keywords).contains("北欧"));
    }

    @Test
    public void listsWhoLikedAPhotoNewestFirst() {
        RequestParams params = new RequestParams();
        params.put("act", "photo_like_user_list");
        params.put("photoid", "1");
        List<likeUserList> users = galleryBiz.getLikeUser(params).data;
        assertEquals(3, users.size());
        assertEquals("小王", users.get(0).getUsername());
        assertEquals("北京", users.get(0).getProvincename());

        RequestParams status = new RequestParams();
        status.put("act", "apply_free_design_status");
        assertEquals("1001", galleryBiz.getFirstHtml(status).getCode());
    }

    @Test
    public void listsProvincesBudgetsAndDesigners() {
        IntegratedServiceBiz biz = IntegratedServiceBiz.getInstance(context);
        RequestParams params = new RequestParams();
        params.put("act", "province_city_list");
        List<Province> provinces = biz.getProvinceCity(params);
        assertEquals("深圳", provinces.get(1).getCity_list().get(1).getName());
        assertEquals(provinces.size(), biz.getDesignerList(params).size());
        params.put("act", "get_budget_list");
        assertEquals("5万以下", biz.getBudgetList(params).get(0));
    }
}
