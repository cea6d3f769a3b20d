/*
 * Hosts a QuestionsCategoryFragment in the container, under the title passed as the ACTIVITY_TITLE
 * extra.
 */
package com.cyletro.app.modules.handbook.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.handbook.fragments.QuestionsCategoryFragment;

public class QuestionsCategoryActivity extends BaseBackActivity {
    private QuestionsCategoryFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getExtras().getString("ACTIVITY_TITLE"));
        // Only on first creation: after a configuration change the fragment manager brings back
        // the fragment it held, so adding here again would put two copies in the container.
        if (savedInstanceState == null) {
            choiseFragment();
        }
    }

    protected void choiseFragment() {
        if(mFragment == null) {
            mFragment = new  QuestionsCategoryFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                mFragment).commit();
    }
}
