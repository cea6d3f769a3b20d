/*
 * Hosts DocumentFragment in R.id.container and shows the title passed in the "ACTIVITY_TITLE"
 * extra.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.checkout.fragments.DocumentFragment;

public class DocumentActivity extends BaseBackActivity {

    private DocumentFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The later call replaces this title with the "ACTIVITY_TITLE" extra, which must exist
        // because extras are read without a null check.
        setTitle(getString(R.string.ticket_issuance));
        choiseFragment();
        setTitle(getIntent().getExtras().getString("ACTIVITY_TITLE"));
    }

    protected void choiseFragment() {
        // A DocumentFragment already restored in the container is adopted and the method returns
        // without a transaction, so no duplicate is added.
        if (mFragment == null
                && getSupportFragmentManager().findFragmentById(R.id.container) instanceof DocumentFragment) {
            mFragment = (DocumentFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        if (mFragment == null) {
            mFragment = new DocumentFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mFragment)
                .commit();
    }
}
