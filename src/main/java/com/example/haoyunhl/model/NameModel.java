package com.example.haoyunhl.model;

/**
 * 船名: a ship name of the user's earlier orders (OIL.OIL_FILL).
 */
public class NameModel {
    /**
     * No setter: name stays null unless written reflectively.
     */
    private String name;

    public String getName() {
        return name;
    }
}
