/*
 * Hosts an AddPassengerFragment under the document title. It shows the base activity's save label
 * and forwards its clicks to the fragment's save handler.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;
import android.view.View;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.AddPassengerFragment;

public class AddPassengerActivity extends BaseBackActivity {

	private AddPassengerFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.document));
		// Picks up a fragment restored into the container; on a first launch this is null, and
		// choiseFragment creates one.
		mFragment = (AddPassengerFragment) getSupportFragmentManager().findFragmentById(R.id.container);
		choiseFragment();
		
		// The save label is hidden unless made visible here; this runs after choiseFragment, so
		// mFragment is assigned before any click.
		mTvSave.setVisibility(View.VISIBLE);
		mTvSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFragment.onSaveClick();
			}
		});
	}
	
	protected void choiseFragment(){
		
		// A fragment is added only when none was restored, so recreation never stacks a second
		// copy in the container.
		if (mFragment == null){
			mFragment = new AddPassengerFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
		}
		
		
	}
	
	
}
