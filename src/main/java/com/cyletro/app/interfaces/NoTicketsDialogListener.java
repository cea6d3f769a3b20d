/*
 * Two callbacks, one for each action: filters and new search.
 */
package com.cyletro.app.interfaces;

public interface NoTicketsDialogListener {
    public void onFiltersClick();
    public void onNewSearchClick();
}
