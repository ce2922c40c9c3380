package io.itit.lib.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: the key/value rows of the data table, and the tables pages make themselves.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String NAME = "itit.db";
    private static DBHelper instance;

    private final Context context;

    private DBHelper(Context context) {
        // Schema version 1. onUpgrade does nothing, so raising this number runs no migration.
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // key is the primary key, so each key has at most one row, and insertValue's
        // CONFLICT_REPLACE depends on that.
        db.execSQL("CREATE TABLE data (key TEXT PRIMARY KEY, value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Opens the application's database on first use; ITITApplication does it at start. */
    public static synchronized DBHelper getDaoSession(Context context) {
        // The helper is held for the application context. Any context of the same application
        // reuses it, and only a different application context replaces it.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** The row of the key, or null. */
    public static Data getDataByKey(String key) {
        // The static methods use instance, so getDaoSession must have run first.
        try (Cursor cursor = instance.getDatabase().rawQuery("SELECT value FROM data WHERE key = ?", new String[]{key})) {
            return cursor.moveToFirst() ? new Data(key, cursor.getString(0)) : null;
        }
    }

    /** Inserts the row, or replaces the value of the key. */
    public static void insertValue(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        instance.getDatabase().insertWithOnConflict("data", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
