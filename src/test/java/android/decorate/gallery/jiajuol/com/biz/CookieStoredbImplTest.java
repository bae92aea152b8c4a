/*
 * Checks that the login cookie kept by CookieStoredbImpl is read back by a fresh instance and is
 * gone after logout. The test logs a new user in and expects a PHPSESSID cookie for the host named
 * by the gallery.host system property. It then calls StandIn.start() again, logs out through
 * LoginBiz and expects no cookie left for that host.
 */
package android.decorate.gallery.jiajuol.com.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;

@RunWith(RobolectricTestRunner.class)
public class CookieStoredbImplTest {

    @Test
    public void theLoginCookieOutlivesARestartAndGoesWithTheLogout() throws Exception {
        StandIn.start();
        Context context = RuntimeEnvironment.getApplication();
        URI host = URI.create(System.getProperty("gallery.host"));
        StandIn.newLoggedInUser(context);
        // get(0) throws when nothing was stored, so this line also proves the login saved a
        // cookie.
        assertEquals("PHPSESSID", new CookieStoredbImpl(context).get(host).get(0).getName());

        // a new HTTP client reads the cookie back from the database; the server ends the session it names
        StandIn.start();
        assertTrue(new LoginBiz(context).logout());
        assertTrue(new CookieStoredbImpl(context).get(host).isEmpty());
    }
}
