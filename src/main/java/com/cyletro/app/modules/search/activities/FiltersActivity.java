/*
 * Lets the user narrow the search results. It loads every flight from DataManager, takes a
 * Criteria from the launching intent and hosts a FiltersFragment in the container. updateFlights
 * reruns UIManager.filterFlights over the full list with the current criteria, then refreshes the
 * title count and the fragment's empty or non-empty state. clear rebuilds default criteria from
 * the flights before refiltering. setResult hands the criteria back to the caller and stores the
 * filtered list in DataManager before finishing.
 */
package com.cyletro.app.modules.search.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search.fragments.FiltersFragment;

import java.util.ArrayList;

public class FiltersActivity extends AppCompatActivity {

	/**
	 * Kept across calls to choiseFragment; it may be a fragment the FragmentManager restored
	 * rather than a new one.
	 */
	private FiltersFragment mFragment;

	private View mBack;
	private View mClear;
	private TextView mTvCount;

	private Criteria mCriteria;
	/**
	 * The full, unfiltered list; every filter pass starts from it, so loosening criteria can bring
	 * flights back.
	 */
	private ArrayList<Flight> mFlights;
	/**
	 * Output of the latest filter pass, and the list setResult stores in DataManager.
	 */
	private ArrayList<Flight> mFlightsResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_filters);

		mBack = findViewById(R.id.iv_back);
		mClear = findViewById(R.id.tv_clear);
		mTvCount = (TextView) findViewById(R.id.tv_count);

		mFlights = DataManager.getInstance(this).getFlights();

		mFlightsResult = new ArrayList<>();
		mFlightsResult.addAll(mFlights);

		// The caller must put a Criteria under "CRITERIA"; without an extras bundle this line
		// fails.
		mCriteria = (Criteria) getIntent().getExtras().getParcelable("CRITERIA");
		// No outbound criteria means none were set yet, so defaults are derived from the loaded
		// flights; return-leg defaults are built only when isBack is true.
		if(mCriteria.getCriteriaTo() == null){
			mCriteria.setCriteriaTo(UIManager.getNewPostCriteriaTo(mFlights));
			if(mCriteria.isBack()){
				mCriteria.setCriteriaBack(UIManager.getNewPostCriteriaBack(mFlights));
			}
		}

		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clear();
			}
		});

		// The fragment is attached before the first filter pass runs.
		choiseFragment();
		mFlightsResult = UIManager.filterFlights(mFlights, mCriteria);
	}

	/**
	 * Looks in the container for a fragment that is already there, for example one restored after
	 * recreation, and only then makes a new one. It adds the fragment only when it is not yet
	 * added, so the container never receives a second copy.
	 */
	protected void choiseFragment() {
		FragmentManager fm = getSupportFragmentManager();
		if (mFragment == null) {
			mFragment = (FiltersFragment) fm.findFragmentById(R.id.container);
		}
		if (mFragment == null) {
			mFragment = new FiltersFragment();
		}

		if (!mFragment.isAdded()) {
			fm.beginTransaction().add(R.id.container, mFragment).commit();
		}
	}

	public void updateFlights(){
		// Always filters from mFlights, never from the previous result.
		mFlightsResult = UIManager.filterFlights(mFlights, mCriteria);
		// For 5 results the title is "5 ", then the lower-cased flight string, then the suffix
		// UIManager.getOvEnding returns for 5.
		setTitle(mFlightsResult.size() + " " + getString(R.string.flight).toLowerCase() + UIManager.getOvEnding(mFlightsResult.size(), this));

		if(mFlightsResult.size() > 0){
			mFragment.setFlightsNotEmpty();
		} else {
			mFragment.setFlightsEmpty();
		}
	}
	
	/**
	 * Resets to the same defaults onCreate builds, and the fragment clears its controls before the
	 * recount so the title matches what is shown.
	 */
	public void clear(){
		mCriteria.setCriteriaTo(UIManager.getNewPostCriteriaTo(mFlights));
		if(mCriteria.isBack()){
			mCriteria.setCriteriaBack(UIManager.getNewPostCriteriaBack(mFlights));
		}
		mFragment.clear();
		updateFlights();
	}
	
	public void setResult(){
		Intent intent = new Intent();
		intent.putExtra("CRITERIA", mCriteria);
		// The filtered list goes into DataManager; the intent carries only the criteria.
		DataManager.getInstance(this).setFlightsSortered(mFlightsResult);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Returns the same object updateFlights filters with, so changes made through it take effect
	 * on the next updateFlights call.
	 */
	public Criteria getCriteria(){
		return mCriteria;
	}

	/**
	 * Writes into the layout's tv_title TextView rather than the window title.
	 */
	public void setTitle(String title){
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(title);
	}
}
