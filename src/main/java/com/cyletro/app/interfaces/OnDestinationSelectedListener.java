/*
 * Single callback that receives the chosen HotelDestination.
 */
package com.cyletro.app.interfaces;

import com.cyletro.app.dataclasses.HotelDestination;

public interface OnDestinationSelectedListener {
    public void onDestinationSelected(HotelDestination destination);
}
