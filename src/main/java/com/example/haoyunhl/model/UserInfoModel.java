/*
 * Holds one user's profile as forty-four fields: statistics, typed Object, and forty-three
 * Strings. Every field has a getter, and all but statistics, comment_count, is_change and
 * total_comment_sroce also have a setter, so those four can be read but not changed through this
 * class. Accessors pass references through unchecked, so an unset or null value reads back as
 * null.
 */
package com.example.haoyunhl.model;

public class UserInfoModel {
    /**
     * Typed Object, so a reader must check its runtime type before casting what getStatistics
     * returns.
     */
    private Object statistics;
    /**
     * appid, fromusername, unionid, wxid, id and userid are independent identifier Strings; none
     * is computed from another in this class.
     */
    private String appid;
    /**
     * authentic and authentic_file are separate; setting one leaves the other as it was.
     */
    private String authentic;
    private String authentic_file;
    /**
     * business_type_name sits beside bussiness_type and is not derived from it here, so updating
     * one through its setter leaves the other unchanged until it is set too.
     */
    private String business_type_name;
    private String bussiness_type;
    /**
     * c_time, last_login_time and subscribe_time are plain text; no date format is parsed or
     * checked.
     */
    private String c_time;
    private String city;
    /**
     * comment_count, score and total_comment_sroce are text, so any sum or average needs parsing,
     * with null and non-numeric values handled.
     */
    private String comment_count;
    private String country;
    private String fromusername;
    /**
     * group_id, position and schedule_type_id are plain Strings, not resolved against any other
     * data here.
     */
    private String group_id;
    private String headimgurl;
    private String id;
    private String image_url;
    /**
     * is_admin, is_change and is_review_can_submit are text flags, not booleans, so checks compare
     * their string values.
     */
    private String is_admin;
    private String is_change;
    private String is_review_can_submit;
    private String language;
    /**
     * Stored as given; no address format is checked.
     */
    private String last_login_ip;
    private String last_login_time;
    private String lv;
    /**
     * mobile is a String, so a leading zero or plus sign is kept exactly as set.
     */
    private String mobile;
    private String nickname;
    private String position;
    /**
     * province, city and country are free text, each set on its own with no cross-check.
     */
    private String province;
    /**
     * review, review_status_name and u_review are three separate fields; setReview changes neither
     * the status name nor u_review.
     */
    private String review;
    private String review_status_name;
    private String schedule_type_id;
    private String score;
    /**
     * sex and sex_name are stored apart; setSex does not refresh sex_name, so both must be set
     * together.
     */
    private String sex;
    private String sex_name;
    private String source;
    /**
     * status and source are text codes that this class does not interpret.
     */
    private String status;
    private String subscribe_time;
    private String total_comment_sroce;
    private String u_review;
    private String unionid;
    /**
     * unit_address, unit_fax and unit_name are independent free-text fields.
     */
    private String unit_address;
    private String unit_fax;
    private String unit_name;
    private String userid;
    /**
     * username and nickname are separate names; neither fills in the other.
     */
    private String username;
    private String wxid;

    /**
     * Getters return the stored reference directly, so a field that was never set reads as null.
     */
    public String getAppid() {
        return appid;
    }

    public String getAuthentic() {
        return authentic;
    }

    public String getAuthentic_file() {
        return authentic_file;
    }

    public String getBusiness_type_name() {
        return business_type_name;
    }

    public String getBussiness_type() {
        return bussiness_type;
    }

    public String getC_time() {
        return c_time;
    }

    public String getCity() {
        return city;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getCountry() {
        return country;
    }

    public String getFromusername() {
        return fromusername;
    }

    public String getGroup_id() {
        return group_id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getIs_change() {
        return is_change;
    }

    public String getIs_review_can_submit() {
        return is_review_can_submit;
    }

    public String getLanguage() {
        return language;
    }

    public String getLast_login_ip() {
        return last_login_ip;
    }

    public String getLast_login_time() {
        return last_login_time;
    }

    public String getLv() {
        return lv;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPosition() {
        return position;
    }

    public String getProvince() {
        return province;
    }

    public String getReview() {
        return review;
    }

    public String getReview_status_name() {
        return review_status_name;
    }

    public String getSchedule_type_id() {
        return schedule_type_id;
    }

    public String getScore() {
        return score;
    }

    public String getSex() {
        return sex;
    }

    public String getSex_name() {
        return sex_name;
    }

    public String getSource() {
        return source;
    }

    /**
     * Returns the Object as stored, with no cast or copy.
     */
    public Object getStatistics() {
        return statistics;
    }

    public String getStatus() {
        return status;
    }

    public String getSubscribe_time() {
        return subscribe_time;
    }

    public String getTotal_comment_sroce() {
        return total_comment_sroce;
    }

    public String getU_review() {
        return u_review;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getUnit_address() {
        return unit_address;
    }

    public String getUnit_fax() {
        return unit_fax;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getWxid() {
        return wxid;
    }

    /**
     * Each setter replaces only its own field with the argument, null included, without trimming
     * or validation.
     */
    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAuthentic(String authentic) {
        this.authentic = authentic;
    }

    public void setAuthentic_file(String authentic_file) {
        this.authentic_file = authentic_file;
    }

    public void setBusiness_type_name(String business_type_name) {
        this.business_type_name = business_type_name;
    }

    public void setBussiness_type(String bussiness_type) {
        this.bussiness_type = bussiness_type;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFromusername(String fromusername) {
        this.fromusername = fromusername;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_review_can_submit(String is_review_can_submit) {
        this.is_review_can_submit = is_review_can_submit;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLast_login_ip(String last_login_ip) {
        this.last_login_ip = last_login_ip;
    }

    public void setLast_login_time(String last_login_time) {
        this.last_login_time = last_login_time;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public void setReview_status_name(String review_status_name) {
        this.review_status_name = review_status_name;
    }

    public void setSchedule_type_id(String schedule_type_id) {
        this.schedule_type_id = schedule_type_id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSex_name(String sex_name) {
        this.sex_name = sex_name;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubscribe_time(String subscribe_time) {
        this.subscribe_time = subscribe_time;
    }

    public void setU_review(String u_review) {
        this.u_review = u_review;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUnit_address(String unit_address) {
        this.unit_address = unit_address;
    }

    public void setUnit_fax(String unit_fax) {
        this.unit_fax = unit_fax;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }
}
