/*
 * Callback that receives a selected Destination.
 */
package com.cyletro.app.modules.search_params;

import com.cyletro.app.dataclasses.Destination;

public interface OnCitySelectedListener {
    void onCitySelected(Destination destination);
}
