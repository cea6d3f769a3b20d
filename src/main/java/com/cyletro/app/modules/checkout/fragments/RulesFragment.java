/*
 * Fetches the fare rules for a transaction and shows one pager page per rule, with a matching
 * strip of tabs. onCreateView reads "TID" and "FLIGHT" from the intent and starts a GET request.
 * The response goes to ParseManager, whose list callback stores the rules and builds the tabs and
 * the pager. Tabs and pages share one index: mRules, mViews and the adapter positions line up.
 * Tapping a tab moves the pager to that index, and a page selection highlights the matching tab
 * through initTab.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Rule;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.RulesActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

public class RulesFragment extends Fragment implements IRequestDone {

	private View mRootView;
	private ViewPager mPager;
	private LinearLayout mLlTabsContainer;
	private ArrayList<Rule> mRules;
	private Flight mFlight;
	private ArrayList<View> mViews;
	private String mTid;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = inflater.inflate(R.layout.fragment_rules, container, false);
		mTid = getActivity().getIntent().getExtras().getString("TID");
		mFlight = (Flight) getActivity().getIntent().getExtras().getParcelable("FLIGHT");
		initViews();
		setListeners();
		// The tid is URL-encoded and the current locale is appended as lang. The result comes back
		// through actionAfterResponse or actionOnFail.
		RequestManager.getWithOkHttp(getActivity(), this, Urls.RULES + "tid=" + URLEncoder.encode(mTid) + "&lang=" + UIManager.getLocale(getActivity()), true);
		return mRootView;
	}

	private void initViews() {
		mPager = (ViewPager) mRootView.findViewById(R.id.vp_rules);
		mLlTabsContainer = (LinearLayout) mRootView.findViewById(R.id.ll_transfers_tab_container);
	}

	private void setListeners() {
		// Only onPageSelected does any work here, so that swiping keeps the highlighted tab in
		// step with the visible page.
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				initTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void actionAfterResponse(String url, String response) {
		// Parsed results come back through one of the actionAfterParse overloads. Only the list
		// overload does anything in this fragment.
		ParseManager.parse(this, response, url, true);
	}

	@Override
	public void actionAfterParse(BaseObject object, String tag) {

	}

	@Override
	public void actionAfterParse(ArrayList<BaseObject> objects, String tag) {
		// Each parse result replaces the whole rule list, and then the tabs and the pager are
		// rebuilt from it.
		mRules = getRules(objects);
		initTabs();

	}

	@Override
	public void actionOnFail(int errorCode, String message) {
		UIManager.showServerError((RulesActivity) getActivity());
	}

	/**
	 * Casts each parsed object to Rule, so the list must hold only Rule instances, or a
	 * ClassCastException is thrown. An empty input gives an empty list.
	 */
	private ArrayList<Rule> getRules(ArrayList<BaseObject> objects) {
		ArrayList<Rule> rules = new ArrayList<>();
		for (int i = 0; i < objects.size(); i++) {
			rules.add((Rule) objects.get(i));
		}
		return rules;
	}

	private void initTabs() {
		// The response can arrive after the fragment has been detached. In that case getActivity
		// is null and nothing is built.
		if (getActivity() != null) {
			mViews = new ArrayList<>();
			// Clearing the container first means that a repeated response replaces the old tabs
			// instead of adding duplicates.
			mLlTabsContainer.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			for (int i = 0; i < mRules.size(); i++) {
				// Because it is inflated with a null parent, the tab's XML root layout params are
				// dropped, and addView gives it the container's default params.
				View view = inflater.inflate(R.layout.view_transfer_tab, null);
				((TextView) view.findViewById(R.id.tv_title)).setText(mRules.get(i).getDep().getCode() + " - " + mRules.get(i).getArr().getCode());
				mViews.add(view);
				// One view is added per pass, so pos always equals i. It is copied into a final
				// local so the click listener can capture it.
				final int pos = mViews.size() - 1;
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPager.setCurrentItem(pos);
					}
				});
				mLlTabsContainer.addView(view);
			}
			initPager();
			// With no rules, no tab is highlighted. initTab(0) is called directly because
			// setCurrentItem(0) on a pager already at 0 does not report a page selection.
			if (mViews != null && mViews.size() > 0) {
				initTab(0);
				mPager.setCurrentItem(0);
			}
		}

	}

	private void initPager() {
		FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

			@Override
			public int getCount() {
				// The page count equals the number of rules, which is also the number of tabs.
				return mRules.size();
			}

			@Override
			public Fragment getItem(int position) {
				// The first rule uses the first segment, later rules use the last one
				Segment segment,
						segmentFirst = (Segment) mFlight.getSegments().get(0),
						segmentLast;
				// For example, with a 3-segment flight, page 0 gets segment 0 while pages 1 and 2
				// both get segment 2. The flight must have at least one segment, or get(0) throws.
				if (position > 0) {
					segmentLast = (Segment) mFlight.getSegments().get(mFlight.getSegments().size() - 1);
					segment = segmentLast;
				} else {
					segment = segmentFirst;
				}
				return RuleAboutFragment.newInstance(mRules.get(position), segment);
			}

			@Nullable
			@Override
			public Parcelable saveState() {
				// Returning null gives the ViewPager no saved adapter state, so pages are rebuilt
				// from mRules rather than restored.
				return null;
			}
		};
		mPager.setAdapter(adapter);
	}

	/**
	 * Hides the selector on every tab and then shows it on the chosen one. position must be a
	 * valid index into mViews.
	 */
	private void initTab(int position) {
		for (int i = 0; i < mViews.size(); i++) {
			mViews.get(i).findViewById(R.id.view_selector).setVisibility(View.INVISIBLE);
		}
		mViews.get(position).findViewById(R.id.view_selector).setVisibility(View.VISIBLE);
		// requestChildFocus is passed up through the view's ancestors, which lets a scrolling
		// ancestor bring the selected tab into view.
		mViews.get(position).getParent().requestChildFocus(mViews.get(position), mViews.get(position));
	}

}
