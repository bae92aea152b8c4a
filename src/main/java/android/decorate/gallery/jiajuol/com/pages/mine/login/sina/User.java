/*
 * Reads a Weibo user JSON reply into a nickname and a large avatar URL; parse returns null when
 * the text fails to parse as JSON.
 */
package android.decorate.gallery.jiajuol.com.pages.mine.login.sina;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微博用户信息
 */
public class User {
    /** 昵称 */
    public String screen_name;
    /** 大头像地址 */
    public String avatar_large;

    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            // optString gives a default instead of throwing for a missing field, so a partial
            // reply still parses.
            user.screen_name = object.optString("screen_name");
            user.avatar_large = object.optString("avatar_large");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
