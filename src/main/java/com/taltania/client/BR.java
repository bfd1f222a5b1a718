/*
 * Declares one public integer constant, _all, with the value zero.
 */
package com.taltania.client;

public class BR {
    public static final int _all = 0;
}
