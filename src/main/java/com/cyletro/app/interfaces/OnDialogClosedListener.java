/*
 * Single no-argument callback fired when a dialog closes.
 */
package com.cyletro.app.interfaces;

public interface OnDialogClosedListener {
    public void onDialogClosed();
}
