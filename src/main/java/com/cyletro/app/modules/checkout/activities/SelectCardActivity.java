/*
 * Hosts SelectCardFragment and reuses the base screen's save text view as a "done" button that
 * asks the fragment to set the result. The title read from the "ACTIVITY_TITLE" extra is soon
 * replaced by the card_number string.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;
import android.view.View;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.checkout.fragments.SelectCardFragment;

public class SelectCardActivity extends BaseBackActivity {
	
	private SelectCardFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Extras must be non-null here even though a later call overwrites this title.
		setTitle(getIntent().getExtras().getString("ACTIVITY_TITLE"));
		choiseFragment();
		
		mTvSave.setText(R.string.done);
		
		setTitle(getString(R.string.card_number));
		mTvSave.setVisibility(View.VISIBLE);
		mTvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mFragment is already set by choiseFragment before the listener can fire.
				mFragment.setResult();
				
			}
		});
	}
	
	protected void choiseFragment(){
		// Finds a restored fragment by the same tag that the add below uses.
		if (mFragment == null)
			mFragment = (SelectCardFragment) getSupportFragmentManager().findFragmentByTag("SelectCardFragment");
		// An attached fragment needs no new transaction.
		if (mFragment != null && mFragment.isAdded())
			return;
		if (mFragment == null)
			mFragment = new SelectCardFragment();
		
		getSupportFragmentManager().beginTransaction().
		add(R.id.container, mFragment, "SelectCardFragment")
		.commit();
	}
}
