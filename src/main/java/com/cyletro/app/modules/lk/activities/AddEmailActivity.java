/*
 * Hosts an AddEmailFragment in the container under an empty title. After a recreation, the
 * activity reuses the fragment the fragment manager put back instead of adding a second one.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.AddEmailFragment;

public class AddEmailActivity extends BaseBackActivity{

	private AddEmailFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");		
		choiseFragment();
	}
	
	protected void choiseFragment(){	
		
		// This branch runs only when the field is still unset and the container already holds an
		// AddEmailFragment, which is the case after a restore.
		if (mFragment == null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddEmailFragment){
			mFragment = (AddEmailFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		
		if (mFragment == null){
			mFragment = new AddEmailFragment();
		}
		
		// A fragment restored into the container is reused above; otherwise a fresh fragment is added.
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();		
	}
}
