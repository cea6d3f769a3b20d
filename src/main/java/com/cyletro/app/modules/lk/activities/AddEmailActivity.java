package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.AddEmailFragment;

/**
 * Hosts AddEmailFragment in R.id.container under an empty title.
 */
public class AddEmailActivity extends BaseBackActivity{

	private AddEmailFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("");		
		choiseFragment();
	}
	
	protected void choiseFragment(){	
		
		if (mFragment == null){
			mFragment = new AddEmailFragment();
		}
		
		// mFragment starts null on each new instance, so every onCreate adds a fresh fragment.
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();		
	}
}
