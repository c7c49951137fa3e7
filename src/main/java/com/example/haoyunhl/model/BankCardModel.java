/*
 * Bank card record read through getters; card_no and tel_no have no setter, so only bank_name,
 * bank_name_ab and card_type can change after creation.
 */
package com.example.haoyunhl.model;

public class BankCardModel {
    private String bank_name;
    private String bank_name_ab;
    /**
     * card_no is text, so its digits and any leading zeros stay exactly as stored.
     */
    private String card_no;
    private String card_type;
    private String tel_no;

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_name_ab() {
        return bank_name_ab;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getTel_no() {
        return tel_no;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_name_ab(String bank_name_ab) {
        this.bank_name_ab = bank_name_ab;
    }

    public void setCard_type(String card_type) {
        this.card_type = card_type;
    }
}
