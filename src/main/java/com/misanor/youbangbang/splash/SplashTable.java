/*
 * Stores splash campaigns in one SQLite table, keyed in practice by activityid, using the database
 * handle that ATable provides. upDate updates each campaign's row by activityid and inserts a row
 * when none matched, all inside one transaction. remove deletes by activityid, and fetch and
 * getSplashByActivityId read rows back into Splash objects. Every method returns without touching
 * the table when getSqliteDB gives null. Each method also swallows exceptions, so failures appear
 * as an empty, partial or null result rather than an exception.
 */
package com.misanor.youbangbang.splash;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.misanor.youbangbang.bean.responsen.Splash;
import com.misanor.youbangbang.db.ATable;

import java.util.List;
import java.util.Vector;

public class SplashTable extends ATable {
    public static final String TABLE_NAME = "splash";
    /**
     * The autoincrement id is never read back; every lookup, update and delete matches on
     * activityid.
     */
    public static final String KEY_ID = "id";//database id
    public static final String KEY_SPLASH_ID = "activityid";
    public static final String KEY_VERSION = "version";
    public static final String KEY_START = "startdate";
    public static final String KEY_END = "enddate";
    public static final String KEY_URL = "pictureurl";
    public static final String KEY_NAME = "picturename";
    public static final String KEY_ISONSALE = "isonsale";
    /**
     * Holds the Splash jumpurl value under a different column name.
     */
    public static final String KEY_GOTOURL = "gotourl";
    public static final String KEY_TITLE = "title";

    /**
     * SQLite gives the LONG type name numeric affinity, so activity ids and the on-sale flag are
     * stored as integers. activityid has no unique constraint; upDate avoids duplicates by trying
     * an update before inserting.
     */
    public static final String TABLE_CREATE = "create table if not exists " + TABLE_NAME +
            " (" + KEY_ID + " INTEGER primary key autoincrement, " +
            KEY_SPLASH_ID + " LONG ," +
            KEY_VERSION + " TEXT," +
            KEY_START + " TEXT," +
            KEY_END + " TEXT," +
            KEY_URL + " TEXT," +
            KEY_NAME + " TEXT," +
            KEY_ISONSALE + " LONG," +
            KEY_GOTOURL + " TEXT," +
            KEY_TITLE + " TEXT" +
            ")";

