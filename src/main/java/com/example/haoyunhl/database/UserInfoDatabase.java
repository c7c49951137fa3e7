/*
 * Persists user profiles in the SQLite table UserInfo, with one row per profile keyed by id and 40
 * text columns that mirror the fields of UserInfoModel. Writes go through parameterised SQL built
 * from the model's getters, and reads rebuild models from cursor rows by column name. Every public
 * method opens the helper's writable database, runs one statement and closes the database before
 * returning, so calls share no open connection. Callers typically check Exist(id), then choose
 * Insert or update, and later read with Get or GetAll.
 */
package com.example.haoyunhl.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.example.haoyunhl.model.UserInfoModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data-access wrapper over the UserInfo table; the schema and the database file come from
 * SqlHelper, so the column names used here must match the table it creates.
 */
public class UserInfoDatabase extends SqlHelper {

    public UserInfoDatabase(Context context) {
        super(context);
    }

    /**
     * Adds a new row with every column taken from the model, including id. Call Exist first when
     * the id may already be stored, since this method does not check for an existing row.
     */
    public void Insert(UserInfoModel detailSyncModel) {
        // The column list and the four groups of ten placeholders must stay in the same order as
        // the args array below: 40 names, 40 question marks, 40 values. Adding a column means
        // changing all three in step, otherwise execSQL fails on a count mismatch or stores values
        // in the wrong columns.
        String sql="INSERT INTO UserInfo(id,appid,userid,wxid,username,mobile,authentic_file,authentic,group_id,fromusername,nickname,sex,language,city,province,country,headimgurl,position,subscribe_time,unionid,status,is_admin,schedule_type_id,c_time,last_login_ip,last_login_time,unit_name,unit_address,unit_fax,bussiness_type,lv,score,review,source,u_review,business_type_name,review_status_name,is_review_can_submit,sex_name,image_url) VALUES ("
                +"?,?,?,?,?,?,?,?,?,?,"
                +"?,?,?,?,?,?,?,?,?,?,"
                +"?,?,?,?,?,?,?,?,?,?,"
                +"?,?,?,?,?,?,?,?,?,?)";
        // values are bound as text, so a null field is stored as "null"
        Object[] args=new Object[]{
                String.valueOf(detailSyncModel.getId()),
                String.valueOf(detailSyncModel.getAppid()),
                String.valueOf(detailSyncModel.getUserid()),
                String.valueOf(detailSyncModel.getWxid()),
                String.valueOf(detailSyncModel.getUsername()),
                String.valueOf(detailSyncModel.getMobile()),
                String.valueOf(detailSyncModel.getAuthentic_file()),
                String.valueOf(detailSyncModel.getAuthentic()),
                String.valueOf(detailSyncModel.getGroup_id()),
                String.valueOf(detailSyncModel.getFromusername()),
                String.valueOf(detailSyncModel.getNickname()),
                String.valueOf(detailSyncModel.getSex()),
                String.valueOf(detailSyncModel.getLanguage()),
                String.valueOf(detailSyncModel.getCity()),
                String.valueOf(detailSyncModel.getProvince()),
                String.valueOf(detailSyncModel.getCountry()),
                String.valueOf(detailSyncModel.getHeadimgurl()),
                String.valueOf(detailSyncModel.getPosition()),
                String.valueOf(detailSyncModel.getSubscribe_time()),
                String.valueOf(detailSyncModel.getUnionid()),
                String.valueOf(detailSyncModel.getStatus()),
                String.valueOf(detailSyncModel.getIs_admin()),
                String.valueOf(detailSyncModel.getSchedule_type_id()),
                String.valueOf(detailSyncModel.getC_time()),
                String.valueOf(detailSyncModel.getLast_login_ip()),
                String.valueOf(detailSyncModel.getLast_login_time()),
                String.valueOf(detailSyncModel.getUnit_name()),
                String.valueOf(detailSyncModel.getUnit_address()),
                String.valueOf(detailSyncModel.getUnit_fax()),
                String.valueOf(detailSyncModel.getBussiness_type()),
                String.valueOf(detailSyncModel.getLv()),
                String.valueOf(detailSyncModel.getScore()),
                String.valueOf(detailSyncModel.getReview()),
                String.valueOf(detailSyncModel.getSource()),
                String.valueOf(detailSyncModel.getU_review()),
                String.valueOf(detailSyncModel.getBusiness_type_name()),
                String.valueOf(detailSyncModel.getReview_status_name()),
                String.valueOf(detailSyncModel.getIs_review_can_submit()),
                String.valueOf(detailSyncModel.getSex_name()),
                String.valueOf(detailSyncModel.getImage_url())};
        // Logs only the SQL text with its placeholders; the bound values do not appear in the log.
        Log.e("插入前",sql);
        // The database is opened per call and closed right after the single statement, so nothing
        // stays open between calls.
        SQLiteDatabase db=getWritableDatabase();
        db.execSQL(sql,args);
        db.close();
    }

