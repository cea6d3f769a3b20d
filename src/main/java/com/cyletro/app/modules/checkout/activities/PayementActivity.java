/*
 * Shows the payment screen for a Book passed in the "BOOK" extra and hosts a PayementFragment in
 * the container.
 */
package com.cyletro.app.modules.checkout.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.fragments.PayementFragment;

public class PayementActivity extends BaseBackActivity {

	private PayementFragment mFragment;
	private Book mBook;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBook = getIntent().getExtras().getParcelable("BOOK");
		// The to_pay text plus the currency text form the format pattern, and the order amount is
		// cast to int, so 149.99 is shown as 149 if the pattern holds an integer placeholder.
		setTitle(String.format(getString(R.string.to_pay) + " " + UIManager.getValuteString(this), (int) mBook.getOrder().getPrice().getAmount()));
		choiseFragment();
	}

	protected void choiseFragment() {
		// After a recreation the fragment manager may already hold a PayementFragment in the
		// container; it is reused and no second one is added.
		if (mFragment == null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof PayementFragment) {
			mFragment = (PayementFragment) getSupportFragmentManager().findFragmentById(R.id.container);
			return;
		}
		if (mFragment == null)
			mFragment = new PayementFragment();

		getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commit();
	}

}
