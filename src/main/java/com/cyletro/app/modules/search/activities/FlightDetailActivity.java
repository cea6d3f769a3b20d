/*
 * Shows one flight, received as the "FLIGHT" parcelable. The title states its price, and a
 * FlightDetailFragment placed in the container shows the details.
 */
package com.cyletro.app.modules.search.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search.fragments.FlightDetailFragment;

public class FlightDetailActivity extends BaseBackActivity{

	private FlightDetailFragment mFragment;

	private Flight mFlight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFlight = (Flight) getIntent().getExtras().getParcelable("FLIGHT");
		
		// The joined string is the format pattern and the price amount is its only argument, so
		// the pattern must hold one specifier that fits an int.
		setTitle(String.format(getString(R.string.flight_for) + " " + UIManager.getValuteString(this), mFlight.getPrice().getAmount()));
		
		choiseFragment();
	}
	
	/**
	 * Reuses a fragment the FragmentManager already holds in the container and adds it only when
	 * it is not attached, so recreation does not stack copies.
	 */
	protected void choiseFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (mFragment == null) {
			mFragment = (FlightDetailFragment) fm.findFragmentById(R.id.container);
		}
		if (mFragment == null) {
			mFragment = new FlightDetailFragment();
		}

		if (!mFragment.isAdded()) {
			fm.beginTransaction().add(R.id.container, mFragment).commit();
		}
	}
}