    /**
     * 更新所有
     * @param detailSyncModel
     */
    public void update(UserInfoModel detailSyncModel) {
        // Rewrites every column except id for the row whose id equals the model's id. If no row
        // has that id, SQLite changes nothing and raises no error, so a missing row goes unnoticed
        // here.
        String sql="UPDATE UserInfo SET appid = ?," +
                "userid = ?," +
                "wxid = ?," +
                "username = ?," +
                "mobile = ?," +
                "authentic_file =?," +
                "authentic = ?," +
                "group_id = ?," +
                "fromusername = ?," +
                "nickname = ?," +
                "sex = ?," +
                "language = ?," +
                "city = ?," +
                "province =?," +
                "country = ?," +
                "headimgurl = ?," +
                "position = ?," +
                "subscribe_time = ?," +
                "unionid = ?," +
                "status = ?," +
                "is_admin = ?," +
                "schedule_type_id = ?,"+
                "c_time = ?," +
                "last_login_ip = ?," +
                "last_login_time = ?," +
                "unit_name = ?," +
                "unit_address = ?,"+
                "unit_fax = ?," +
                "bussiness_type = ?," +
                "lv=?," +
                "score = ?," +
                "review = ?," +
                "source = ?," +
                "u_review = ?," +
                "business_type_name = ?,"+
                "review_status_name = ?," +
                "is_review_can_submit = ?,"+
                "sex_name = ?," +
                "image_url = ? "+
                "WHERE id = ?";
        // Values follow the SET order exactly, with the id last for the WHERE clause.
        // last_login_time does not come from the model: it is set to new Date().toString(), the
        // text form of the current time. Any last_login_time value the caller put on the model is
        // therefore discarded by this update.
        Object[] args=new Object[]{
                String.valueOf(detailSyncModel.getAppid()),
                String.valueOf(detailSyncModel.getUserid()),
                String.valueOf(detailSyncModel.getWxid()),
                String.valueOf(detailSyncModel.getUsername()),
                String.valueOf(detailSyncModel.getMobile()),
                String.valueOf(detailSyncModel.getAuthentic_file()),
                String.valueOf(detailSyncModel.getAuthentic()),
                String.valueOf(detailSyncModel.getGroup_id()),
                String.valueOf(detailSyncModel.getFromusername()),
                String.valueOf(detailSyncModel.getNickname()),
                String.valueOf(detailSyncModel.getSex()),
                String.valueOf(detailSyncModel.getLanguage()),
                String.valueOf(detailSyncModel.getCity()),
                String.valueOf(detailSyncModel.getProvince()),
                String.valueOf(detailSyncModel.getCountry()),
                String.valueOf(detailSyncModel.getHeadimgurl()),
                String.valueOf(detailSyncModel.getPosition()),
                String.valueOf(detailSyncModel.getSubscribe_time()),
                String.valueOf(detailSyncModel.getUnionid()),
                String.valueOf(detailSyncModel.getStatus()),
                String.valueOf(detailSyncModel.getIs_admin()),
                String.valueOf(detailSyncModel.getSchedule_type_id()),
                String.valueOf(detailSyncModel.getC_time()),
                String.valueOf(detailSyncModel.getLast_login_ip()),
                new Date().toString(),
                String.valueOf(detailSyncModel.getUnit_name()),
                String.valueOf(detailSyncModel.getUnit_address()),
                String.valueOf(detailSyncModel.getUnit_fax()),
                String.valueOf(detailSyncModel.getBussiness_type()),
                String.valueOf(detailSyncModel.getLv()),
                String.valueOf(detailSyncModel.getScore()),
                String.valueOf(detailSyncModel.getReview()),
                String.valueOf(detailSyncModel.getSource()),
                String.valueOf(detailSyncModel.getU_review()),
                String.valueOf(detailSyncModel.getBusiness_type_name()),
                String.valueOf(detailSyncModel.getReview_status_name()),
                String.valueOf(detailSyncModel.getIs_review_can_submit()),
                String.valueOf(detailSyncModel.getSex_name()),
                String.valueOf(detailSyncModel.getImage_url()),
                String.valueOf(detailSyncModel.getId())};
        // Same open, execute and close pattern as Insert; an exception from execSQL skips the
        // close below it.
        SQLiteDatabase db=getWritableDatabase();
        db.execSQL(sql,args);
        db.close();
    }

