/*
 * Data access for the Cookies table, keyed by a String id and built on OrmLite's BaseDaoImpl. Each
 * helper wraps one OrmLite call, prints any SQLException and returns a marker value instead of
 * throwing: -1 for the deletes, false for replace and null for the full list.
 */
package android.decorate.gallery.jiajuol.com.db.dao;

import android.decorate.gallery.jiajuol.com.db.entity.Cookies;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

/**
 * Cookie 数据库操作接口实现
 */
public class CookiesDao extends BaseDaoImpl<Cookies, String> {

	public CookiesDao(Class<Cookies> dataClass) throws SQLException {
		super(dataClass);
	}

	public CookiesDao(ConnectionSource connectionSource, Class<Cookies> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public CookiesDao(ConnectionSource connectionSource, DatabaseTableConfig<Cookies> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	/**
	 * 
	 * @param domain Cookie
	 * @return 删除的行数，出错时为 -1
	 */
	public int deleteCookie(Cookies domain) {
		try {
			// Deletes by the entity's id and returns the number of rows removed, which is 0 when
			// no row has that id.
			return delete(domain);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 删除所有 Cookie 数据
	 * @return 删除的行数，出错时为 -1
	 */
	public int deleteAll() {
		int result = -1;
		DeleteBuilder<Cookies, String> deBuilder = deleteBuilder();
		try {
			// LIKE '%' matches every row whose id is not NULL, so this removes all keyed rows; if
			// where() or delete() throws, result stays -1.
			deBuilder.where().like("id", "%");
			result = deBuilder.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 替换 Cookie 数据
	 * 
	 * @param domain Cookie
	 * @return boolean 操作是否成功
	 */
	public boolean replaceCookie(Cookies domain) {
		CreateOrUpdateStatus status = null;
		try {
			status = createOrUpdate(domain);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// A null status means createOrUpdate threw. Otherwise an unknown id inserts and an
		// existing id overwrites, and either one counts as success.
		return status != null && (status.isCreated() || status.isUpdated());
	}

	/**
	 * 获取所有 Cookie
	 * 
	 * @return List<Cookies> 所有 Cookie，出错时为 null
	 */
	public List<Cookies> getAllCookies() {
		List<Cookies> domainList = null;
		try {
			domainList = queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// queryForAll returns an empty list for an empty table, so null marks only a failed query.
		return domainList;
	}
}
