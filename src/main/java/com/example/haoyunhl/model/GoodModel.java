/*
 * Holds one cargo listing as strings, with user, deal and dealed kept as untyped Object values.
 * Most getters return fields unchanged, so unset values read null. getTonnage_min and
 * getTonnage_max turn null into "", getIs_replace turns null or "null" into "", and getVipident
 * turns the same cases into "0". Numeric-looking fields such as weight, price and tonnage stay
 * text and are never parsed here.
 */
package com.example.haoyunhl.model;

public class GoodModel {
    private String id;  // 货盘订单id
    private String name;// 货品名称
    private String weight; // 重量  吨
    private String price; // 运费单价
    /**
     * is_replace yields "" here for null or "null", while BoatModel and GoodBoartModel map the
     * same case to "0"; check which class a caller holds before comparing.
     */
    private String is_replace;
    private String deal_status;
    private String c_time; // 创建时间
    /**
     * b_date and b_time are separate text fields; nothing combines them or checks them against
     * each other.
     */
    private String b_date;
    private String b_time; // 装货时间  开始时间
    private String e_time; // 卸货时间  结束时间
    private String price_unit; // 单价 时间单位 1 天  2 月
    private String cargo_type;
    private String e_port_name;
    private String b_port_name;
    private String remark; //备注
    private String is_stop; //是否停运  0 运营 1 停运
    private String is_see;
    private String is_deal;
    private String is_delete;
    private String show_time;// 1 按时间显示，如果不设置时间，此属性默认为0
    private String show_weight;// 1 是重量，0 面议
    private String req_count;// 货盘请求数量
    private String u_time;
    private String e_port; // destination_port_id 终点id
    private String b_port;  //departing_port_id 起点id
    private String uid; // uid
    private String show_unit; // 1吨 2 袋 3 箱
    private String show_type; // show_type   1 普通   2 精选  3 爆单
    private String day_num; //委托时间
    private String a_cargo_owner_name; // 隐藏 委托名称
    /**
     * tonnage_max and tonnage_min are independent text, and no check keeps min at or below max.
     */
    private String tonnage_max; // 最大吨位

    private String tonnage_min; // 最小吨位
    /**
     * user, deal and dealed are untyped; only user has a setter, and callers must check the
     * runtime type before casting.
     */
    private Object user;
    private Object deal;
    private Object dealed;
    /**
     * image_url returns null when unset, unlike BoatModel's getter, which returns "".
     */
    private String image_url;
    private String b_port_address; // 起始码头地址
    private String e_port_address; // 终点码头地址
    private String parent_b_port_name; //父级起始码头名称
    private String parent_e_port_name; //父级终点码头名称
    private String a_cargo_price; // 隐藏 委托价格
    private String a_cargo_owner_mobile; // 隐藏  委托间手机号




    //vip身份标识
    private String vipident;

    // 为空或 "null" 时按 "0" 返回
    public String getVipident() {
        if(vipident==null||vipident.equals("null")){
            return "0";
        }else{
            return vipident;
        }
    }

    public void setVipident(String vipident) {
        this.vipident = vipident;
    }

    public String getB_date() {
        return b_date;
    }

    public String getB_port() {
        return b_port;
    }

    public String getB_port_name() {
        return b_port_name;
    }

    public String getB_time() {
        return b_time;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public String getDeal_status() {
        return deal_status;
    }

    public String getE_port() {
        return e_port;
    }

    public String getE_port_name() {
        return e_port_name;
    }

    public String getE_time() {
        return e_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_deal() {
        return is_deal;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public String getParent_b_port_name() {
        return parent_b_port_name;
    }

    public String getParent_e_port_name() {
        return parent_e_port_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_unit() {
        return price_unit;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * req_count is a count held as text, so parse it before comparing numerically; for example,
     * "10" sorts before "9" as a string.
     */
    public String getReq_count() {
        return req_count;
    }

    /**
     * The getter adds no default, so an unset show_time returns null rather than "0".
     */
    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getShow_unit() {
        return show_unit;
    }

    public String getShow_weight() {
        return show_weight;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Object getUser() {
        return user;
    }

    public void setUser(Object user) {
        this.user = user;
    }

    /**
     * weight is plain text; nothing here links it to show_weight or show_unit.
     */
    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    public String getIs_see() {
        return is_see;
    }

    public void setIs_see(String is_see) {
        this.is_see = is_see;
    }

    /**
     * Null becomes ""; for example, an unset min with a max of "500" gives "" and "500", with no
     * null check needed.
     */
    public String getTonnage_min() {
        if(tonnage_min==null){
            return "";
        }
        return tonnage_min;
    }

    public void setTonnage_min(String tonnage_min) {
        this.tonnage_min = tonnage_min;
    }

    /**
     * Example: null gives "", the text "null" gives "", and "1" gives "1"; an empty string also
     * returns "".
     */
    public String getIs_replace() {
        if(is_replace==null||is_replace.equals("null")){
            return "";
        }else{
            return is_replace;
        }
    }

    public void setIs_replace(String is_replace) {
        this.is_replace = is_replace;
    }

    public String getTonnage_max() {
        if(tonnage_max==null){
            return "";
        }
        return tonnage_max;
    }

    public void setTonnage_max(String tonnage_max) {
        this.tonnage_max = tonnage_max;
    }

    public Object getDeal() {
        return deal;
    }

    public Object getDealed() {
        return dealed;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    /**
     * Returns the stored text; the 0/1 meaning is not checked, so any other value passes through.
     */
    public String getIs_stop() {
        return is_stop;
    }

    public void setIs_stop(String is_stop) {
        this.is_stop = is_stop;
    }



    public String getE_port_address() {
        return e_port_address;
    }
    /**
     * day_num is text; it is returned unchanged and may be null.
     */
    public String getDay_num() {
        return day_num;
    }

    public String getB_port_address() {
        return b_port_address;
    }
    /**
     * Returns null when unset; no masking or formatting is applied to the stored name.
     */
    public String getA_cargo_owner_name() {
        return a_cargo_owner_name;
    }

    public String getA_cargo_owner_mobile() {
        return a_cargo_owner_mobile;
    }
}