    /**
     * Changes a single column of one row. Only value and id are bound as parameters; column is
     * pasted into the SQL text, so it must be a real column name of UserInfo or execSQL throws. A
     * null value or id becomes the string "null" through String.valueOf.
     */
    public void update(String column,String value,String id){
        // For example, column "mobile" gives UPDATE UserInfo SET mobile = ? WHERE id = ?.
        String sql="UPDATE UserInfo SET "+column +" = ? WHERE id = ?";
        Log.e("更新前",sql);
        SQLiteDatabase db=getWritableDatabase();
        // The value is bound first and the id second, matching the order of the two question marks
        // in the statement.
        db.execSQL(sql,new Object[]{String.valueOf(value),String.valueOf(id)});
        db.close();
    }


    /**
     * 更新时间
     * @param id
     */
    public void UpdateDatetime(String id) {
        // Stores System.currentTimeMillis() as a quoted digit string, placed directly into the
        // SQL. The full-model update writes Date.toString() text into the same column, so
        // last_login_time can hold either form depending on which method wrote it last. Code that
        // parses this column must handle both.
        String sql="Update UserInfo set last_login_time='"+System.currentTimeMillis()+"' where id=?";
        SQLiteDatabase db=getWritableDatabase();
        db.execSQL(sql,new Object[]{String.valueOf(id)});
        db.close();
    }

    //GetCount
    public long GetCount() {
        // Opens the database only to count its rows; nothing is modified.
        SQLiteDatabase db=getWritableDatabase();
        String sql="SELECT COUNT(*) FROM UserInfo";
        Cursor cur=db.rawQuery(sql,null);
        // COUNT(*) always returns exactly one row, so moveToFirst succeeds and column 0 holds the
        // count. An empty table gives 0 rather than an empty cursor.
        cur.moveToFirst();
        long count=cur.getLong(0);
        db.close();
        return  count;
    }
    //Exists
    public boolean Exist(String id) {
        // Counts the rows whose id equals the argument. A null id is bound as the text "null", so
        // it matches only a row stored with that literal id.
        SQLiteDatabase db=getWritableDatabase();
        String sql="SELECT COUNT(*) FROM UserInfo where id = ?";
        Cursor cur=db.rawQuery(sql,new String[]{String.valueOf(id)});
        cur.moveToFirst();
        long count=cur.getLong(0);
        db.close();
        // Any count above zero means the id is present. If duplicate rows share the id, the result
        // is still just true.
        return (count>0);
    }

