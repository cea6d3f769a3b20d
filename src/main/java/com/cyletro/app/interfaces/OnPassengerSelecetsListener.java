/*
 * Callback type for handing a selected Passenger to whoever implements it.
 */
package com.cyletro.app.interfaces;

import com.cyletro.app.dataclasses.Passenger;

public interface OnPassengerSelecetsListener {
	public void onPassengerSelected(Passenger passenger);
}
