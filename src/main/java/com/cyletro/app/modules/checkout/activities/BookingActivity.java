/*
 * Hosts the ticket-issuance BookingFragment and relays results and lifecycle events to it. A
 * RESULT_OK answer to request code 1 passes a bonus-card number pair into the fragment. Finishing
 * copies the fragment's passengers into DataManager, so later screens read the latest list. Both
 * paths rely on mFragment having been set in onCreate.
 */
package com.cyletro.app.modules.checkout.activities;

import android.content.Intent;
import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.modules.checkout.fragments.BookingFragment;

public class BookingActivity extends BaseBackActivity {

    private BookingFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Picks up a fragment restored after recreation, which choiseFragment then reuses instead
        // of adding another.
        mFragment = (BookingFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        LogManager.log("ON CREATE ACTIVITY " + (mFragment == null));
        setTitle(getString(R.string.ticket_issuance));
        choiseFragment();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 1 is handled; the returned data must then hold an int
        // "NUMBER" and a string "CARD_NUMBER".
        if (resultCode == RESULT_OK)
            if (requestCode == 1)
                mFragment.setBonusCard(data.getExtras().getInt("NUMBER"), data.getExtras().getString("CARD_NUMBER"));
    }

    protected void choiseFragment() {
        if (mFragment == null) {
            LogManager.log("ON CREATE CREATE FRAGMENT ");
            mFragment = new BookingFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        } else {
            // A restored fragment is not re-added; it is told through setNewActivityToPass that it
            // now belongs to this new activity instance.
            mFragment.setNewActivityToPass();
        }
    }

    public void uncheckCheckbox() {
        if (mFragment != null)
            mFragment.uncheckCheckbox();
    }

    @Override
    public void finish() {
        // Saves the passengers before super.finish so the list outlives this screen.
        DataManager.getInstance(BookingActivity.this).setPassengers(mFragment.getPassengers());
        super.finish();
    }

}
