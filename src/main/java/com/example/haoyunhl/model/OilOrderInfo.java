/*
 * Holds one fuel-station order as flat text fields, each read and written through its own getter
 * and setter, with no parsing or conversion, so a value stays the string it was given. A few
 * getters normalise missing values on read: getIs_direct and getShare_url return "" for null, the
 * literal text "null" or empty, getCode returns "" for null or "null", and getBalance,
 * getAllowance and getCredit return "0" in those three cases. getIs_appraise maps only null to "".
 * Every other getter returns the raw field, which may be null. No field depends on another and no
 * call order is required.
 */
package com.example.haoyunhl.model;

/**
 * 加油站订单
 */
public final class OilOrderInfo {

    private String id;//订单ID

    private String address;//加油站的地址

    /**
     * site_name and stationname are two separate fields, and setting one leaves the other
     * unchanged, so a caller must read whichever one the data filled.
     */
    private String site_name;//加油站名称
    private String qrcodepic;//二维码地址
    private String payment_status;//支付状态

    /**
     * qrnum and oddnum are stored independently, and no getter here falls back from one to the
     * other; a caller that wants oddnum to replace qrnum must choose between them itself.
     */
    private String qrnum;//核销码
    private String pic;//加油站图标图片地址
    private String stationname;//加油站名称
    private String oilingdate;//有效期
    private String is_miss;//是否退款
    private String ordernumber;//订单号
    private String qrcode;

    private String site_address;
    private String site_aspect;
    private String oddnum;//核销码 替补上面的qrnum的值
    private String special_code;//特殊的加油卡号
    /**
     * Kept as the raw code, for example "LC" or "JS", and getDeduct_type returns it unchanged,
     * null included.
     */
    private String deduct_type;//优惠方案：LC 列车补贴 / JS 递减
    private String status;
    private String time;
    private String title;
    private String shipname;
    /**
     * Held as the text "0" or "1" rather than a number, so callers compare strings.
     */
    private String subtype;// 加油卡类型  0 服务卡  1 面值卡
    private String amount;// 面值卡充值金额
    private String site_id;
    /**
     * A null value reads back as "" through getIs_appraise, so a caller sees an empty string
     * rather than any of the 0, 1 or 2 codes.
     */
    private String is_appraise;//'0 未检测状态 1 已经评价 2检测未评价
    private String is_direct;
    private String share_url;
    private String code;
    private String balance;
    private String allowance;//津贴
    private String credit;//已循环基金
    private String stock;//剩余天数
    private String listing_price;//停靠费
    private String examine_tel;//联系电话
    private String oilstatus;
    private String billstatus;
    private String distance;//距离船
    private String is_reflow;//是否回流 0 否 1 是
    private String reflow_node;//回流节点
    private String reflow_price;//回流价格

    public String getIs_direct() {
        // All three cases collapse to "": for example, a stored value of the text "null" reads
        // back as "", the same as an empty or absent one.
        if (is_direct == null || is_direct.equals("null") || is_direct.equals("")) {
            return "";
        }
        return is_direct;
    }

    public void setIs_direct(String is_direct) {
        this.is_direct = is_direct;
    }

    public String getCode() {
        // Unlike getIs_direct there is no empty-string check here, but an empty code still comes
        // back as "" because it is returned unchanged.
        if (code == null || code.equals("null")) {
            return "";
        }
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDeduct_type() {
        return deduct_type;
    }

    public void setDeduct_type(String deduct_type) {
        this.deduct_type = deduct_type;
    }

    public String getBalance() {
        if (balance == null || balance.equals("null") || balance.equals("")) {
            // Defaults to "0" rather than "", so a caller that parses the result as a number gets
            // zero; for example, a stored "null" reads back as "0".
            return "0";
        }
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getAllowance() {
        // Same rule as getBalance: null, "null" or "" all read as "0".
        if (allowance == null || allowance.equals("null") || allowance.equals("")) {
            return "0";
        }
        return allowance;
    }

    public void setAllowance(String allowance) {
        this.allowance = allowance;
    }

    public String getCredit() {
        // Same "0" default as getBalance and getAllowance.
        if (credit == null || credit.equals("null")||credit.equals("")) {
            return "0";
        }
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getListing_price() {
        return listing_price;
    }

    public void setListing_price(String listing_price) {
        this.listing_price = listing_price;
    }

    public String getExamine_tel() {
        return examine_tel;
    }

    public void setExamine_tel(String examine_tel) {
        this.examine_tel = examine_tel;
    }

    public String getOilstatus() {
        return oilstatus;
    }

    public void setOilstatus(String oilstatus) {
        this.oilstatus = oilstatus;
    }

    public String getBillstatus() {
        return billstatus;
    }

    public void setBillstatus(String billstatus) {
        this.billstatus = billstatus;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_reflow() {
        return is_reflow;
    }

    public void setIs_reflow(String is_reflow) {
        this.is_reflow = is_reflow;
    }

    public String getReflow_node() {
        return reflow_node;
    }

    public void setReflow_node(String reflow_node) {
        this.reflow_node = reflow_node;
    }

    public String getReflow_price() {
        return reflow_price;
    }

    public void setReflow_price(String reflow_price) {
        this.reflow_price = reflow_price;
    }

    public String getIs_appraise() {
        // Only a real null is replaced; the literal text "null" or "" is returned unchanged.
        if (is_appraise == null) {
            return "";
        }
        return is_appraise;
    }

    public void setIs_appraise(String is_appraise) {
        this.is_appraise = is_appraise;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getPayment_status() {
        return payment_status;
    }

    public void setPayment_status(String payment_status) {
        this.payment_status = payment_status;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getSpecial_code() {
        return special_code;
    }

    public void setSpecial_code(String special_code) {
        this.special_code = special_code;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_address() {
        return site_address;
    }

    public void setSite_address(String site_address) {
        this.site_address = site_address;
    }

    public String getSite_aspect() {
        return site_aspect;
    }

    public void setSite_aspect(String site_aspect) {
        this.site_aspect = site_aspect;
    }

    public String getOilingdate() {
        return oilingdate;
    }

    public void setOilingdate(String oilingdate) {
        this.oilingdate = oilingdate;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }

    public String getIs_miss() {
        return is_miss;
    }

    public void setIs_miss(String is_miss) {
        this.is_miss = is_miss;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getQrnum() {
        return qrnum;
    }

    public void setQrnum(String qrnum) {
        this.qrnum = qrnum;
    }

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getQrcodepic() {
        return qrcodepic;
    }

    public void setQrcodepic(String qrcodepic) {
        this.qrcodepic = qrcodepic;
    }

    public String getOddnum() {
        return oddnum;
    }

    public void setOddnum(String oddnum) {
        this.oddnum = oddnum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        // Null, "null" and "" all read as "", so a caller checks for an empty string only.
        if (share_url == null || share_url.equals("null") || share_url.equals("")) {
            return "";
        }
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
