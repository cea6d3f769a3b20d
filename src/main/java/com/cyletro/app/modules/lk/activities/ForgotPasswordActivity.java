/*
 * Hosts a ForgotPasswordFragment on a dark action bar. Back presses from a later step return the
 * fragment to its first step, and only a back press on the first step leaves the activity.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.ForgotPasswordFragment;

public class ForgotPasswordActivity extends BaseBackActivity {
	
	private ForgotPasswordFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");	
		setActionBarColor(getResources().getColor(R.color.dark_bg));
		choiseFragment();
	}
	
	protected void  choiseFragment(){
		
		// Looks up a fragment restored into the container first, and creates a new one only if
		// none was found.
		if (mFragment == null){		
			mFragment = (ForgotPasswordFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		}
		if (mFragment == null){
			mFragment = new ForgotPasswordFragment();
		}
				
		// The isAdded check keeps a restored fragment from being added to the container a second
		// time.
		if (!mFragment.isAdded()){
			getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
		}
				
	}
	
	/**
	 * Depends on choiseFragment having assigned mFragment in onCreate; back steps inside the
	 * fragment until its first step is shown.
	 */
	@Override
	public void onBackPressed() {
		if(mFragment.isFirsrStep()){
			super.onBackPressed();
		}else{
			mFragment.showFirstStep();
		}
	}
}
