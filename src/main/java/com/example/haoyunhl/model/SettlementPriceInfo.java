package com.example.haoyunhl.model;

/**
 * 结算价: a station's settlement price for the organisation (Mechanism_Organsettlement) and its record (Mechanism_Price_Record).
 */
public class SettlementPriceInfo {
    /**
     * Read-only: with no setters, the fields stay null unless written reflectively, and statements
     * stays a string.
     */
    private String id;
    private String sitename;
    private String statements;
    private String date;

    public String getId() {
        return id;
    }

    public String getSitename() {
        return sitename;
    }

    public String getStatements() {
        return statements;
    }

    public String getDate() {
        return date;
    }
}
