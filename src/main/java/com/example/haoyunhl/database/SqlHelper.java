/*
 * Opens the app's SQLite file "hyhl.db" at schema version 1 and builds its tables. Each table is
 * keyed by a varchar id. The per-table database classes extend this helper for their own insert,
 * update and read methods. They call its protected GetCount and Exist, and the public Delete,
 * passing a table name. Every helper opens a writable database and closes it before returning, so
 * no connection stays open between calls.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlHelper extends SQLiteOpenHelper {
    private Context context;
    private SQLiteDatabase database;

    public SqlHelper(Context context) {
        // Raising this version number makes SQLiteOpenHelper call onUpgrade on devices that
        // already have the file. onCreate runs only when the file does not exist yet.
        super(context, "hyhl.db", null, 1);
        this.context = context;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All columns are varchar, so numbers and times are stored and compared as text.
        db.execSQL("Create Table If Not Exists User("
                + "id varchar(40) primary key,last_login_time varchar(20),"
                + "status varchar(20),bussiness_type varchar(20),userid varchar(20),lv varchar(20),"
                + "schedule_type_id varchar(20),appid varchar(20),is_review_can_submit varchar(20),"
                + "review_status_name varchar(20),username varchar(20),is_admin varchar(20),sex_name varchar(20),"
                + "image_url varchar(200),u_review varchar(20),business_type_name varchar(20),"
                + "headimgurl varchar(200),apptype varchar(20),mobile varchar(20)" + ")");

        db.execSQL("Create Table If Not Exists UserInfo("
                + "id varchar(40) primary key,appid varchar(20),"
                + "userid varchar(20),wxid varchar(20),username varchar(20),mobile varchar(20),"
                + "authentic_file varchar(20),authentic varchar(20),group_id varchar(20),"
                + "fromusername varchar(20),nickname varchar(20),sex varchar(20),language varchar(20),"
                + "city varchar(200),province varchar(20),country varchar(20),headimgurl varchar(200),"
                + "position varchar(20),subscribe_time varchar(20),unionid varchar(20),status varchar(20),"
                + "is_admin varchar(20),schedule_type_id varchar(20),c_time varchar(20),"
                + "last_login_ip varchar(20),last_login_time varchar(20),unit_name varchar(20),"
                + "unit_address varchar(20),unit_fax varchar(200),bussiness_type varchar(20),"
                + "lv varchar(20),score varchar(200),review varchar(20),source varchar(20),"
                + "u_review varchar(20),business_type_name varchar(20),review_status_name varchar(20),"
                + "is_review_can_submit varchar(20),sex_name varchar(20),image_url varchar(200)" + ")");

        db.execSQL("Create Table If Not Exists BusinessType("
                + "id varchar(40) primary key,name varchar(40)" + ")");

        db.execSQL("Create Table If Not Exists Sex("
                + "id varchar(40) primary key,name varchar(40)" + ")");

        db.execSQL("Create Table If Not Exists ShipTypeMap("
                + "id varchar(40) primary key,name varchar(40)" + ")");
        db.execSQL("Create Table If Not Exists History("
                + "id varchar(40) primary key,name varchar(40),time varchar(30),invitationCode varchar(30)" + ")");
        db.execSQL("Create Table If Not Exists BoatPosition("
                + "id varchar(40) primary key,name varchar(40),UpdateTime varchar(30)" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade only adds BoatPosition and keeps the other tables and their data. "If Not
        // Exists" makes this harmless when the table is already there.
        db.execSQL("Create Table If Not Exists BoatPosition("
                + "id varchar(40) primary key,name varchar(40),UpdateTime varchar(30)" + ")");
    }

    /**
     * Returns the row count of the named table. COUNT(*) always yields exactly one row, so
     * moveToFirst is safe even on an empty table, which gives 0.
     */
    protected long GetCount(String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The table name is joined into the SQL text, so callers pass fixed table names. Only
        // values are bound as parameters.
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
        cursor.moveToFirst();

        long count = cursor.getLong(0);

        db.close();

        return count;
    }

    /**
     * Works on any table with an id column. An id that matches no row deletes nothing and reports
     * no error.
     */
    public void Delete(String id, String tableName) {
        String insertSql = "DELETE FROM " + tableName + "  where id=?";

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(insertSql, new Object[] { id });
        db.close();
    }

    /**
     * Counts the rows whose id matches. Because id is a primary key, the count is 0 or 1, and the
     * method returns true only for 1.
     */
    protected boolean Exist(String id, String tableName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName
                + " where id = ?", new String[] { String.valueOf(id) });
        cursor.moveToFirst();
        long count = cursor.getLong(0);

        db.close();

        return count > 0 ? true : false;
    }
}
