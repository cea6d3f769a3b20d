/*
 * Shows an order's details in BookingDetailsFragmentNew and guards leaving the page. The order
 * number in the title comes from a "BOOK" parcelable extra or, when opened from a link, from the
 * intent's data URI. Both back paths go through onBackClick. If the order is unpaid, the intent
 * lacks IS_LK true and the order has not expired, a confirm dialog opens and only its listener
 * closes the screen with RESULT_CANCELED. In every other case the screen closes at once with
 * RESULT_OK.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dialogs.BaseTwoButtonsDialog;
import com.cyletro.app.modules.checkout.fragments.BookingDetailsFragmentNew;

public class BookingDetailActivity extends BaseBackActivity {

    private BookingDetailsFragmentNew mFragment;
    private Book mBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "BOOK" extra wins over the data URI when both are present.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getParcelable("BOOK") != null) {
            mBook = getIntent().getExtras().getParcelable("BOOK");
            setTitle(getString(R.string.order_number) + " " + mBook.getOrder().getBillingNumber());
        } else {
            if (getIntent() != null && getIntent().getData() != null) {
                // Example: for a URI ending in "/12345~abc", the last segment is "12345~abc" and
                // the part before "~" gives "12345". Without "~" the whole last segment is used,
                // and because split drops trailing empty strings, ".../12345/" also yields
                // "12345".
                String[] temp = getIntent().getData().toString().split("/");
                String billingNumber = temp[temp.length - 1].split("~")[0];
                setTitle(getString(R.string.order_number) + " " + billingNumber);
            }
        }
        mFragment = (BookingDetailsFragmentNew) getSupportFragmentManager().findFragmentById(R.id.container);
        setActionBarColor(-13682088);
        choiseFragment();

    }

    protected void choiseFragment() {
        if (mFragment == null) {
            mFragment = new BookingDetailsFragmentNew();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
        }
    }

    @Override
    public void onBackClick() {
        // A null expiry counts as not expired; the dialog appears only when all three conditions
        // hold.
        if (!mFragment.isPaymentSuccess() && !getIntent().getBooleanExtra("IS_LK", false) && (mFragment.getExpire() == null || mFragment.getExpire().getTime() > System.currentTimeMillis())) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final BaseTwoButtonsDialog newFragment = BaseTwoButtonsDialog.newInstance(getString(R.string.close_order_page),
                    getString(R.string.send_message_with_order), getString(R.string.return_to_additional_products), getString(R.string.paid_order));
            newFragment.setListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The result is set before finish so the caller sees RESULT_CANCELED; the
                    // dialog is then dismissed.
                    setResult(RESULT_CANCELED);
                    finish();
                    newFragment.dismiss();
                }
            });
            newFragment.show(ft, "dialog");
        } else {
            // A paid or expired order, or one opened with IS_LK true, closes without asking.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }

}
