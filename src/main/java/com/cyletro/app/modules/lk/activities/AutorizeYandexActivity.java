/*
 * Hosts an AutorizeYandexFragment under a fixed title. It reuses a fragment already in the
 * container after recreation, and otherwise adds a new one.
 */
package com.cyletro.app.modules.lk.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.lk.fragments.AutorizeYandexFragment;

public class AutorizeYandexActivity extends BaseBackActivity {

	private AutorizeYandexFragment mFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Yandex");		
		choiseFragment();
	}
	
	protected void choiseFragment(){	
	
		// Checks the container on every call, so a restored fragment is kept and the add
		// transaction below is skipped.
		if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof AutorizeYandexFragment){
			mFragment = (AutorizeYandexFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		
		if (mFragment == null){
			mFragment = new AutorizeYandexFragment();
		}
		
		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}
	
	
}
