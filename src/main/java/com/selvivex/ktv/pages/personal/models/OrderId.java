/*
 * Minimal holder that carries one order id string in orderid.
 */
package com.selvivex.ktv.pages.personal.models;

public class OrderId {

    public String orderid;
}
