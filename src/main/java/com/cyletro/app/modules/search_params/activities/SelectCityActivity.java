/*
 * Hosts a SelectCityFragment under a title read from the "ACTIVITY_TITLE" extra.
 */
package com.cyletro.app.modules.search_params.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.search_params.fragments.SelectCityFragment;

public class SelectCityActivity extends BaseBackActivity {

	private SelectCityFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getExtras().getString("ACTIVITY_TITLE"));
		// The fragment is added only on first creation; after recreation the restored one stays in
		// the container.
		if (savedInstanceState == null)
			choiseFragment();
	}

	protected void choiseFragment() {
		if (mFragment == null)
			mFragment = new SelectCityFragment();

		getFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}

}
