/*
 * Shows a full-screen passenger picker that edits the adult, kid and infant counts taken from a
 * Criteria and hands the result back to a NewSearchFragment. newInstance stores the Criteria in
 * the arguments, and onCreate copies its counts into working fields. The plus and minus buttons
 * change only those fields, and each change redraws the three numbers. The Criteria is written and
 * onCriteriaUpdated is called only when Select is tapped, and only if setFragment was called
 * first; tapping outside the content closes the dialog and drops the changes.
 */
package com.cyletro.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.fragments.NewSearchFragment;

public class SelectPassengersDialog extends DialogFragment {

	/**
	 * Receiver of the updated Criteria; it stays null unless setFragment is called, in which case
	 * Select only dismisses.
	 */
	private NewSearchFragment mFragment;

	private View mRootView;
	private TextView mTvAdultsCnt;
	private TextView mTvKidsCnt;
	private TextView mTvInfantsCnt;
	private ImageView mIvAdultsMinus;
	private ImageView mIvKidsMinus;
	private ImageView mIvInfantsMinus;
	private ImageView mIvAdultsPlus;
	private ImageView mIvKidsPlus;
	private ImageView mIvInfantsPlus;
	private TextView mTvSelect;

	private Criteria mCriteria;
	/**
	 * Working counts, kept apart from mCriteria until Select is tapped; the listeners keep adults
	 * at least 1 when lowering, infants at most equal to adults, and the total at most
	 * MAX_PASSENGERS_COUNT.
	 */
	int adtCnt;
	int kidsCnt;
	int infCnt;

	private final int MAX_PASSENGERS_COUNT = 12;
	private final int MAX_ADULTS_COUNT = 5;
	private final int MAX_KIDS_COUNT = 4;
	private final int MAX_INFANTS_COUNT = 5;

	public static SelectPassengersDialog newInstance(Criteria criteria) {
		SelectPassengersDialog dialog = new SelectPassengersDialog();
		Bundle args = new Bundle();
		args.putParcelable("CRITERIA", criteria);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "CRITERIA" key must match newInstance; a dialog created without newInstance has no
		// arguments here.
		mCriteria = getArguments().getParcelable("CRITERIA");
		adtCnt = mCriteria.getAdultsCount();
		kidsCnt = mCriteria.getKidsCount();
		infCnt = mCriteria.getInfantsCount();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = inflater.inflate(R.layout.dialog_passengers, container,
				false);
		initViews();
		setListeners();
		setViews();
		// Runs after setViews so the fonts cover the count texts as well.
		UIManager.setTypafaceByTag((ViewGroup)mRootView);
		UIManager.setDarkStatusBar(getActivity(), getDialog().getWindow());
		return mRootView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title feature has to be requested before the dialog's content is set, which is why
		// this happens here rather than in onCreateView.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onStart() {
		super.onStart();
		final Dialog dialog = getDialog();
		if (dialog != null) {
			// A full-screen window with a transparent background lets the layout's own "parent"
			// view cover the screen, so taps outside "content" reach its dismiss listener.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));  
		}
	}
	
	public void setFragment(NewSearchFragment fragment) {
		mFragment = fragment;
	}

	private void initViews() {
		mTvAdultsCnt = (TextView) mRootView.findViewById(R.id.tv_cnt_adults);
		mTvKidsCnt = (TextView) mRootView.findViewById(R.id.tv_cnt_kids);
		mTvInfantsCnt = (TextView) mRootView.findViewById(R.id.tv_cnt_infants);

		mIvAdultsMinus = (ImageView) mRootView.findViewById(R.id.minus_adults);
		mIvKidsMinus = (ImageView) mRootView.findViewById(R.id.minus_kids);
		mIvInfantsMinus = (ImageView) mRootView.findViewById(R.id.minus_infants);

		mIvAdultsPlus = (ImageView) mRootView.findViewById(R.id.plus_adults);
		mIvKidsPlus = (ImageView) mRootView.findViewById(R.id.plus_kids);
		mIvInfantsPlus = (ImageView) mRootView.findViewById(R.id.plus_infants);
		
		mTvSelect = (TextView) mRootView.findViewById(R.id.tv_select);
	}

