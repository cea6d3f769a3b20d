/*
 * Hosts PayementFragment for the order in the "BOOK" extra and titles the screen with that order's
 * billing number.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.modules.checkout.fragments.PayementFragment;

public class PaymentActivity extends BaseBackActivity {

    private PayementFragment mFragment;
    private Book mBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras, the book and its order must all be present, since none of them is
        // null-checked before use.
        mBook = (Book) getIntent().getExtras().getParcelable("BOOK");
        setTitle(getString(R.string.order_number) + " " + mBook.getOrder().getBillingNumber());
        choiseFragment();
        setActionBarColor(-13682088);
    }

    protected void choiseFragment() {
        if (mFragment == null) {
            // A PayementFragment restored after recreation is reused, and the early return skips
            // the add, which would otherwise put a second copy on top.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof PayementFragment) {
                mFragment = (PayementFragment) getSupportFragmentManager().findFragmentById(R.id.container);
                return;
            }
            mFragment = new PayementFragment();
        }
        // Reached with a newly made fragment on first creation.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, mFragment)
                .commit();
    }
}
