package com.cy.parking.tool;

/**
 * Carries the requested size to the loader's worker thread.
 */
public  abstract class MyRunnable implements Runnable {
    public int width = 0;
    public int height = 0;
}
