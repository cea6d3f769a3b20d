/*
 * Hosts the searchable airline list under the airlines title by adding a HandbookAirlinesFragment
 * to the container. What a row tap does depends on this activity's intent extras, such as
 * IS_PASSENGER, which the adapter reads.
 */
package com.cyletro.app.modules.handbook.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.handbook.fragments.HandbookAirlinesFragment;

public class AirlinesActivity extends BaseBackActivity {
    private HandbookAirlinesFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.airlines));
        // Skipped on recreation, because the fragment manager has already restored the fragment it
        // was holding.
        if (savedInstanceState == null) {
            choiseFragment();
        }
    }

    protected void choiseFragment() {
        if(mFragment == null) {
            mFragment = new  HandbookAirlinesFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                mFragment).commit();
    }
}
