/*
 * Hosts the additional-products fragment in R.id.container and turns every way of leaving the
 * screen into an activity result. The toolbar back action and the system back key both go through
 * onBackClick, which returns RESULT_OK when isPaymentSuccess is true at that moment and
 * RESULT_CANCELED otherwise.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.checkout.fragments.AddAdditionalProductFragment;

public class AddAdditionalProductActivity extends BaseBackActivity {

    /**
     * Public and false by default; only onBackClick reads it, to choose the result code, and
     * nothing in this class sets it.
     */
    public boolean isPaymentSuccess = false;
    private AddAdditionalProductFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager has already restored the fragment in the
        // container, so looking it up first keeps chooseFragment from adding a second copy.
        fragment = (AddAdditionalProductFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        chooseFragment();
        setTitle(getString(R.string.additional_products));
        setActionBarColor(-13682088);
    }

    protected void chooseFragment() {
        if (fragment == null) {
            fragment = new AddAdditionalProductFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onBackClick() {
        if (isPaymentSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClick();
    }
}
