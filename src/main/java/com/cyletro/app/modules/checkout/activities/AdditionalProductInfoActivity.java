/*
 * Shows the details of one additional product in a fragment placed in R.id.container and picks the
 * screen title from the product's type, read from the "ADDITIONAL_PRODUCT" parcelable extra.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.AdditionalProduct;
import com.cyletro.app.modules.checkout.fragments.AdditionalProductInfoFragment;

public class AdditionalProductInfoActivity extends BaseBackActivity {

    private AdditionalProductInfoFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = (AdditionalProductInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        chooseFragment();
        // The chain has no null checks, so the intent must carry extras with a non-null
        // "ADDITIONAL_PRODUCT" whose type is also non-null.
        AdditionalProduct additionalProduct = getIntent().getExtras().getParcelable("ADDITIONAL_PRODUCT");
        // The match ignores case, so "Insurance" or "INSURANCE" gets the insurance title and any
        // other type gets the generic one.
        if (additionalProduct.getType().equalsIgnoreCase("insurance")) {
            setTitle(getString(R.string.details_insurance_title));
        } else {
            setTitle(getString(R.string.details_additional_product_title));
        }
        setActionBarColor(-13682088);
    }

    protected void chooseFragment() {
        if (fragment == null) {
            fragment = new AdditionalProductInfoFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

}
