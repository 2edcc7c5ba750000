/*
 * Exposes View.postOnAnimation behind @TargetApi(16) so callers can reach it through one wrapper.
 */
package com.cy.parking.album.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
