/*
 * Holds one offer entry as strings: identifiers, price and discount values, stock, site name and
 * reflow settings. Every field has a getter and a setter with no validation. Most getters return
 * null when a field is unset. getSitename and getStock instead substitute defaults, so display
 * code reading them gets no null.
 */
package com.example.haoyunhl.model;

public class OfferModel {

    private String id,organid, discount, true_price, bookman, price,stock,sitename;
    /**
     * The reflow fields and number are plain strings with no checks; is_reflow is not consulted
     * when reflow_node or reflow_price are read.
     */
    private String is_reflow, reflow_node, reflow_price,number;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIs_reflow() {
        return is_reflow;
    }

    public void setIs_reflow(String is_reflow) {
        this.is_reflow = is_reflow;
    }

    public String getReflow_node() {
        return reflow_node;
    }

    public void setReflow_node(String reflow_node) {
        this.reflow_node = reflow_node;
    }

    public String getReflow_price() {
        return reflow_price;
    }

    public void setReflow_price(String reflow_price) {
        this.reflow_price = reflow_price;
    }

    public String getOrganid() {
        return organid;
    }

    public void setOrganid(String organid) {
        this.organid = organid;
    }

    public String getTrue_price() {
        return true_price;
    }

    public void setTrue_price(String true_price) {
        this.true_price = true_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBookman() {
        return bookman;
    }

    public void setBookman(String bookman) {
        this.bookman = bookman;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    /**
     * Unlike most getters here, this one hides null by returning an empty string.
     */
    public String getSitename() {
        return (sitename==null)?"":sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    /**
     * Example: a stock of null or "" gives "0", so callers that parse it as a number get zero,
     * while "5" is returned as is. A whitespace-only value such as " " is not caught and passes
     * through unchanged.
     */
    public String getStock() {
        return (stock == null || stock.equals(""))?"0":stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
