/*
 * Holds a price pair as text, total and subsidy; subsidy has a getter but no setter, so no method
 * here writes it.
 */
package com.example.haoyunhl.model;

public final class PriceModel {

    /**
     * total：裸价
     * subsidy：补贴
     */
    private String total;
    private String subsidy;

    public String getSubsidy() {
        return subsidy;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
