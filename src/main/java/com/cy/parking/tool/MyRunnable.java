package com.cy.parking.tool;

/**
 * The loader's worker; each task carries its own requested size.
 */
public  abstract class MyRunnable implements Runnable {
}
