/*
 * Holds flight and passenger lists as one shared instance, kept in a static field and mirrored
 * into the application object so screens can hand data to each other. getInstance(activity) reuses
 * the static instance, or else the one the application holds, or else builds a new one, and then
 * writes it back into the application. getInstance() only touches the static field. Setters store
 * the list reference passed in, so later changes by the caller show up here.
 */
package com.cyletro.app.managers;

import android.app.Activity;

import com.cyletro.app.app.CyletroApplication;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Passenger;

import java.util.ArrayList;

public class DataManager {

    private ArrayList<Flight> mFlights;
    private Flight mFlight;
    private ArrayList<Flight> mFlightsSortered;
    private ArrayList<Flight> mFlightsForView;
    private ArrayList<Passenger> mPassengers;

    private static DataManager mDataManager;

    public static DataManager getDataManager() {
        return mDataManager;
    }

    public static void setDataManager(DataManager dataManager) {
        mDataManager = dataManager;
    }

    private DataManager() {

    }

    /**
     * The activity is not kept, so the instance holds no reference to any screen.
     */
    private DataManager(Activity activity) {

    }

    public static DataManager getInstance(Activity activity) {
        if (mDataManager == null) {
            if (((CyletroApplication) activity.getApplication()).getDataManager() == null) {
                mDataManager = new DataManager(activity);
            } else {
                mDataManager = ((CyletroApplication) activity.getApplication()).getDataManager();
            }
        }
        // On each call with an activity, the application is set to the current static instance.
        if (activity != null && activity.getApplication() != null) {
            ((CyletroApplication) activity.getApplication()).setDataManager(mDataManager);
        }
        return mDataManager;
    }

    public static DataManager getInstance() {
        if (mDataManager == null) {
            mDataManager = new DataManager();
        }
        return mDataManager;
    }

    /**
     * The only getter that never returns null: it creates an empty list on first use, while the
     * others return null until set.
     */
    public ArrayList<Flight> getFlights() {
        if (mFlights == null) {
            mFlights = new ArrayList<>();
        }
        return mFlights;
    }

    public void setFlights(ArrayList<Flight> flights) {
        mFlights = flights;
    }

    public Flight getFlight() {
        return mFlight;
    }

    public void setFlight(Flight flight) {
        this.mFlight = flight;
    }

    public ArrayList<Flight> getFlightsSortered() {
        return mFlightsSortered;
    }

    public void setFlightsSortered(ArrayList<Flight> flightsSortered) {
        this.mFlightsSortered = flightsSortered;
    }

    public ArrayList<Flight> getFlightsForView() {
        return mFlightsForView;
    }

    public void setFlightsForView(ArrayList<Flight> flightsForView) {
        this.mFlightsForView = flightsForView;
    }

    public ArrayList<Passenger> getPassengers() {
        return mPassengers;
    }

    public void setPassengers(ArrayList<Passenger> passengers) {
        this.mPassengers = passengers;
    }
}
