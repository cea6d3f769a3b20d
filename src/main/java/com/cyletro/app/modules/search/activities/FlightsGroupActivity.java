/*
 * Lists flights that share one price, received as "FLIGHTS". The title shows that price, and a
 * FlightsContentFragment built from the list and the "CRITERIA" extra shows the rows.
 */
package com.cyletro.app.modules.search.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search.fragments.FlightsContentFragment;

import java.util.ArrayList;

public class FlightsGroupActivity extends BaseBackActivity{

	private FlightsContentFragment mFragment;

	private ArrayList<Flight> mFlights;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFlights = getIntent().getExtras().getParcelableArrayList("FLIGHTS");
		// The price comes from the first flight. When FlightsAdapter.startOtherReisesActivity
		// launches this activity, every flight in the list has that price. An empty list throws
		// here.
		setTitle(String.format(getString(R.string.flights_for) + " " + UIManager.getValuteString(this), mFlights.get(0).getPrice().getAmount()));
		
		choiseFragment();
	}
	
	protected void choiseFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (mFragment == null) {
			mFragment = (FlightsContentFragment) fm.findFragmentById(R.id.container);
		}
		// The fragment is built with its arguments and added only when none was restored; a
		// restored fragment keeps the list it was created with.
		if (mFragment == null) {
			mFragment = FlightsContentFragment.newInstance(mFlights, (Criteria) getIntent().getExtras().getParcelable("CRITERIA"));
			fm.beginTransaction().add(R.id.container, mFragment).commit();
		}
	}

	
}
