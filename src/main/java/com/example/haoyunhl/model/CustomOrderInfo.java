/*
 * Holds one order as strings covering payment, invoice, approval and ship details. Every field has
 * a getter and setter that pass the value through unchanged, except getUrge, which normalizes
 * missing text. No field is parsed, so amounts and dates stay as whatever text was stored.
 */
package com.example.haoyunhl.model;

/**
 * 定制油订单
 * */
public class CustomOrderInfo
{
    private String id;// 定制油订单ID
    private String status; // 订单状态
    /**
     * actualprice and amount are kept as text, so a caller converting them to numbers must handle
     * null and non-numeric input.
     */
    private String actualprice; // 实付金额
    private String is_miss;  // 是否已经开票
    private String approval_status;//审核状态
    private String current_audit; //当前审核节点
    private String deduct_type;//抵扣类型
    private String view;//查看权限 0没有 1有
    private String amount;//开票金额
    private String site_name;//开票供方
    private String oilingdate;//加油时间
    /**
     * image and approvename carry no defaults and return null when unset.
     */
    private String image;
    private String approvename;
    private String shipname; //船舶名称



    /**
     * Null, the text "null" and "" all give "", so a caller can test for empty alone; any other
     * value, including a string of spaces, is returned as is.
     */
    public String getUrge() {
        if(urge==null||urge.equals("null")||urge.equals("")){
            return "";
        }
        return urge;
    }

    public void setUrge(String urge) {
        this.urge = urge;
    }

    /**
     * Like the other fields, it starts null; getUrge is the only accessor that shields callers
     * from that.
     */
    private String urge;



    public String getApprovename() {
        return approvename;
    }

    public void setApprovename(String approvename) {
        this.approvename = approvename;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getOilingdate() {
        return oilingdate;
    }

    public void setOilingdate(String oilingdate) {
        this.oilingdate = oilingdate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getIs_miss() {
        return is_miss;
    }

    public void setIs_miss(String is_miss) {
        this.is_miss = is_miss;
    }



    public String getShipname() {
        return shipname;
    }

    public void setShipname(String shipname) {
        this.shipname = shipname;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getActualprice() {
        return actualprice;
    }

    public void setActualprice(String actualprice) {
        this.actualprice = actualprice;
    }

    public String getApproval_status() {
        return approval_status;
    }

    public void setApproval_status(String approval_status) {
        this.approval_status = approval_status;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCurrent_audit() {
        return current_audit;
    }

    public void setCurrent_audit(String current_audit) {
        this.current_audit = current_audit;
    }

    public String getDeduct_type() {
        return deduct_type;
    }

    public void setDeduct_type(String deduct_type) {
        this.deduct_type = deduct_type;
    }
}
