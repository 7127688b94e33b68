/*
 * Runs the same create and upgrade logic as DatabaseHelper against its own file, toirfifth.db,
 * which keeps its own stored version and so is created or upgraded on its own schedule.
 */
package ru.talleria.kaskadmobile.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import ru.talleria.kaskadmobile.KaskadApplication;
import ru.talleria.kaskadmobile.R;

public class DatabaseHelperFifth extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "toirfifth.db";
	private Context mContext;
	public DatabaseHelperFifth(Context context) {
		super(context, DATABASE_NAME, null, KaskadApplication.DATABASE_VERSION, R.raw.ormlite_config);
		mContext = context;
	}


	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			Log.i(DatabaseHelper.class.getName(), "onCreate");
			DatabaseUpgrade.DBCreate(connectionSource);
			SharedPreferences pref = mContext.getSharedPreferences(
					KaskadApplication.PREFS_NAME, Context.MODE_PRIVATE);
			// Uses the preferences file every helper uses, so creating toirfifth.db clears the
			// is_db_loaded key that the other helpers also see.
			pref.edit().remove("is_db_loaded").apply();
		} catch (Exception e) {
			Log.e(DatabaseHelper.class.getName(), "Can't create database", e);
			// Rethrowing aborts creation; SQLiteOpenHelper then rolls back and leaves the version
			// at 0, so onCreate runs again at the next open.
			throw new RuntimeException(e);
		}

	}


	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		while (++oldVersion <= newVersion) {
			DatabaseUpgrade.DBUpgrade(mContext, connectionSource, database, oldVersion);
		}
	}
}
