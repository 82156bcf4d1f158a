/*
 * Data holder with a single boolean flag that callers can read through its getter.
 */
package com.jalnevel.sale.bean;

/**
 * Rights of the logged-in user; {@code inPrice_show} allows showing purchase prices.
 */
public class Permission {

    private boolean inPrice_show;

    public boolean isInPrice_show() { return inPrice_show; }
}
