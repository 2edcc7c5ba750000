/*
 * Declares an empty class with no fields or methods.
 */
package com.cy.parking.tool;

public class PosUtil {
}
