/*
 * Shows one airline's details. The title comes from the ACTIVITY_TITLE extra, and the
 * AirlineFragment added to the container reads the AIRLINE extra from this same intent.
 */
package com.cyletro.app.modules.handbook.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.handbook.fragments.AirlineFragment;

public class AirlineActivity extends BaseBackActivity {
    private AirlineFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getExtras().getString("ACTIVITY_TITLE"));
        // Only on first creation: after recreation the fragment manager restores the fragment it
        // held, and adding another would stack a second copy.
        if (savedInstanceState == null) {
            choiseFragment();
        }
    }

    protected void choiseFragment() {
        if(mFragment == null) {
            mFragment = new  AirlineFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                mFragment).commit();
    }
}
