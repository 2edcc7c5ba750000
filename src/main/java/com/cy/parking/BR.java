package com.cy.parking;

/**
 * Variable ids of the data-binding layouts, as the binding classes use them.
 */
public class BR {
    /**
     * These values must match the indices in DataBinderMapper.convertBrIdToString.
     */
    public static final int _all = 0;
    public static final int bottombarView = 1;
    public static final int cbChecked = 2;
    public static final int confirmDialog = 3;
    public static final int permissonDialog = 4;
}
