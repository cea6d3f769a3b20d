/*
 * Single no-argument callback fired when a progress dialog closes.
 */
package com.cyletro.app.interfaces;

public interface OnProgressDialogClosedListener {
    public void onProgressDialogClosed();
}