    public SplashTable(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /*update or insert into DB*/
    public void upDate(List<Splash> splashs) {
        SQLiteDatabase db = getSqliteDB();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();

            // This return still runs the finally block, so the transaction opened above ends
            // without being marked successful and nothing is written.
            if (splashs == null)
                return;

            for (int i = 0; i < splashs.size(); i++) {
                ContentValues args = new ContentValues();
                Splash splash = splashs.get(i);
                args.put(KEY_SPLASH_ID, splash.getActivityid());
                args.put(KEY_VERSION, splash.getVersion());
                args.put(KEY_START, splash.getStartdate());
                args.put(KEY_END, splash.getEnddate());
                args.put(KEY_NAME, splash.getPicturename());
                args.put(KEY_URL, splash.getPictureurl());
                args.put(KEY_ISONSALE, splash.getIsonsale());
                args.put(KEY_GOTOURL, splash.getJumpurl());
                args.put(KEY_TITLE, splash.getActivitytitle());

                // The id is a long concatenated into the clause, so no quoting or argument binding
                // is needed; activityid 42 gives activityid=42.
                String whereClause = KEY_SPLASH_ID + "=" + splash.getActivityid();
                // update returns the number of changed rows; 0 means the campaign is new, and the
                // same values are inserted.
                if (db.update(TABLE_NAME, args, whereClause, null) < 1) {
                    db.insert(TABLE_NAME, null, args);
                }
            }
            // Reached only when every row was written. An exception in any row skips this line,
            // and endTransaction then rolls back the whole batch, leaving the table as it was.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /*remove a splashInfo from DB*/
    public void remove(long activityid) {
        SQLiteDatabase db = getSqliteDB();
        if (db == null) {
            return;
        }
        try {
            db.beginTransaction();
            // Deletes every row with this id, in its own transaction.
            String whereClause = KEY_SPLASH_ID + "=" + activityid;
            db.delete(TABLE_NAME, whereClause, null);
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.endTransaction();
            }
        }
    }

    /**
     * get splash vector from table
     */
    public Vector<Splash> fetch() {
        Vector<Splash> splashs = new Vector<Splash>();
        SQLiteDatabase db = getSqliteDB();
        if (db == null) {
            return splashs;
        }
        Cursor cursor = null;
        try {
            // Values are read by name through getColumnIndexOrThrow, so the order of this array
            // does not matter.
            String[] columns = new String[]{
                    KEY_SPLASH_ID, KEY_VERSION, KEY_START, KEY_END,
                    KEY_NAME, KEY_URL, KEY_ISONSALE, KEY_GOTOURL, KEY_TITLE};
            // No selection or ordering is given, so rows come back in SQLite's order, which
            // getSplashLogoImage uses to choose a campaign.
            cursor = db.query(TABLE_NAME, columns, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    boolean ret = cursor.moveToFirst();
                    while (ret) {
                        long activityid = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_SPLASH_ID));
                        String version = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VERSION));
                        String startdate = cursor.getString(cursor.getColumnIndexOrThrow(KEY_START));
                        String enddate = cursor.getString(cursor.getColumnIndexOrThrow(KEY_END));
                        String pictureurl = cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL));
                        String picturename = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
                        int isonsale = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ISONSALE));
                        String gotourl = cursor.getString(cursor.getColumnIndexOrThrow(KEY_GOTOURL));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE));
                        Splash splash = new Splash(activityid, version, startdate, enddate, picturename, pictureurl, isonsale, gotourl, title);
                        splashs.add(splash);
                        ret = cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs after a full read or after an error partway through; rows already added stay in
            // the result, so it can be partial.
            if (cursor != null) {
                cursor.close();
            }
        }
        return splashs;
    }

    /**
     * get splash info by activityid
     */
    public Splash getSplashByActivityId(long activityid) {
        // Stays null when the database is missing, no row matches, or the query fails.
        Splash retSplash = null;
        SQLiteDatabase db = getSqliteDB();
        if (db == null) {
            return retSplash;
        }
        Cursor cursor = null;
        String where = KEY_SPLASH_ID + "=" + activityid;
        try {
            String[] columns = new String[]{
                    KEY_SPLASH_ID, KEY_VERSION, KEY_START, KEY_END,
                    KEY_NAME, KEY_URL, KEY_ISONSALE, KEY_GOTOURL, KEY_TITLE};
            cursor = db.query(TABLE_NAME, columns, where, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    boolean ret = cursor.moveToFirst();
                    // If several rows share the id, each is read in turn and the last one is
                    // returned.
                    while (ret) {
                        long activityId = cursor.getLong(cursor.getColumnIndexOrThrow(KEY_SPLASH_ID));
                        String version = cursor.getString(cursor.getColumnIndexOrThrow(KEY_VERSION));
                        String startdate = cursor.getString(cursor.getColumnIndexOrThrow(KEY_START));
                        String enddate = cursor.getString(cursor.getColumnIndexOrThrow(KEY_END));
                        String pictureurl = cursor.getString(cursor.getColumnIndexOrThrow(KEY_URL));
                        String picturename = cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME));
                        int isonsale = cursor.getInt(cursor.getColumnIndexOrThrow(KEY_ISONSALE));
                        String gotourl = cursor.getString(cursor.getColumnIndexOrThrow(KEY_GOTOURL));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(KEY_TITLE));
                        retSplash = new Splash(activityId, version, startdate, enddate, picturename, pictureurl, isonsale, gotourl, title);
                        ret = cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return retSplash;
    }
}
