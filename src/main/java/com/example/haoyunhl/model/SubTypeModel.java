/*
 * Read-only entry of code, name, rate and deductible_statement. rate is a String, so computing
 * with it needs parsing and null handling.
 */
package com.example.haoyunhl.model;

/**
 * 货物子分类
 */
public class SubTypeModel {
    private String code;
    private String name;
    private String rate;
    private String deductible_statement;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getRate() {
        return rate;
    }

    public String getDeductible_statement() {
        return deductible_statement;
    }
}
