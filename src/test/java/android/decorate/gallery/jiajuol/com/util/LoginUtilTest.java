package android.decorate.gallery.jiajuol.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.biz.dtos.LoginResult;
import android.decorate.gallery.jiajuol.com.biz.dtos.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginUtilTest {

    @Test
    public void keepsTheLoginUntilDeleted() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(LoginUtil.isUserLogin(context));
        LoginResult result = new LoginResult();
        result.setCode("1");
        result.setUserid("7");
        LoginUtil.saveLoginResult(context, result);
        UserInfo info = new UserInfo();
        info.setId("7");
        info.setUsername("小王");
        LoginUtil.saveUserInfo(context, info);

        assertTrue(LoginUtil.isUserLogin(context));
        assertEquals("7", LoginUtil.getLoginResult(context).getUserid());
        assertEquals("小王", LoginUtil.getUserInfo(context).getUsername());

        LoginUtil.deleteAll(context);
        assertFalse(LoginUtil.isUserLogin(context));
        assertNull(LoginUtil.getLoginResult(context));
    }

    @Test
    public void checksEmailAndPassword() {
        assertTrue(LoginUtil.isEmailValid("wang@example.com"));
        assertFalse(LoginUtil.isEmailValid("wang@example"));
        assertFalse(LoginUtil.isEmailValid(null));
        assertTrue(LoginUtil.isPasswordValid("abc_123"));
        assertFalse(LoginUtil.isPasswordValid("abc12"));
        assertFalse(LoginUtil.isPasswordValid("密码密码密码"));
    }
}
