/*
 * An SQLite helper for the "ais" database, which holds a menu table of entries with JPEG-encoded
 * icons and a message table whose schema comes from PesanDiterima. Every version bump drops both
 * tables and recreates them, so all stored rows are lost. Writers open a writable database and
 * insert, update or delete rows, while readers turn cursor rows back into AisMenu or PesanDiterima
 * objects. getAllPesan filters messages by the user id kept in Preferences, which the messaging
 * service writes in its text form. Some methods close the database after use and others leave it
 * open.
 */
package miledor.mobile.ais.ecampus.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import miledor.mobile.ais.ecampus.model.AisMenu;
import miledor.mobile.ais.ecampus.model.PesanDiterima;

public class DatabaseHelper extends SQLiteOpenHelper{

    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 4;

    private static final String DATABASE_NAME = "ais";

    /**
     * Kept only so getAllPesan can read the current user id from Preferences.
     */
    Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The code column is the lookup key for getMenuByCode, updateMenu and deleteMenu, yet it
        // is not declared unique, so several rows can share a code and the update and delete then
        // apply to all of them.
        String CREATE_TABLE_MENU = "CREATE TABLE menu("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "name TEXT,"
                + "url_icon TEXT,"
                + "url TEXT,"
                + "code INTEGER,"
                + "parent INTEGER,"
                + "icon BLOB)";
        db.execSQL(CREATE_TABLE_MENU);
        db.execSQL(PesanDiterima.CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration is done: both tables are dropped and recreated, whatever oldVersion and
        // newVersion are.
        db.execSQL("DROP TABLE IF EXISTS menu");
        db.execSQL("DROP TABLE IF EXISTS " + PesanDiterima.TABLE_NAME);
        onCreate(db);
    }
    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. The tanggal text is stored
     * exactly as the caller formatted it.
     */
    public long insertPesan(PesanDiterima pesanDiterima) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        // Because id is left out of the values, AUTOINCREMENT supplies it and the id held by the
        // passed object is ignored.
        ContentValues values = new ContentValues();
        // `id` will be inserted automatically.
        values.put(PesanDiterima.COLUMN_TITLE, pesanDiterima.getTitle());
        values.put(PesanDiterima.COLUMN_BODY, pesanDiterima.getBody());
        values.put(PesanDiterima.COLUMN_USER_ID, pesanDiterima.getUserId());
        values.put(PesanDiterima.COLUMN_URL, pesanDiterima.getUrl());
        values.put(PesanDiterima.COLUMN_ISDIBACA, pesanDiterima.getIsDibaca());
        values.put(PesanDiterima.COLUMN_TANGGAL, pesanDiterima.getTanggal());

