/*
 * Displays one fare rule that the launching intent carries under "RULE". It renders the rule's
 * HTML text into a TextView and titles the host activity with the rule's departure and arrival
 * codes.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.dataclasses.Rule;
import com.cyletro.app.managers.UIManager;

public class RuleFragment extends Fragment {

	private View mRootView;
	private Rule mRule;
	private TextView mTvDocument;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = inflater.inflate(R.layout.fragment_documents, container, false);
		// The intent must carry a Rule under "RULE", because mRule is dereferenced below without a
		// null check.
		mRule = (Rule) getActivity().getIntent().getExtras().getParcelable("RULE");
		// This must run before the setText call below, since that is where mTvDocument gets
		// assigned.
		initViews();
		UIManager.setTypafaceByTag((ViewGroup) mRootView);
		// Html.fromHtml turns the rule's markup into styled text rather than showing the raw tags.
		mTvDocument.setText(Html.fromHtml(mRule.getText()));
		((BaseBackActivity) getActivity()).setTitle(mRule.getDep().getCode() + " - " + mRule.getArr().getCode());
		return mRootView;
	}

	private void initViews() {
		mTvDocument = (TextView) mRootView.findViewById(R.id.tv_document);
	}

}
