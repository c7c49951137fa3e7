/*
 * Pairs a BoatModel with a ShippingModel through two setters; there are no getters, so this class
 * never returns either object.
 */
package com.example.haoyunhl.model;

public class ShippingDetailModel {

    private BoatModel shipModel;
    public void setShipModel(BoatModel shipModel) {
        this.shipModel = shipModel;
    }

    private ShippingModel shippingModel;

    public void setShippingModel(ShippingModel shippingModel) {
        this.shippingModel = shippingModel;
    }
}