        // insert row
        long id = db.insert(PesanDiterima.TABLE_NAME, null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }
    /**
     * Returns the new row id, or -1 on failure; menu.getIcon() has to be non-null, since it is
     * compressed before the insert.
     */
    public long insertMenu(AisMenu menu) {
        // get writable database as we want to write data
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // `id` will be inserted automatically.
        values.put("name", menu.getName());
        values.put("code", menu.getCode());
        values.put("parent", menu.getParent());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The icon is re-encoded as JPEG at full quality. JPEG keeps no alpha channel, so
        // transparency in the icon does not survive storage.
        menu.getIcon().compress(Bitmap.CompressFormat.JPEG, 100, stream);
        values.put("icon", stream.toByteArray());
        values.put("url", menu.getUrl());
        values.put("url_icon", menu.getUrlIcon());

        // insert row
        long id = db.insert("menu", null, values);

        // close db connection
        db.close();

        // return newly inserted row id
        return id;
    }
    /**
     * Expects at least one row with this code to exist and builds the menu from the first one
     * returned.
     */
    public AisMenu getMenuByCode(int code){
        // get readable database as we are not inserting anything
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query("menu", new String[] {"id", "name", "url_icon", "url", "code", "parent", "icon"}, "code=?",
                new String[] { String.valueOf(code) }, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();

        byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
        // decodeByteArray yields null for bytes it cannot decode, and that null is passed into the
        // AisMenu.
        Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);

        String name = cursor.getString(cursor.getColumnIndex("name"));
        String urlIcon = cursor.getString(cursor.getColumnIndex("url_icon"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        int menuCode = cursor.getInt(cursor.getColumnIndex("code"));
        int parent = cursor.getInt(cursor.getColumnIndex("parent"));

        AisMenu aisMenu = new AisMenu(name, urlIcon, url, menuCode, bitmap, parent);

        cursor.close();

        // return menu
        return aisMenu;
    }

    /**
     * Returns an empty list when the table has no rows. Without an ORDER BY, the order of the list
     * is whatever order SQLite returns.
     */
    public ArrayList<AisMenu> getAllMenus() {
        ArrayList<AisMenu> aisMenus = new ArrayList<AisMenu>();

        // Select All Query
        String selectQuery = "SELECT  * FROM menu";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                byte[] iconBytes = cursor.getBlob(cursor.getColumnIndex("icon"));
                Bitmap bitmap = BitmapFactory.decodeByteArray(iconBytes, 0, iconBytes.length);

                String name = cursor.getString(cursor.getColumnIndex("name"));
                String urlIcon = cursor.getString(cursor.getColumnIndex("url_icon"));
                String url = cursor.getString(cursor.getColumnIndex("url"));
                int code = cursor.getInt(cursor.getColumnIndex("code"));
                int parent = cursor.getInt(cursor.getColumnIndex("parent"));

                AisMenu aisMenu = new AisMenu(name, urlIcon, url, code, bitmap, parent);

                // adding to list
                aisMenus.add(aisMenu);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return menu list
        return aisMenus;
    }
    /**
     * Expects a row with this id to exist; because the id is an int, it is concatenated straight
     * into the query text.
     */
    public PesanDiterima getPesanById(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT  * FROM " + PesanDiterima.TABLE_NAME + " WHERE " + PesanDiterima.COLUMN_ID + " = " + id;
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor != null)
            cursor.moveToFirst();

        int pesanId = cursor.getInt(cursor.getColumnIndex(PesanDiterima.COLUMN_ID));
        String title = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_TITLE));
        String body = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_BODY));
        String url = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_URL));
        String userId = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_USER_ID));
        String tanggal = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_TANGGAL));
        int isDibaca = cursor.getInt(cursor.getColumnIndex(PesanDiterima.COLUMN_ISDIBACA));

        PesanDiterima pesanDiterima = new PesanDiterima(pesanId, title, body, url, userId, isDibaca, tanggal);

        cursor.close();

        // return message
        return pesanDiterima;
    }
    public ArrayList<PesanDiterima> getAllPesan() {
        ArrayList<PesanDiterima> pesanDiterimas = new ArrayList<PesanDiterima>();
        Preferences preferences = new Preferences();
        int user_id = preferences.getInt(context, Constants.KEY_USER_ID, 0);
        // The user id is quoted, so the comparison is against the text form written at insert
        // time: user 42 gives WHERE user_id = '42', and a missing preference gives '0'.
        String selectQuery = "SELECT  * FROM " + PesanDiterima.TABLE_NAME + " WHERE " + PesanDiterima.COLUMN_USER_ID + " = " + "'" + user_id + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(PesanDiterima.COLUMN_ID));
                String title = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_TITLE));
                String body = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_BODY));
                String url = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_URL));
                String userId = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_USER_ID));
                String tanggal = cursor.getString(cursor.getColumnIndex(PesanDiterima.COLUMN_TANGGAL));
                int isDibaca = cursor.getInt(cursor.getColumnIndex(PesanDiterima.COLUMN_ISDIBACA));

                PesanDiterima pesanDiterima = new PesanDiterima(id, title, body, url, userId, isDibaca, tanggal);

                // adding to list
                pesanDiterimas.add(pesanDiterima);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // return message list
        return pesanDiterimas;
    }
    /**
     * The tanggal column is not put, so the stored date is kept. Returns how many rows matched
     * getId(), or 0 if none did.
     */
    public int updatePesan(PesanDiterima pesanDiterima) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(PesanDiterima.COLUMN_TITLE, pesanDiterima.getTitle());
        values.put(PesanDiterima.COLUMN_BODY, pesanDiterima.getBody());
        values.put(PesanDiterima.COLUMN_USER_ID, pesanDiterima.getUserId());
        values.put(PesanDiterima.COLUMN_URL, pesanDiterima.getUrl());
        values.put(PesanDiterima.COLUMN_ISDIBACA, pesanDiterima.getIsDibaca());

        // updating row
        return db.update(PesanDiterima.TABLE_NAME, values, PesanDiterima.COLUMN_ID + " = ?",
                new String[]{String.valueOf(pesanDiterima.getId())});
    }
    /**
     * Counts rows by loading them all into a cursor and reading getCount, rather than using
     * COUNT(*).
     */
    public int getMenusCount() {
        String countQuery = "SELECT  * FROM menu";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        // return count
        return count;
    }
    /**
     * Rows are matched by code rather than id; the return value is the number of rows changed.
     */
    public int updateMenu(AisMenu menu) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("name", menu.getName());
        values.put("code", menu.getCode());
        values.put("parent", menu.getParent());

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        menu.getIcon().compress(Bitmap.CompressFormat.JPEG, 100, stream);
        values.put("icon", stream.toByteArray());
        values.put("url", menu.getUrl());
        values.put("url_icon", menu.getUrlIcon());

        // updating row
        return db.update("menu", values, "code = ?",
                new String[]{String.valueOf(menu.getCode())});
    }
    /**
     * A null where-clause deletes every row. The AUTOINCREMENT counter is not reset, so later
     * inserts continue from the highest id used before.
     */
    public void clearMenu() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("menu", null, null);
        db.close();
    }
    /**
     * Deletes every row whose code matches the given menu's code.
     */
    public void deleteMenu(AisMenu menu) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("menu", "code = ?", new String[] { String.valueOf(menu.getCode()) });
        db.close();
    }
}
