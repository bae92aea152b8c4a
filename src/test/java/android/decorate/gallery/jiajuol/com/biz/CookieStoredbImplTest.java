package android.decorate.gallery.jiajuol.com.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CookieStoredbImplTest {
    private final URI uri = URI.create("http://127.0.0.1/api/zxtk/android/0103/pic_photo.php");

    private CookieManager newManager(Context context) {
        // as BaseBiz wires it
        return new CookieManager(new CookieStoredbImpl(context), CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    private void setCookies(CookieManager manager, String... headers) throws Exception {
        Map<String, List<String>> response = Collections.singletonMap("Set-Cookie", Arrays.asList(headers));
        manager.put(uri, response);
    }

    @Test
    public void cookiesSurviveARestartUntilTheyAreRemovedOrExpire() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        setCookies(newManager(context), "PHPSESSID=abc; Path=/", "short=1; Max-Age=1; Path=/");

        List<HttpCookie> restored = new CookieStoredbImpl(context).get(uri);
        assertEquals(2, restored.size());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        CookieManager restarted = newManager(context);
        assertEquals("[PHPSESSID=abc]", restarted.getCookieStore().get(uri).toString());

        setCookies(restarted, "PHPSESSID=abc; Max-Age=0; Path=/");
        assertTrue(new CookieStoredbImpl(context).get(uri).isEmpty());
    }
}
