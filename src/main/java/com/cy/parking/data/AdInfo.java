/*
 * Holds one advertisement entry as two public fields, a numeric id and a cover string, with no
 * behaviour of its own.
 */
package com.cy.parking.data;

public class AdInfo {
    public int id;
    public String cover;
}
