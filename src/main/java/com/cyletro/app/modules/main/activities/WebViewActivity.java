package com.cyletro.app.modules.main.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.main.fragments.WebViewFragment;

public class WebViewActivity extends BaseBackActivity {

    private WebViewFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.news));
        choiseFragment();
    }

    /**
     * Reuses the fragment if already created or restored and adds it to R.id.container if it is
     * not already added. It is called from
     * onCreate after the title is set.
     */
    protected void choiseFragment() {
        if (mFragment == null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof WebViewFragment) {
            mFragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (mFragment == null) {
            mFragment = new WebViewFragment();
        }
        if (!mFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mFragment)
                    .commit();
        }
    }
}
