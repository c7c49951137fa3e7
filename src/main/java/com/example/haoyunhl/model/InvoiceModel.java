/*
 * Read-only invoice data of nine Strings covering type, title, recipient contact and address, fee
 * and ec_id.
 */
package com.example.haoyunhl.model;

/**
 * 发票信息
 */
public class InvoiceModel {
    private String invoice_type;
    private String title;
    private String title_type;
    private String recipient;
    private String recipient_mobile;
    /**
     * recipient_address and address_detail are separate parts; nothing here joins them into one
     * address.
     */
    private String recipient_address;
    private String address_detail;
    /**
     * fee is text, so any sum needs parsing, with null handled.
     */
    private String fee;
    private String ec_id;

    public String getInvoice_type() {
        return invoice_type;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_type() {
        return title_type;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getRecipient_mobile() {
        return recipient_mobile;
    }

    public String getRecipient_address() {
        return recipient_address;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public String getFee() {
        return fee;
    }

    public String getEc_id() {
        return ec_id;
    }
}
