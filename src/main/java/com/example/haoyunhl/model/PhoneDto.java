/*
 * Contact row built once with a name, a number and a check flag; only the flag changes afterwards,
 * through setCheck.
 */
package com.example.haoyunhl.model;

/**
 * 通讯录中的一个联系人
 */
public class PhoneDto {
    private String name;
    private String telPhone;
    private boolean isCheck;

    /**
     * Stores the arguments as given, with no null or format check on the number.
     */
    public PhoneDto(String name, String telPhone, boolean isCheck) {
        this.name = name;
        this.telPhone = telPhone;
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
