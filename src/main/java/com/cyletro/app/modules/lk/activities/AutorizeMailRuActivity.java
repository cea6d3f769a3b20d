/*
 * Hosts an AutorizeMailRuFragment under a fixed title. It reuses a fragment already in the
 * container after recreation, and otherwise adds a new one.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.AutorizeMailRuFragment;

public class AutorizeMailRuActivity extends BaseBackActivity {

	private AutorizeMailRuFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Mail.ru");		
		choiseFragment();
	}
	
	protected void choiseFragment(){	
		
		// Checks the container on every call, so a restored fragment is kept and the add
		// transaction below is skipped.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof AutorizeMailRuFragment){
			mFragment = (AutorizeMailRuFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		
		if (mFragment == null){
			mFragment = new AutorizeMailRuFragment();
		}
		
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}
}
