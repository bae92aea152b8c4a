/*
 * Keeps HTTP cookies across restarts: an in-memory store from a fresh CookieManager answers every
 * lookup, while add, remove and removeAll are also applied to the database through CookieBiz. The
 * constructor refills the memory store from the saved rows, turning each absolute expiry back into
 * a max-age in seconds.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.db.entity.Cookies;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

/**
 * Cookie 存储：匹配交给内存中的 CookieStore，每次变化同时写入数据库（CookieBiz），
 * 下次启动时从数据库读回，所以 Cookie 在重启后仍然有效。
 */
public class CookieStoredbImpl implements CookieStore {
    private final CookieStore memoryStore = new CookieManager().getCookieStore();
    private final CookieBiz cookieBiz;

    public CookieStoredbImpl(Context context) {
        cookieBiz = new CookieBiz(context);
        List<Cookies> saved = cookieBiz.getAllCookies();
        if (saved != null) {
            long now = System.currentTimeMillis();
            for (Cookies cookies : saved) {
                // A saved row whose expiry has passed is deleted instead of loaded; -1 marks a
                // session cookie, which is always loaded.
                if (cookies.getExpiry() != -1 && cookies.getExpiry() <= now) {
                    cookieBiz.deleteCookie(cookies);
                    continue;
                }
                HttpCookie cookie = new HttpCookie(cookies.getName(), cookies.getValue());
                cookie.setDomain(cookies.getDomain());
                cookie.setPath(cookies.getPath());
                cookie.setVersion(0);
                // Remaining lifetime in seconds, e.g. an expiry of now+90000 ms gives a max-age of
                // 90; the division truncates, so 999 ms left gives 0.
                cookie.setMaxAge(cookies.getExpiry() == -1 ? -1 : (cookies.getExpiry() - now) / 1000);
                memoryStore.add(URI.create(cookies.getUri()), cookie);
            }
        }
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        memoryStore.add(uri, cookie);
        // A max-age of 0 means the server is deleting the cookie, so its row is removed rather
        // than replaced.
        if (cookie.getMaxAge() == 0) {
            cookieBiz.deleteCookie(toCookies(uri, cookie));
        } else {
            cookieBiz.replaceCookie(toCookies(uri, cookie));
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memoryStore.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memoryStore.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memoryStore.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        cookieBiz.deleteCookie(toCookies(uri, cookie));
        return memoryStore.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        cookieBiz.deleteAll();
        return memoryStore.removeAll();
    }

    private static Cookies toCookies(URI uri, HttpCookie cookie) {
        Cookies cookies = new Cookies();
        // The id joins domain, path and name, e.g. domain d, path / and name sid give d/;sid, so a
        // later add of the same cookie overwrites its row; a null domain or path is written as the
        // text null.
        cookies.setId(cookie.getDomain() + cookie.getPath() + ";" + cookie.getName());
        cookies.setUri(uri.toString());
        cookies.setName(cookie.getName());
        cookies.setValue(cookie.getValue());
        cookies.setDomain(cookie.getDomain());
        cookies.setPath(cookie.getPath());
        // A negative max-age stores -1 for a session cookie; otherwise now plus max-age seconds in
        // milliseconds, e.g. 90 s becomes now+90000.
        cookies.setExpiry(cookie.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + cookie.getMaxAge() * 1000);
        return cookies;
    }
}
