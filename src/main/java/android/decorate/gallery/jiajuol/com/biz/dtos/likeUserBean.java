package android.decorate.gallery.jiajuol.com.biz.dtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Response wrapper whose list of users starts empty rather than null.
 */
public class likeUserBean extends BaseResult {
    public List<likeUserList> data = new ArrayList<>();
}
