package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.checkout.fragments.RulesFragment;

/**
 * Shows RulesFragment under the tarif_rules title.
 */
public class RulesActivity extends BaseBackActivity {

	private RulesFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.tarif_rules));
		choiseFragment();
	}
	
	
	
	/**
	 * Creates the fragment if needed and puts it in R.id.container on each call, replacing any fragment already there.
	 */
	protected void choiseFragment(){
		if (mFragment == null){
			mFragment = new RulesFragment();
		}
		getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, mFragment)
        .commit();
	}
}
