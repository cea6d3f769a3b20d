/*
 * Hosts Web3DSFragment in R.id.container under the three_ds title string.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.checkout.fragments.Web3DSFragment;

public class Web3DSActivity extends BaseBackActivity {
	
	private Web3DSFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTitle(getString(R.string.three_ds));
		choiseFragment();
	}
	
	protected void choiseFragment(){
		// The container is checked before the field, so a restored Web3DSFragment is always
		// adopted and no transaction runs.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof Web3DSFragment){
			mFragment = (Web3DSFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		// Otherwise the held fragment, or a new one, is added to the container.
		if (mFragment == null){
			mFragment = new Web3DSFragment();
		}
		getSupportFragmentManager().beginTransaction()
        .add(R.id.container, mFragment)
        .commit();
	}
}
