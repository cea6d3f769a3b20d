/*
 * Single callback receiving a min and max value plus a name string.
 */
package com.cyletro.app.interfaces;

public interface OnSeekChangeListener {
    public void onSeekValueChanged(int min, int max, String name) ;
}
