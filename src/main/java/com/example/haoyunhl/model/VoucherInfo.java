package com.example.haoyunhl.model;

/**
 * 加油券流水: one line of the voucher ledger (OIL.COUPON_FLOW); type 1 gained, 2 used.
 */
public class VoucherInfo {
    /**
     * type stays a string ("1" or "2"), so compare it with equals, not as a number. used and
     * surplus are unparsed text too.
     */
    private String type;
    private String used;
    private String surplus;
    private String date;

    public String getType() {
        return type;
    }

    public String getUsed() {
        return used;
    }

    public String getSurplus() {
        return surplus;
    }

    public String getDate() {
        return date;
    }
}
