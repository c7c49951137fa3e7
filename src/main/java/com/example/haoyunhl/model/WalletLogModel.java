/*
 * Read-only holder for one wallet balance change: its type and payment type names, the changed
 * amount and its time, all as strings.
 */
package com.example.haoyunhl.model;

/**
 * 钱包明细(余额变动)
 */
public class WalletLogModel {
    private String type_name;
    private String pay_type_name;
    private String change_money;
    private String c_time;

    public String getType_name() {
        return type_name;
    }

    public String getPay_type_name() {
        return pay_type_name;
    }

    public String getChange_money() {
        return change_money;
    }

    public String getC_time() {
        return c_time;
    }
}
