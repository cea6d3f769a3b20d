/*
 * Hosts a RegistrationFragment on a dark action bar. It reuses a fragment already in the container
 * after recreation, and otherwise adds a new one. The window's root view is then passed to
 * UIManager.setupUI.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.lk.fragments.RegistrationFragment;

public class RegistrationActivity extends BaseBackActivity{
	
	private RegistrationFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");		
		setActionBarColor(getResources().getColor(R.color.dark_bg));		
		choiseFragment();
		// Called after choiseFragment, with the root view of the whole window rather than only the
		// container.
		UIManager.setupUI(this, findViewById(android.R.id.content).getRootView());
	}
	
	protected void  choiseFragment(){
		// Checks the container on every call, so a restored fragment is kept and the add
		// transaction below is skipped.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof RegistrationFragment){
			mFragment = (RegistrationFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		if (mFragment == null){
			mFragment = new RegistrationFragment();
		}
		
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
