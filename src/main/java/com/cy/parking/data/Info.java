/*
 * Record holding only a list view type, which is set by the second constructor or left at 0.
 */
package com.cy.parking.data;

public class Info {


    public int listViewType;

    public Info() {
    }

    public Info(int listViewType) {
        this.listViewType = listViewType;
    }
}
