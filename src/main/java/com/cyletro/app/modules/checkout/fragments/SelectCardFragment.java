/*
 * Lets the user type a card number for the carrier whose code arrives as the "IATA" extra, showing
 * that carrier's logo above the field. onCreateView reads the code, finds the views and picks the
 * logo. setResult then either returns the typed number to the caller and finishes the activity, or
 * shows a toast when the field is empty.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.ImageLoaderManager;
import com.cyletro.app.managers.UIManager;

public class SelectCardFragment extends Fragment {

	private View mRootView;
	private ImageView mIvLogo;
	private EditText mEtNumber;
	private String mIata;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_select_card, container, false);
		mIata = getActivity().getIntent().getExtras().getString("IATA");
		initViews();
		initImage();
		UIManager.setTypafaceByTag((ViewGroup) mRootView);
		return mRootView;
	}

	private void initViews() {
		mIvLogo = (ImageView) mRootView.findViewById(R.id.iv_logo);
		mEtNumber = (EditText) mRootView.findViewById(R.id.et_card);
	}

	// Bundled logos for known carriers, otherwise the supplier logo is loaded remotely
	private void initImage() {
		// The "IATA" extra must be present, because a switch on a null String throws a
		// NullPointerException.
		switch (mIata) {
			case "AF":
				mIvLogo.setImageResource(R.drawable.af);
				break;
			case "5N":
				mIvLogo.setImageResource(R.drawable.n5);
				break;
			case "DP":
				mIvLogo.setImageResource(R.drawable.dp);
				break;
			case "EO":
				mIvLogo.setImageResource(R.drawable.eo);
				break;
			case "FV":
				mIvLogo.setImageResource(R.drawable.fv);
				break;
			case "GH":
				mIvLogo.setImageResource(R.drawable.gh);
				break;
			case "LH":
				mIvLogo.setImageResource(R.drawable.lh);
				break;
			case "N4":
				mIvLogo.setImageResource(R.drawable.n4);
				break;
			case "R3":
				mIvLogo.setImageResource(R.drawable.r3);
				break;
			case "S7":
				mIvLogo.setImageResource(R.drawable.s7);
				break;
			case "SU":
				mIvLogo.setImageResource(R.drawable.su);
				break;
			case "TK":
				mIvLogo.setImageResource(R.drawable.tk);
				break;
			case "UT":
				mIvLogo.setImageResource(R.drawable.ut);
				break;
			case "U6":
				mIvLogo.setImageResource(R.drawable.u6);
				break;
			case "W6":
				mIvLogo.setImageResource(R.drawable.w6);
				break;
			case "WZ":
				mIvLogo.setImageResource(R.drawable.wz);
				break;
			case "Y7":
				mIvLogo.setImageResource(R.drawable.y7);
				break;
			case "YC":
				mIvLogo.setImageResource(R.drawable.yc);
				break;
			default:
				// Any code without a bundled drawable is formatted into the remote image path as
				// its file name. For example, code "AB" requests AB.png from the suppliers folder.
				ImageLoaderManager.displayImageWithBackground(getActivity(), String.format("http://static.example/suppliers/%s.png", mIata), mIvLogo, null, "");
				break;
		}
	}

	/**
	 * Hands the entered number back to the activity that started this one, with RESULT_OK, and
	 * closes the screen.
	 */
	public void setResult() {
		// Any non-empty text is accepted unchanged. Empty input leaves the activity open and only
		// shows a toast.
		if (mEtNumber.getText().length() > 0) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("CARD_NUMBER", mEtNumber.getText().toString());
			// Echoes the NUMBER extra received at launch back to the caller. getInt yields 0 if it
			// was absent.
			resultIntent.putExtra("NUMBER", getActivity().getIntent().getExtras().getInt("NUMBER"));
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			getActivity().finish();
		} else {
			UIManager.showToastShort(getActivity(), getString(R.string.enter_card_number));
		}
	}

}
