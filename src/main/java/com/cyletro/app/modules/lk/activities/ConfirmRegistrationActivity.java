/*
 * Hosts a ConfirmRegistrationFragment under an empty title. The fragment is added only on a fresh
 * start; after recreation the fragment manager restores it.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.ConfirmRegistrationFragment;

public class ConfirmRegistrationActivity extends BaseBackActivity {
	
private ConfirmRegistrationFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");		
		// A saved state means the fragment manager restores the fragment itself; in that case
		// mFragment is not reassigned here.
		if (savedInstanceState == null) {
			choiseFragment();
		}
	}
	
	protected void  choiseFragment(){
		
		if (mFragment == null){		
			mFragment = new ConfirmRegistrationFragment();
		}
		
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}
}
