/*
 * Single callback that receives the chosen Passenger.
 */
package com.cyletro.app.interfaces;

import com.cyletro.app.dataclasses.Passenger;

public interface OnPassengerSelectedListener {
    public void onPassengerSelected(Passenger passenger);
}
