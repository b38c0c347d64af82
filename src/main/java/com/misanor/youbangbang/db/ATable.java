package com.misanor.youbangbang.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.misanor.youbangbang.splash.SplashTable;

/**
 * Base of the app's tables, all in one database. The helper creates every table on first open.
 */
public abstract class ATable {
    private static final String DB_NAME = "youbangbang.db";
    private static final int DB_VERSION = 1;

    private final DBHelper mHelper;

    public ATable(Context context) {
        mHelper = new DBHelper(context.getApplicationContext());
    }

    public abstract String getTableName();

    /**
     * Null when the database cannot be opened; callers check for that.
     */
    protected SQLiteDatabase getSqliteDB() {
        try {
            return mHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            return null;
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(SplashTable.TABLE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
