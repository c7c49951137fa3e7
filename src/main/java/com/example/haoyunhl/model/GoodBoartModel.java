/*
 * Holds one boat as strings, plus an Object shipping value and a boolean selection flag. Unlike
 * BoatModel, getters here return fields unchanged, so unset values read null. getIs_replace is the
 * one exception and yields "0" for null or the text "null".
 */
package com.example.haoyunhl.model;

public class GoodBoartModel {
    private String id;
    private String name;
    private String deadweight;// 载重 吨位
    private String registry;// 船籍编号
    private String length;//船只长度 船长
    private String type_name;
    private String width; //船只宽度  船宽
    private String has_cover; //是否有盖布 1有 0没有
    private String has_crane; //是否有钢架 0没有
    private String has_monitor; //是否有监控 0没有
    private String image_url;
    private String review;
    /**
     * It is the only field that is not a String or an Object, and because it is private,
     * setCustomer_is_select is the only way it changes here.
     */
    private boolean customer_is_select=false;  //为了客户是否选中  用一下
    private String is_replace;


    /**
     * Typed Object, so callers must check its type before casting.
     */
    private Object shipping;

    public Object getShipping() {
        return shipping;
    }

    public void setShipping(Object shipping) {
        this.shipping = shipping;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * has_monitor, deadweight, registry and type_name have getters but no setters.
     */
    public String getHas_monitor() {
        return has_monitor;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getHas_crane() {
        return has_crane;
    }

    public void setHas_crane(String has_crane) {
        this.has_crane = has_crane;
    }

    public String getHas_cover() {
        return has_cover;
    }

    public void setHas_cover(String has_cover) {
        this.has_cover = has_cover;
    }

    public String getDeadweight() {
        return deadweight;
    }

    /**
     * Example: null or "null" gives "0", while "1" is returned as "1"; other strings such as ""
     * pass through.
     */
    public String getIs_replace() {
        if(is_replace==null||is_replace.equals("null")){
            return "0";
        }else{
            return is_replace;
        }
    }

    public void setIs_replace(String is_replace) {
        this.is_replace = is_replace;
    }

    public boolean isCustomer_is_select() {
        return customer_is_select;
    }

    public void setCustomer_is_select(boolean customer_is_select) {
        this.customer_is_select = customer_is_select;
    }

    public String getRegistry() {
        return registry;
    }

    /**
     * length and width may be null, so compare or parse them only after a null check.
     */
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getType_name() {
        return type_name;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

}
