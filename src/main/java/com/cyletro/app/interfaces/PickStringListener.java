/*
 * Single callback receiving a number and a string value.
 */
package com.cyletro.app.interfaces;

public interface PickStringListener {
    public void onDataPick(int num, String value);
}
