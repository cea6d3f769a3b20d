/*
 * Single callback that receives the selected item as a string.
 */
package com.cyletro.app.interfaces;

public interface OnItemSelectesListener {
    public void onItemSelected(String item);
}
