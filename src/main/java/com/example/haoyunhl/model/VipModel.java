package com.example.haoyunhl.model;

/**
 * 会员: a purchase record (OIL/VIP_RECORD: level, type, price, create_time) or a line of a right's ledger
 * (OIL/VIP_AUTHORITY list: type 1 gained / 2 used, sub, used, create_time).
 */
public class VipModel {
    /**
     * All values stay strings, including price, sub and used. Nothing here parses or checks them,
     * so empty values reach callers unchanged.
     */
    private String level;
    private String type;
    private String price;
    private String create_time;
    private String sub;
    private String used;

    public String getLevel() {
        return level;
    }

    public String getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSub() {
        return sub;
    }

    public String getUsed() {
        return used;
    }
}
