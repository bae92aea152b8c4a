/*
 * OrmLite entity of the cookies table, the row form that CookieStoredbImpl converts to and from
 * HttpCookie; its DAO class is CookiesDao.
 */
package android.decorate.gallery.jiajuol.com.db.entity;

import android.decorate.gallery.jiajuol.com.db.dao.CookiesDao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 保存的 Cookie：id 由域名、路径和名称组成，expiry 为过期的绝对时间（毫秒），-1 表示会话 Cookie。
 */
@DatabaseTable(tableName = "cookies", daoClass = CookiesDao.class)
public class Cookies {
    /**
     * Primary key, so saving a cookie with the same domain, path and name overwrites one row
     * instead of adding another.
     */
    @DatabaseField(id = true)
    private String id;
    /**
     * Request URI as text; on load the memory store is refilled under URI.create of this value.
     */
    @DatabaseField
    private String uri;
    @DatabaseField
    private String name;
    @DatabaseField
    private String value;
    @DatabaseField
    private String domain;
    @DatabaseField
    private String path;
    /**
     * Only -1 counts as a session cookie; any other value at or below the current time, 0
     * included, is deleted on load.
     */
    @DatabaseField
    private long expiry;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getExpiry() {
        return expiry;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }
}
