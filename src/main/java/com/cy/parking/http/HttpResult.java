/*
 * Generic response envelope holding a success flag, a typed payload and the server message.
 */
package com.cy.parking.http;

public class HttpResult<T> {
    public boolean success;
    public T data;
    public String message;
}
