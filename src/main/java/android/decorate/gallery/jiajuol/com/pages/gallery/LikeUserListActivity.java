package android.decorate.gallery.jiajuol.com.pages.gallery;

import android.decorate.gallery.jiajuol.com.pages.BaseActivity;

/**
 * @class description 给图片点赞的用户
 */
public class LikeUserListActivity extends BaseActivity {
}
