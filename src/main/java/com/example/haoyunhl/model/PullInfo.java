package com.example.haoyunhl.model;

/**
 * 资金池 entry: a credit (type 1) or a booking (type 2) of the organisation's fund pool (Mechanism_Fund_Pool).
 */
public class PullInfo {
    /**
     * type holds "1" for a credit and "2" for a booking, as strings. The amounts also stay
     * unparsed.
     */
    private String type;
    private String objname;
    private String allowance;
    private String allowance_margin;
    private String date;

    public String getType() {
        return type;
    }

    public String getObjname() {
        return objname;
    }

    public String getAllowance() {
        return allowance;
    }

    public String getAllowance_margin() {
        return allowance_margin;
    }

    public String getDate() {
        return date;
    }
}
