/*
 * When a user is logged in at construction, fetches that user's favourite cases and single photos
 * on background threads. It records each returned id through SubjectLoveSPUtil and
 * PhotoLoveSPUtil. The two fetches go to different thread pools and may finish in either order.
 * Each fetch replaces its list field from its worker thread. Both methods are public, so they can
 * also be called again after construction.
 */
package android.decorate.gallery.jiajuol.com.pages.appService;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.GalleryBiz;
import android.decorate.gallery.jiajuol.com.biz.MineBiz;
import android.decorate.gallery.jiajuol.com.biz.RequestParams;
import android.decorate.gallery.jiajuol.com.biz.dtos.CollectionBean;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.biz.dtos.Subject;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.PhotoLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.SubjectLoveSPUtil;
import android.decorate.gallery.jiajuol.com.util.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏相关操作
 */
public class CollectionService {

    // 往用户个人的图库请求的List
    private List<Subject> pagingCaseList = new ArrayList<Subject>();
    // 往用户个人的图库请求的List
    private List<Photo> pagingPhotoList = new ArrayList<Photo>();
    // 上下文
    Context context;

    public CollectionService(Context context) {
        this.context = context;
        // This login check guards only the constructor; the two save methods do not check it
        // themselves.
        if (LoginUtil.isUserLogin(context.getApplicationContext())) {
        // 获取案例
            saveMineLikeCase();
        // 获取独立图片
            saveSinglePhoto();
        }
    }
    // 保存案例信息
    public void saveMineLikeCase() {
        // The request and the saving loop both run on the pool's thread, not the caller's, so the
        // method returns before any id is stored.
        ThreadPool.getSingleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams requestParams = new RequestParams();
                // The act value selects the server action, and userid is the logged-in user's id.
                requestParams.put("act", "user_subject_list");
                requestParams.put(
                        "userid",
                        LoginUtil.getUserInfo(context). getId());
                // The field is replaced by the returned list; a null result skips the loop and
                // stores nothing.
                pagingCaseList = MineBiz.getInstance(context).getMineLikeCase(requestParams);
                // 判断是否为空
                if (pagingCaseList != null) {
                    // 循环遍历，保存案例
                    for (Subject subject : pagingCaseList) {
                        // Each subject id is stored one at a time, so an empty list stores
                        // nothing.
                        SubjectLoveSPUtil.putOneSubject(context.getApplicationContext(),subject.getId());
                    }
                }
            }
        });
    }
    // 保存独立图片信息
    public void saveSinglePhoto() {
        // This fetch uses the multiple-thread pool, so it can overlap the case fetch.
        ThreadPool.getMultipleThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                RequestParams requestParams = new RequestParams();
                requestParams.put("act", "user_photo_list");
                requestParams.put("userid", LoginUtil.getUserInfo(
                        context).getId());
                CollectionBean collectionBean = GalleryBiz.getInstance(context).getCollection(requestParams);
                // A null bean becomes a null list, which skips the saving loop below.
                pagingPhotoList = collectionBean != null ? collectionBean.data : null;
                // 判断是否为空
                if (pagingPhotoList != null) {
                    // 循环遍历，保存图片
                    for (Photo photo : pagingPhotoList) {
                        // Each photo id is stored one at a time against the application context.
                        PhotoLoveSPUtil.putOnePhoto(context.getApplicationContext(), photo.getId());
                    }
                }

            }
        });
    }
}
