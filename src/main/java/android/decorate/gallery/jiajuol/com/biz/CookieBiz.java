/*
 * Gives access to the stored cookie records through two objects: a database helper shared by all
 * instances and created once under a class lock, and a DAO that each instance fetches on first
 * use. Every operation does nothing, or the list call returns null, when the DAO cannot be
 * obtained. Passing null to the parent skips the HTTP client setup, so the context is assigned
 * here instead.
 */
package android.decorate.gallery.jiajuol.com.biz;

import android.content.Context;
import android.decorate.gallery.jiajuol.com.db.CookieDatabaseHelper;
import android.decorate.gallery.jiajuol.com.db.dao.CookiesDao;
import android.decorate.gallery.jiajuol.com.db.entity.Cookies;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.sql.SQLException;
import java.util.List;

public class CookieBiz extends BaseBiz {

    private CookiesDao dao = null;
    private static OrmLiteSqliteOpenHelper cookieDbHelper = null;

    public CookieBiz(Context mContext) {
        super(null);
        this.context = mContext.getApplicationContext();
        if (cookieDbHelper == null) {
            synchronized (CookieBiz.class) {
                if (cookieDbHelper == null) {
                    cookieDbHelper = new CookieDatabaseHelper(mContext.getApplicationContext());
                }
            }
        }
    }

    public void deleteCookie(Cookies cookie) {
        CookiesDao dao = getDao();
        if (dao != null)
            dao.deleteCookie(cookie);
    }

    public void deleteAll() {
        CookiesDao dao = getDao();
        if (dao != null)
            dao.deleteAll();
    }

    public void replaceCookie(Cookies cookie) {
        CookiesDao dao = getDao();
        if (dao != null)
            dao.replaceCookie(cookie);
    }

    public List<Cookies> getAllCookies() {
        CookiesDao dao = getDao();
        return (dao != null) ? dao.getAllCookies() : null;
    }

    /**
     * A failed lookup leaves the field null, so the lookup is tried again on every call until it
     * succeeds.
     */
    private CookiesDao getDao() {
        if (dao == null) {
            try {
                dao = cookieDbHelper.getDao(Cookies.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return dao;
    }
}
