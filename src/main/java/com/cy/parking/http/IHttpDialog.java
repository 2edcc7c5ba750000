/*
 * Show and close hooks that HttpUtil passes to TransformUtil.defaultSchedulers along with a
 * request.
 */
package com.cy.parking.http;

public interface IHttpDialog {

    void showDialog();

    void closeDialog();
}
