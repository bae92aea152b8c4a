/*
 * Client-side calls for the signed-in user's account features: favourite photos and subjects, user
 * profile, free-design applications, suggestions and a device token update. One shared instance is
 * created lazily. For each call it builds RequestParams and sends them through the inherited
 * fetchResource, with the params appended as a query string to getURL(), or through postRequest as
 * a form body. The returned text is turned into DTOs by JsonConverter, or into a Boolean by
 * looking for result codes in the body. A blank reply makes most methods return null or false.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.Photo;
import android.decorate.gallery.jiajuol.com.biz.dtos.Subject;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.DeviceManager;
import android.decorate.gallery.jiajuol.com.util.JLog;
import android.decorate.gallery.jiajuol.com.util.JsonConverter;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;
import android.decorate.gallery.jiajuol.com.util.RunTimeConstant;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MineBiz extends BaseBiz {

    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed instance when
     * another thread created it.
     */
    private static volatile MineBiz mineBiz;

    private static final String TAG = MineBiz.class.getSimpleName();

    private MineBiz(Context context) {
        super(context);
    }

    /**
     * Only the first caller's context is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static MineBiz getInstance(Context context) {

        // The check outside the lock skips locking once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (null == mineBiz) {
            synchronized (MineBiz.class) {
                if (null == mineBiz) {
                    mineBiz = new MineBiz(context);
                }
            }
        }

        return mineBiz;
    }

    /**
     * @param requestParams
     * @return null or list of photos
     */
    public List<Photo> getMineLikePhotos(RequestParams requestParams) {
        // The caller supplies the whole query, act included; toString joins the map as key=value
        // pairs with no URL encoding, and the result is appended to getURL() as it is.
        String result = fetchResource(getURL() + requestParams.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, Photo.class) : null;
    }


    /**
     * @param requestParams
     * @return null or list of subjects
     */
    public List<Subject> getMineLikeCase(RequestParams requestParams) {
        String result = fetchResource(getURL() + requestParams.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, Subject.class) : null;
    }

    /**
     * @param requestParams
     * @return null or list of photo ids
     */
    public List<String> getMineLikePhotoIds(RequestParams requestParams) {
        // Expects the reply to be a JSON list of plain strings rather than objects.
        String result = fetchResource(getURL() + requestParams.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, String.class) : null;
    }


    /**
     * @param requestParams
     * @return null or list of case ids
     */
    public List<String> getMineLikeCaseIds(RequestParams requestParams) {
        String result = fetchResource(getURL() + requestParams.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseListFromJsonString(result, String.class) : null;
    }

    public UserInfo getUserInfo() {
        // With no stored login no request is sent at all and the result is null.
        LoginResult loginResult = LoginUtil.getLoginResult(context);
        if (loginResult != null) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("act", "get_user_info");
            // The id comes from the stored LoginResult, not from any saved UserInfo.
            requestParams.put("id", loginResult.getUserid());
            String result = fetchResource(getURL() + requestParams.toString());
            return StringUtils.isNotBlank(result) ? JsonConverter.parseObjectFromJsonString(result, UserInfo.class) : null;
        }

        return null;

    }

    /**
     * Unlike getUserInfo, this takes any id and also writes the fetched profile into local storage
     * through LoginUtil.
     */
    public UserInfo getUserInfoById(String userId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "get_user_info");
        requestParams.put("id", userId);
        String result = fetchResource(getURL() + requestParams.toString());
        if (StringUtils.isNotBlank(result)) {
            UserInfo userInfo = JsonConverter.parseObjectFromJsonString(result, UserInfo.class);
            // Only a parsed object with a non-null id is saved, yet the object is returned either
            // way, so a caller may get a UserInfo whose id is null.
            if (userInfo != null && userInfo.getId() != null) {
                LoginUtil.saveUserInfo(context, userInfo);
            }
            return userInfo;
        } else {
            return null;
        }
    }

    public BaseResult applyDesign(RequestParams requestParams) {
        // The act goes in the URL, while the caller's fields travel as an encoded form body.
        String result = postRequest(getURL() + "act=apply_free_design", requestParams.getFormBody());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseObjectFromJsonString(result, BaseResult.class) : null;
    }

    /**
     * The caller supplies act and the rest of the query, as with the list getters above.
     */
    public BaseResult isApply(RequestParams requestParams) {
        String result = fetchResource(getURL() + requestParams.toString());
        return StringUtils.isNotBlank(result) ? JsonConverter.parseObjectFromJsonString(result, BaseResult.class) : null;
    }

    public Boolean addFavouritePhoto(String photoId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "user_add_favorites");
        requestParams.put("photoid", photoId);
        requestParams.put("userid", LoginUtil.getUserId(context));
        // The same device id fills both mac_id and mac_aid.
        requestParams.put("mac_id", DeviceManager.getDeviceId(context));
        requestParams.put("mac_aid", DeviceManager.getDeviceId(context));
        requestParams.put("mac_type", RunTimeConstant.MAC_TYPE);
        requestParams.put("mac_os", RunTimeConstant.MAC_OS);
        requestParams.put("app", RunTimeConstant.APP);
        requestParams.put("v", RunTimeConstant.V);

        // Success needs a parsed BaseResult whose code is exactly 1000; any other code, or a reply
        // that does not parse, gives false.
        String result = fetchResource(getURL() + requestParams.toString());
        BaseResult baseResult = JsonConverter.parseObjectFromJsonString(result, BaseResult.class);
        if (baseResult != null && baseResult.getCode().equals("1000")) {
            return true;
        } else {
            return false;
        }

    }

    public Boolean removeFavouritePhoto(String photoId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "user_delete_favorites");
        requestParams.put("photoid", photoId);
        requestParams.put("userid", LoginUtil.getUserId(context));

        // Here the raw text is searched instead of parsed, so 1000 anywhere in the body counts as
        // success.
        String result = fetchResource(getURL() + requestParams.toString());
        if (StringUtils.isNotBlank(result)) {
            return result.contains("1000");
        } else {
            return false;
        }
    }


    public Boolean addFavouriteSubject(String subjectId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "user_add_subject");
        requestParams.put("subject_id", subjectId);
        requestParams.put("userid", LoginUtil.getUserId(context));
        requestParams.put("mac_id", DeviceManager.getDeviceId(context));
        requestParams.put("mac_aid", DeviceManager.getDeviceId(context));
        requestParams.put("mac_type", RunTimeConstant.MAC_TYPE);
        requestParams.put("mac_os", RunTimeConstant.MAC_OS);
        requestParams.put("app", RunTimeConstant.APP);
        requestParams.put("v", RunTimeConstant.V);

        String result = fetchResource(getURL() + requestParams.toString());
        // Both constants are matched as substrings of the raw body, so a reply containing either
        // one returns true.
        if (StringUtils.isNotBlank(result) && (result.contains(Constants.RESPONE_OK) || result.contains(Constants.RESPONE_EXIST))) {
            return true;
        } else {
            return false;
        }
    }

    public Boolean removeFavouriteSubject(String subjectId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "user_delete_subject");
        requestParams.put("subject_id", subjectId);
        requestParams.put("userid", LoginUtil.getUserId(context));

        String result = fetchResource(getURL() + requestParams.toString());
        // Any non-blank reply counts as success; the body's code is not checked.
        if (StringUtils.isNotBlank(result)) {
            return true;
        } else {
            return false;
        }
    }

    public void  updateToken(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("act", "update_token");
        requestParams.put("mac_id", DeviceManager.getDeviceId(context));
        requestParams.put("mac_aid", DeviceManager.getDeviceId(context));
        // The device id is sent as the token as well as in both mac fields, and allow_message is
        // fixed at no.
        requestParams.put("token", DeviceManager.getDeviceId(context));
        requestParams.put("allow_message","no");
        // The reply is only logged; nothing is returned or stored.
        String result = fetchResource(getURL() + requestParams.toString());
        if (StringUtils.isNotBlank(result)) {
            JLog.d(TAG,result);
        }

    }

    public Boolean submitSuggestion(RequestParams params) {
        // These puts write into the caller's map, so the params object passed in is changed for
        // the caller too.
        params.put("mac_id", DeviceManager.getDeviceId(context));
        params.put("mac_aid", DeviceManager.getDeviceId(context));
        params.put("mac_type", RunTimeConstant.MAC_TYPE);
        params.put("mac_os", RunTimeConstant.MAC_OS);
        params.put("app", RunTimeConstant.APP);
        params.put("v", RunTimeConstant.V);
        // userid is added only when local user info exists, so a suggestion is still posted
        // without a logged-in user.
        if (LoginUtil.getUserInfo(context)!=null) {
            params.put("userid", LoginUtil.getUserInfo(context).getId());
        }
        String result=postRequest(getURL()+"act=suggestion",params.getFormBody());
        // Success means the body contains Constants.RESPONE_OK anywhere as a substring.
        if (StringUtils.isNotBlank(result)&&result.contains(Constants.RESPONE_OK)) {
            return true;
        } else {
            return false;
        }
    }

}