    /**
     * Returns every stored profile as a new list. An empty table gives an empty list, never null.
     */
    public List<UserInfoModel> GetAll() {
        SQLiteDatabase db=getWritableDatabase();
        // Rows come back in ascending order of the id column, so the list order follows how SQLite
        // compares the stored id values.
        String sql="SELECT * FROM UserInfo ORDER BY id ASC ";
        Cursor cur=db.rawQuery(sql,null);
        List<UserInfoModel> detailSyncModels=new ArrayList<UserInfoModel>();
        // moveToNext starts before the first row, so the loop visits each row once and ends when
        // the cursor is exhausted.
        while (cur.moveToNext()) {
            UserInfoModel user = new UserInfoModel();
            // Each column is looked up by name. getColumnIndex returns -1 for a name missing from
            // the result set, and getString then throws, so these names must match the schema
            // exactly. This mapping repeats the one in getUserInfo, so a new column has to be
            // added in both places.
            user.setId(cur.getString(cur.getColumnIndex("id")));
            user.setAppid(cur.getString(cur.getColumnIndex("appid")));
            user.setUserid(cur.getString(cur.getColumnIndex("userid")));
            user.setWxid(cur.getString(cur.getColumnIndex("wxid")));
            user.setUsername(cur.getString(cur.getColumnIndex("username")));
            user.setMobile(cur.getString(cur.getColumnIndex("mobile")));
            user.setAuthentic_file(cur.getString(cur.getColumnIndex("authentic_file")));
            user.setAuthentic(cur.getString(cur.getColumnIndex("authentic")));
            user.setGroup_id(cur.getString(cur.getColumnIndex("group_id")));
            user.setFromusername(cur.getString(cur.getColumnIndex("fromusername")));
            user.setNickname(cur.getString(cur.getColumnIndex("nickname")));
            user.setSex(cur.getString(cur.getColumnIndex("sex")));
            user.setLanguage(cur.getString(cur.getColumnIndex("language")));
            user.setCity(cur.getString(cur.getColumnIndex("city")));
            user.setProvince(cur.getString(cur.getColumnIndex("province")));
            user.setCountry(cur.getString(cur.getColumnIndex("country")));
            user.setHeadimgurl(cur.getString(cur.getColumnIndex("headimgurl")));
            user.setPosition(cur.getString(cur.getColumnIndex("position")));
            user.setSubscribe_time(cur.getString(cur.getColumnIndex("subscribe_time")));
            user.setUnionid(cur.getString(cur.getColumnIndex("unionid")));
            user.setStatus(cur.getString(cur.getColumnIndex("status")));
            user.setIs_admin(cur.getString(cur.getColumnIndex("is_admin")));
            user.setSchedule_type_id(cur.getString(cur.getColumnIndex("schedule_type_id")));
            user.setC_time(cur.getString(cur.getColumnIndex("c_time")));
            user.setLast_login_ip(cur.getString(cur.getColumnIndex("last_login_ip")));
            user.setLast_login_time(cur.getString(cur.getColumnIndex("last_login_time")));
            user.setUnit_name(cur.getString(cur.getColumnIndex("unit_name")));
            user.setUnit_address(cur.getString(cur.getColumnIndex("unit_address")));
            user.setUnit_fax(cur.getString(cur.getColumnIndex("unit_fax")));
            user.setBussiness_type(cur.getString(cur.getColumnIndex("bussiness_type")));
            user.setLv(cur.getString(cur.getColumnIndex("lv")));
            user.setScore(cur.getString(cur.getColumnIndex("score")));
            user.setReview(cur.getString(cur.getColumnIndex("review")));
            user.setSource(cur.getString(cur.getColumnIndex("source")));
            user.setU_review(cur.getString(cur.getColumnIndex("u_review")));
            user.setBusiness_type_name(cur.getString(cur.getColumnIndex("business_type_name")));
            user.setReview_status_name(cur.getString(cur.getColumnIndex("review_status_name")));
            user.setIs_review_can_submit(cur.getString(cur.getColumnIndex("is_review_can_submit")));
            user.setSex_name(cur.getString(cur.getColumnIndex("sex_name")));
            user.setImage_url(cur.getString(cur.getColumnIndex("image_url")));
           detailSyncModels.add(user);
        }
        db.close();
        return detailSyncModels;
    }
    /**
     * Loads the profile with the given id. Returns null when no row matches.
     */
    public UserInfoModel Get(String id){
        // Stays null unless the query returns at least one row; callers must check for null before
        // using the result.
        UserInfoModel userInfo=null;
        SQLiteDatabase db=getWritableDatabase();
        String sql="SELECT * FROM UserInfo where id =? ";
        Cursor cur=db.rawQuery(sql, new String[]{String.valueOf(id)});
        // A new model is built for each matching row, so if several rows share the id, the model
        // returned is the one built from the last row the cursor visits.
        while(cur.moveToNext()){
            userInfo = new UserInfoModel();
            getUserInfo(userInfo,cur);
        }
        db.close();
        return userInfo;
    }

