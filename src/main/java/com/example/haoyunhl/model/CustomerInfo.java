/*
 * Read-only customer record of six Strings. allowance and statements stay text, so any arithmetic
 * on them needs parsing, with null and non-numeric values handled by the caller.
 */
package com.example.haoyunhl.model;

/**
 * 客户: an organisation that an account manager serves (Manager_Organ_List).
 */
public class CustomerInfo {
    private String id;
    private String number;
    private String name;
    private String tel;
    private String allowance;
    private String statements;

    public String getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getAllowance() {
        return allowance;
    }

    public String getStatements() {
        return statements;
    }
}
