/*
 * Hosts a PersonalDataFragment under the personal-data title. It reuses a fragment already in the
 * container after recreation, and otherwise adds a new one.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.PersonalDataFragment;

public class PersonalDataActivity extends BaseBackActivity {
	
	private PersonalDataFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.personal_data));
		choiseFragment();
	}
	
	protected void choiseFragment(){
		
		// Checks the container on every call, so a restored fragment is kept and the add
		// transaction below is skipped.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PersonalDataFragment){
			mFragment = (PersonalDataFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		
		if (mFragment == null){
			mFragment = new PersonalDataFragment();
		}
		
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
				
	}

}
