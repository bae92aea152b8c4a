package android.decorate.gallery.jiajuol.com.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.StandIn;
import android.decorate.gallery.jiajuol.com.biz.dtos.BaseResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;
import android.decorate.gallery.jiajuol.com.util.Constants;
import android.decorate.gallery.jiajuol.com.util.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LoginBizTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StandIn.start();
    }

    @Test
    public void registerThenLogInAndOut() throws Exception {
        String name = StandIn.uniqueName();
        BaseResult registered = StandIn.register(context, name, name.hashCode() + "x@example.com", "secret1");
        assertEquals(Constants.REGISTER_SUCCESS, registered.getCode());

        LoginResult login = StandIn.login(context, name, "secret1");
        assertEquals(Constants.LOGIN_SUCCESS, login.getCode());
        assertTrue(LoginUtil.isUserLogin(context));
        assertEquals(name, LoginUtil.getUserInfo(context).getUsername());
        assertEquals(login.getUserid(), LoginUtil.getLoginResult(context).getUserid());

        assertTrue(new LoginBiz(context).logout());
    }

    @Test
    public void refusesTakenNamesAndEmailsAndWrongLogins() throws Exception {
        String name = StandIn.uniqueName();
        String email = name.hashCode() + "y@example.com";
        StandIn.register(context, name, email, "secret1");
        assertEquals(Constants.REGISTER_USERNAME_EXISTED, StandIn.register(context, name, "other" + email, "secret1").getCode());
        assertEquals(Constants.REGISTER_EMAIL_INVALUE, StandIn.register(context, name + "2", email, "secret1").getCode());
        assertEquals(Constants.REGISTER_EMAIL_INVALUE, StandIn.register(context, name + "3", "not-an-email", "secret1").getCode());

        assertEquals(Constants.LOGIN_PASSWORD_INVALUE, StandIn.login(context, name, "wrong1").getCode());
        assertFalse(LoginUtil.isUserLogin(context));
        assertEquals(Constants.LOGIN_USERNAME_INVALUE, StandIn.login(context, name + "nobody", "secret1").getCode());
        assertFalse(new LoginBiz(context).logout());
    }

    @Test
    public void updatesTheProfileWithAnAvatar() throws Exception {
        String userId = StandIn.newLoggedInUser(context);
        File avatar = new File(context.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        String newName = StandIn.uniqueName();
        RequestParams params = new RequestParams();
        params.put("userid", userId);
        params.put("username", newName);
        params.put("phone", "13912345678");
        params.put("province", "2");
        params.put("city", "202");
        params.put("sex", "女");
        params.put("file", avatar.getAbsolutePath());
        assertEquals(Constants.UPDATE_USER_INFO_SUCCESS, new LoginBiz(context).updateUserInfo(params).getCode());

        UserInfo info = MineBiz.getInstance(context).getUserInfoById(userId);
        assertEquals(newName, info.getUsername());
        assertEquals("13912345678", info.getPhone());
        assertEquals("广东", info.getProvincename());
        assertEquals("深圳", info.getCityname());
        assertEquals(7, new BaseBiz(context).executeGet(info.getImgfile()).body().bytes().length);

        RequestParams taken = new RequestParams();
        taken.put("userid", userId);
        taken.put("username", "小王");
        assertEquals(Constants.UPDATE_USER_INFO_USERNAME_EXISTED, new LoginBiz(context).updateUserInfo(taken).getCode());
        assertNull(MineBiz.getInstance(context).getUserInfoById("no-such-user").getId());
    }
}
