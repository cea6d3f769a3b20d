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
     * Reuses the fragment if already created and adds it to R.id.container. It is called from
     * onCreate after the title is set.
     */
    protected void choiseFragment() {
        if (mFragment == null) {
            mFragment = new WebViewFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mFragment)
                .commit();
    }
}
