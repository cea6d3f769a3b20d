/*
 * Hosts RuleFragment in R.id.container under the three_ds title string, building it through
 * choiseFragment.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.checkout.fragments.RuleFragment;

public class RuleActivity extends BaseBackActivity {

	private RuleFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.three_ds));
		choiseFragment();
	}
	
	
	
	/**
	 * Creates the fragment if needed and adds it to R.id.container, reusing one already restored there.
	 */
	protected void choiseFragment(){
		if (mFragment == null){
			// Only a RuleFragment counts for reuse; if the container holds any other fragment, a
			// new RuleFragment is added over it.
			if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof RuleFragment){
				mFragment = (RuleFragment) getSupportFragmentManager().findFragmentById(R.id.container);
				return;
			}
			mFragment = new RuleFragment();
		}
		getSupportFragmentManager().beginTransaction()
        .add(R.id.container, mFragment)
        .commit();
	}
}
