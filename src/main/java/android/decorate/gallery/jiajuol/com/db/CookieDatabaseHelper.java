/*
 * Opens the SQLite file cookies.db at schema version 1 through OrmLite and creates the cookies
 * table from the Cookies entity when the database is first created.
 */
package android.decorate.gallery.jiajuol.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.decorate.gallery.jiajuol.com.db.entity.Cookies;
import android.decorate.gallery.jiajuol.com.util.JLog;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * OrmLite helper of the cookie database, which keeps the cookies of the server across restarts.
 */
public class CookieDatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = CookieDatabaseHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "cookies.db";
    private static final int DATABASE_VERSION = 1;

    public CookieDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists tolerates an existing table; a SQLException is only logged,
            // so the helper still opens without the table.
            TableUtils.createTableIfNotExists(connectionSource, Cookies.class);
        } catch (SQLException e) {
            JLog.e(TAG, "Could not create the table", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Upgrades only log the two versions; raising DATABASE_VERSION alone changes no table.
        JLog.v(TAG, "onUpgrade, oldVersion=" + oldVersion + ",newVersion=" + newVersion);
    }
}