    /**
     * Copies the cursor's current row into the given model, one setter per column looked up by
     * name. The caller must already have moved the cursor onto a valid row. The cursor is not
     * advanced, so calling this twice without moving it fills the same values again.
     */
    private void getUserInfo(UserInfoModel userInfo, Cursor cur) {
        userInfo.setId(cur.getString(cur.getColumnIndex("id")));
        userInfo.setAppid(cur.getString(cur.getColumnIndex("appid")));
        userInfo.setUserid(cur.getString(cur.getColumnIndex("userid")));
        userInfo.setWxid(cur.getString(cur.getColumnIndex("wxid")));
        userInfo.setUsername(cur.getString(cur.getColumnIndex("username")));
        userInfo.setMobile(cur.getString(cur.getColumnIndex("mobile")));
        userInfo.setAuthentic_file(cur.getString(cur.getColumnIndex("authentic_file")));
        userInfo.setAuthentic(cur.getString(cur.getColumnIndex("authentic")));
        userInfo.setGroup_id(cur.getString(cur.getColumnIndex("group_id")));
        userInfo.setFromusername(cur.getString(cur.getColumnIndex("fromusername")));
        userInfo.setNickname(cur.getString(cur.getColumnIndex("nickname")));
        userInfo.setSex(cur.getString(cur.getColumnIndex("sex")));
        userInfo.setLanguage(cur.getString(cur.getColumnIndex("language")));
        userInfo.setCity(cur.getString(cur.getColumnIndex("city")));
        userInfo.setProvince(cur.getString(cur.getColumnIndex("province")));
        userInfo.setCountry(cur.getString(cur.getColumnIndex("country")));
        userInfo.setHeadimgurl(cur.getString(cur.getColumnIndex("headimgurl")));
        userInfo.setPosition(cur.getString(cur.getColumnIndex("position")));
        userInfo.setSubscribe_time(cur.getString(cur.getColumnIndex("subscribe_time")));
        userInfo.setUnionid(cur.getString(cur.getColumnIndex("unionid")));
        userInfo.setStatus(cur.getString(cur.getColumnIndex("status")));
        userInfo.setIs_admin(cur.getString(cur.getColumnIndex("is_admin")));
        userInfo.setSchedule_type_id(cur.getString(cur.getColumnIndex("schedule_type_id")));
        userInfo.setC_time(cur.getString(cur.getColumnIndex("c_time")));
        userInfo.setLast_login_ip(cur.getString(cur.getColumnIndex("last_login_ip")));
        userInfo.setLast_login_time(cur.getString(cur.getColumnIndex("last_login_time")));
        userInfo.setUnit_name(cur.getString(cur.getColumnIndex("unit_name")));
        userInfo.setUnit_address(cur.getString(cur.getColumnIndex("unit_address")));
        userInfo.setUnit_fax(cur.getString(cur.getColumnIndex("unit_fax")));
        userInfo.setBussiness_type(cur.getString(cur.getColumnIndex("bussiness_type")));
        userInfo.setLv(cur.getString(cur.getColumnIndex("lv")));
        userInfo.setScore(cur.getString(cur.getColumnIndex("score")));
        userInfo.setReview(cur.getString(cur.getColumnIndex("review")));
        userInfo.setSource(cur.getString(cur.getColumnIndex("source")));
        userInfo.setU_review(cur.getString(cur.getColumnIndex("u_review")));
        userInfo.setBusiness_type_name(cur.getString(cur.getColumnIndex("business_type_name")));
        userInfo.setReview_status_name(cur.getString(cur.getColumnIndex("review_status_name")));
        userInfo.setIs_review_can_submit(cur.getString(cur.getColumnIndex("is_review_can_submit")));
        userInfo.setSex_name(cur.getString(cur.getColumnIndex("sex_name")));
        userInfo.setImage_url(cur.getString(cur.getColumnIndex("image_url")));
    }

}
