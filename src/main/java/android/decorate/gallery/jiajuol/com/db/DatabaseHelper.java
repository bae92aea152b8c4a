/*
 * Opens the app's SQLite database through OrmLite under a fixed file name and schema version. The
 * creation callback routes table setup through one private step and logs any SQL error instead of
 * throwing it.
 */
package android.decorate.gallery.jiajuol.com.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.decorate.gallery.jiajuol.com.util.JLog;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/** TAG for log messages. */
	private final String TAG = DatabaseHelper.class.getSimpleName();

	private static final String DATABASE_NAME = "wjkj_tuku.db";

	/** database version */
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		// Passing null selects the default cursor factory; raising DATABASE_VERSION is what makes
		// Android call onUpgrade on existing installs.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			createTable(connectionSource);
		} catch (SQLException e) {
			// The exception is logged and swallowed, so onCreate returns normally and the database
			// version is recorded even if table setup failed.
			JLog.e(TAG, "Could not created the table", e);
		}
	}

	private void createTable(ConnectionSource connectionSource) throws SQLException {
		JLog.d(TAG, "createTable");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		JLog.v(TAG, "onUpgrade, oldVersion=" + oldVersion + ",newVersion=" + newVersion);
	}

}
