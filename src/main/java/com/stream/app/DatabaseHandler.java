/*
 * Stores three values, a language code, a login ID and an event code, each in its own one-column
 * SQLite table with no key, so duplicate rows are allowed. Each table has four methods: a
 * row-count emptiness check, an insert that adds a row, an update that rewrites every row, and a
 * fetch that reads the last row. Used together, they let each table hold one current value. The
 * helper opens the database file lazily, on the first getReadableDatabase or getWritableDatabase
 * call, and most methods close it again afterwards.
 */
package com.stream.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Database Handler for Mobile Application Database Storage.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper compares this with the version stored in the file: it calls onCreate when
     * the file is new and onUpgrade when the stored version is lower.
     */
    private final static String DATABASE_NAME = "database_stream_app.db";
    private final static int DATABASE_VERSION = 1;
    public final static String TABLE_LANG = "lang";
    public final static String TABLE_USER = "userData";
    public final static String TABLE_EVENT_CODE = "codeData";
    public final static String LOGIN_ID = "login_id";
    public final static String EVENT_CODE = "event_code";
    public final static String LANGUAGE = "language";

    // Create Tables Statements
    private static final String CREATE_TABLE_LANG = "CREATE TABLE "
            + TABLE_LANG + " (" + LANGUAGE + " TEXT)";

    /**
     * Login IDs are stored as INTEGER, but fetchUserId hands them back as strings.
     */
    private static final String CREATE_TABLE_USER = "CREATE TABLE "
            + TABLE_USER + " (" + LOGIN_ID + " INTEGER)";

    private static final String CREATE_TABLE_EVENT_CODE = "CREATE TABLE " + TABLE_EVENT_CODE + " (" + EVENT_CODE + " INTEGER)";
    /**
     * Default class constructor.
     * @param context   {@link Context}
     */
    public DatabaseHandler(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only once, when the database file is first created.
        db.execSQL(CREATE_TABLE_LANG);
        db.execSQL(CREATE_TABLE_USER);
        db.execSQL(CREATE_TABLE_EVENT_CODE);

        Log.e("CREATE_TABLE_EVENT_CODE", CREATE_TABLE_EVENT_CODE);
        Log.e("CREATE_TABLE_USER", CREATE_TABLE_USER);
        Log.i("CREATE_TABLE_LANG", CREATE_TABLE_LANG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps each drop from failing when that table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LANG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EVENT_CODE);

    }

    /**
     * Method to check if table is empty or not.
     * @return boolean
     */
    public boolean isEmptyTABLE_USER() {
        // COUNT(*) always yields exactly one row, so moveToFirst lands on it; a count of 0, for
        // example after clearTables, makes this return true.
        boolean isEmpty = false;
        String query = "SELECT COUNT(*) FROM " + TABLE_USER;

        Cursor cur = this.getReadableDatabase().rawQuery(query, null);
        if(cur != null) {
            cur.moveToFirst();
            if(cur.getInt(0) == 0) {
                isEmpty = true;
            }
            cur.close();
        }

        return isEmpty;
    }

    /**
     * Method to insert login Id to the table.
     * @param id    Login Id
     */
    public void insertUserId(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LOGIN_ID, id);
        // Each call adds another row rather than replacing one, so repeated inserts leave several
        // rows, and fetchUserId reads only the last.
        db.insert(TABLE_USER, null, values);
        db.close();
    }

    /**
     * Method to fetch data from table.
     * @return  HashMap<String, String>
     */
    public HashMap<String, String> fetchUserId() {
        HashMap<String, String> result = new HashMap<String, String>();
        String query = "SELECT * FROM " + TABLE_USER;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // moveToLast returns false on an empty table, and the map then stays empty; otherwise the
        // integer is turned into a string, e.g. 42 becomes "42" under the LOGIN_ID key.
        if(cursor.moveToLast()) {
            result.put(LOGIN_ID, cursor.getInt(cursor.getColumnIndex(LOGIN_ID)) + "");
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * Method to update data from table
     * @param id    Login Id {@link Integer}
     */
    public void updateUserId(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LOGIN_ID, id);
        // A null where clause updates every row, so all stored IDs become the new one; on an empty
        // table nothing is written, so an insert is needed first.
        db.update(TABLE_USER, values, null, null);
        db.close();
    }

    /**
     * Same counting approach as isEmptyTABLE_USER, applied to the event code table.
     */
    public boolean isEmptyTABLE_EVENT() {
        boolean isEmpty = false;
        String query = "SELECT COUNT(*) FROM " + TABLE_EVENT_CODE;

        Cursor cur = this.getReadableDatabase().rawQuery(query, null);
        if(cur != null) {
            cur.moveToFirst();
            if(cur.getInt(0) == 0) {
                isEmpty = true;
            }
            cur.close();
        }

        return isEmpty;
    }

    /**
     * Adds a new row each call; fetchEventCode reads only the most recently returned row.
     */
    public void insertEventCode(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EVENT_CODE, id);
        db.insert(TABLE_EVENT_CODE, null, values);
        Log.e("EVENT_CODE", id + "");
        db.close();
    }

    public HashMap<String, String> fetchEventCode() {
        HashMap<String, String> result = new HashMap<String, String>();
        String query = "SELECT * FROM " + TABLE_EVENT_CODE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // An empty table leaves the map empty; otherwise the code is returned as a string under
        // the EVENT_CODE key.
        if(cursor.moveToLast()) {
            result.put(EVENT_CODE, cursor.getInt(cursor.getColumnIndex(EVENT_CODE)) + "");
        }

        cursor.close();
        db.close();
        return result;
    }

    public void updateEventCode(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(EVENT_CODE, id);
        // With no where clause, every event code row is overwritten, and nothing happens if the
        // table is empty.
        db.update(TABLE_EVENT_CODE, values, null, null);
        db.close();
    }

    /**
     * Method to check if table is empty or not.
     * @return boolean
     */
    public boolean isEmptyTABLE_LANG() {
        boolean isEmpty = false;
        String query = "SELECT COUNT(*) FROM " + TABLE_LANG;

        // Returns true when the language table has zero rows.
        Cursor cur = this.getWritableDatabase().rawQuery(query, null);
        if(cur != null) {
            cur.moveToFirst();
            if(cur.getInt(0) == 0) {
                isEmpty = true;
            }
            cur.close();
        }

        return isEmpty;
    }

    /**
     * Method to insert language to the table.
     * @param lang  Language ISO Name, eg: en
     */
    public void insertLanguage(String lang) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LANGUAGE, lang);
        // Adds a row; fetchLang reads the last one, so the newest insert is the one returned.
        db.insert(TABLE_LANG, null, values);
        db.close();
    }

    /**
     * Insert the default language in application.
     */
    public void insertAlldefaultLang() {
        // Has the same effect as insertLanguage("en").
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LANGUAGE, "en");
        db.insert(TABLE_LANG, null, values);
        db.close();
    }

    /**
     * Method to fetch data from table.
     * @return  String
     */
    public String fetchLang() {
        String result = "";
        String query = "SELECT * FROM " + TABLE_LANG;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        // An empty table returns the initial ""; a NULL language value concatenated onto it yields
        // the text "null".
        if(cursor.moveToLast()) {
            result = result + cursor.getString(cursor.getColumnIndex(LANGUAGE));
        }

        cursor.close();
        db.close();
        return result;
    }

    /**
     * Method to update data from table
     * @param lang  Language ISO Name {@link String}
     */
    public void updateLanguage(String lang) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(LANGUAGE, lang);
        // Sets every row to the given language, and does nothing when the table is empty.
        db.update(TABLE_LANG, values, null, null);
        db.close();
    }

    /**
     * Delete All Table Data.
     */
    public void clearTables() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Null where clauses delete all rows but keep the tables, so each isEmpty method returns
        // true afterwards.
        db.delete(TABLE_LANG, null, null);
        db.delete(TABLE_USER, null, null);
        db.delete(TABLE_EVENT_CODE, null, null);
        db.close();
    }

}