	private void setListeners() {
		mIvAdultsMinus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adtCnt > 1) {
					adtCnt--;
					// Lowering adults pulls infants down with it, for example 3 adults and 3
					// infants become 2 and 2.
					if (infCnt > adtCnt) {
						infCnt = adtCnt;
					}
					setViews();
				}
			}
		});

		mIvKidsMinus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kidsCnt > 0) {
					kidsCnt--;
					setViews();
				}
			}
		});

		mIvInfantsMinus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infCnt > 0) {
					infCnt--;
					setViews();
				}
			}
		});

		mIvAdultsPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The per-type cap is checked before the total, so the toast names the type limit
				// when both apply; with 4 adults, 4 kids and 4 infants the total is 12, so tapping
				// adults shows the max-passengers message.
				if (adtCnt < MAX_ADULTS_COUNT) {
					if (adtCnt + kidsCnt + infCnt < MAX_PASSENGERS_COUNT) {
						adtCnt++;
						setViews();
					} else {
						UIManager.showToastShort(getActivity(), getString(R.string.message_max_passengers));
						blockView(mIvAdultsPlus);
					}
				} else {
					UIManager.showToastShort(getActivity(), getString(R.string.message_max_adults));
					blockView(mIvAdultsPlus);
				}
			}
		});

		mIvKidsPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (kidsCnt < MAX_KIDS_COUNT) {
					if (adtCnt + kidsCnt + infCnt < MAX_PASSENGERS_COUNT) {
						kidsCnt++;
						setViews();
					} else {
						UIManager.showToastShort(getActivity(), getString(R.string.message_max_passengers));
						blockView(mIvKidsPlus);
					}
				} else {
					UIManager.showToastShort(getActivity(), getString(R.string.message_max_kids));
					blockView(mIvKidsPlus);
				}
			}
		});

		mIvInfantsPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Infants are capped by the current adult count rather than a constant, so with 2
				// adults the third infant tap shows the max-infants message.
				if (infCnt < adtCnt) {
					if (adtCnt + kidsCnt + infCnt < MAX_PASSENGERS_COUNT) {
						infCnt++;
						setViews();
					} else {
						UIManager.showToastShort(getActivity(), getString(R.string.message_max_passengers));
						blockView(mIvInfantsPlus);
					}
				} else {
					UIManager.showToastShort(getActivity(), getString(R.string.message_max_infants));
					blockView(mIvInfantsPlus);
				}
			}
		});
		
		mTvSelect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The counts are written into mCriteria only when a receiver exists, and the
				// dialog closes in both cases.
				if (mFragment != null) {
					mCriteria.setAdultsCount(adtCnt);
					mCriteria.setInfantsCount(infCnt);
					mCriteria.setKidsCount(kidsCnt);
					mFragment.onCriteriaUpdated(mCriteria);
				}
				getDialog().dismiss();
			}
		});
		
		mRootView.findViewById(R.id.parent).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getDialog().dismiss();
			}
		});
		
		mRootView.findViewById(R.id.content).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Consume clicks on the content so they don't dismiss the dialog
			}
		});
	}

	private void setViews() {
		// Concatenating with "" turns the count into text; passing the int alone to setText would
		// look it up as a string resource id.
		mTvAdultsCnt.setText(""+adtCnt);
		mTvKidsCnt.setText(""+kidsCnt);
		mTvInfantsCnt.setText(""+infCnt);
	}
	
	/**
	 * Disables the button for 1000 ms after a limit toast, so repeated taps in that second show no
	 * further toasts; the no-argument Handler posts to the looper of the click thread.
	 */
	private void blockView(final View view) {
		view.setEnabled(false);
		new Handler().postDelayed(new Runnable() { public void run() { view.setEnabled(true); } }, 1000);
	}

}
