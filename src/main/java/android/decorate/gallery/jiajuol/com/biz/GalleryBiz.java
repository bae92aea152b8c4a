/*
 * Fetches gallery data from the server. Each method appends the text of its RequestParams to the
 * base URL, sends a GET through fetchResource, and converts the JSON body into DTOs with
 * JsonConverter. fetchResource returns a blank body on any failure, and a blank body yields null,
 * so callers must tell null (request failed) apart from an empty list. One instance serves the
 * whole process through getInstance.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.dtos.AdvertBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.Category;
import android.decorate.gallery.jiajuol.com.biz.dtos.CollectionBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.biz.dtos.PhotoBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.TypeBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.likeUserBean;
import android.decorate.gallery.jiajuol.com.util.JsonConverter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class GalleryBiz extends BaseBiz {

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private static volatile GalleryBiz galleryBiz = null;

    private GalleryBiz(Context context) {
        super(context);
    }

    /**
     * Only the context of the first call is used; later calls return the same instance and ignore
     * their argument.
     */
    public static GalleryBiz getInstance(Context mContext) {
        if (null == galleryBiz) {
            synchronized (GalleryBiz.class) {
                if (null == galleryBiz) {
                    galleryBiz = new GalleryBiz(mContext);
                }
            }
        }

        return galleryBiz;
    }


    /**
     * 请求图库数据
     */
    public List<Photo> getGalleryLibraryPhotos(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        // There are three outcomes: a body of the literal text "null" gives an empty list, a blank
        // body gives null, and anything else is parsed as a JSON list of Photo.
        return "null".equals(result) ? new ArrayList<Photo>() : StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, Photo.class) : null;
    }

    /**
     * 请求图库排行榜数据
     */
    public List<Photo> getGalleryRankPhotos(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        if (StringUtils.isNotBlank(result)) {
            // Unlike the library call, the body here is a wrapper object whose data field holds
            // the list. A null parse result and a null data field both come back as null.
            PhotoBean bean = JsonConverter.parseObjectFromJsonString(result, PhotoBean.class);
            return bean != null ? bean.data : null;
        }
        return null;
    }

    /**
     * 搜索
     */
    public List<Photo> getSearchResults(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, Photo.class) : null;
    }

    /**
     * 搜索关键字提示
     */
    public List<String> getSearchKeyWords(RequestParams params) {
        String result = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, String.class) : null;
    }

    /**
     * 分类列表
     */
    public List<Category> getCateGoryList() {
        // Builds its own parameters, so the only value put is act=category_list.
        RequestParams params = new RequestParams();
        params.put("act", "category_list");
        String result = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, Category.class) : null;
    }

    /**
     * 点赞网络请求
     */
    public CollectionBean getCollection(RequestParams params){
        String resultStr = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(resultStr) ? JsonConverter.parseObjectFromJsonString(resultStr, CollectionBean.class) : null;
    }

    /**
     * 类型网络请求
     */
    public List<TypeBean> getTypeList(RequestParams params){
        String resultStr = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(resultStr) ? JsonConverter.parseListFromJsonString(resultStr,TypeBean.class) : null;
    }

    /**
     *
     * 点赞用户信息
     */

    public likeUserBean getLikeUser(RequestParams params){
        String resultStr = fetchResource(getURL() + params.toString());
        return StringUtils.isNotBlank(resultStr) ? JsonConverter.parseObjectFromJsonString(resultStr,likeUserBean.class) : null;
    }
    /**
     * Parses the body as a single advert object; returns null when the body is blank.
     */
    public AdvertBean getFirstHtml(RequestParams params){
        String result = fetchResource(getURL() + params.toString());
        if (StringUtils.isNotBlank(result)) {
            return JsonConverter.parseObjectFromJsonString(result, AdvertBean.class);
        }
        return null;
    }
}
