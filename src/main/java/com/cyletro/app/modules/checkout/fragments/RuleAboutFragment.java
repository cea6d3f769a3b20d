/*
 * Shows the baggage, hand luggage, refund and change terms of one flight segment, with a link that
 * opens the full fare rule. newInstance stores the Rule and Segment as arguments, onCreate reads
 * them back, and onCreateView fills the texts from the segment. The link starts RuleActivity with
 * the rule.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Rule;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.RuleActivity;

public class RuleAboutFragment extends Fragment {

    private View mRootView;
    private TextView mTvBaggage;
    private TextView mTvHandLuggage;
    private TextView mTvChange;
    private TextView mTvRefund;
    private TextView mTvReadRule;

    private Rule mRule;
    private Segment mSegment;

    /**
     * onCreate reads "RULE" and "SEGMENT" back from these arguments, so both must be supplied
     * through this factory.
     */
    public static RuleAboutFragment newInstance(Rule rule, Segment segment){
        RuleAboutFragment fragment = new RuleAboutFragment();
        Bundle args = new Bundle();
        args.putParcelable("RULE", rule);
        args.putParcelable("SEGMENT", segment);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRule = getArguments().getParcelable("RULE");
        mSegment = getArguments().getParcelable("SEGMENT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_rule_about, container, false);
        initViews();
        setViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    private void initViews(){
        mTvBaggage = (TextView) mRootView.findViewById(R.id.tv_baggage);
        mTvHandLuggage = (TextView) mRootView.findViewById(R.id.tv_hand_luggage);
        mTvChange = (TextView) mRootView.findViewById(R.id.tv_change);
        mTvRefund = (TextView) mRootView.findViewById(R.id.tv_refund);

        mTvReadRule = (TextView) mRootView.findViewById(R.id.tv_detail);
    }

    private void setViews() {
        // Each line is its resource label plus ": " with a value appended. For example, 1 piece
        // weighing 23 reads as the baggage label, UIManager.getBaggageString(1), the R.string.on
        // text, "23" and the R.string.kg text.
        mTvBaggage.setText(getString(R.string.baggage) + ": ");
        if(mSegment.getBaggage() != null && mSegment.getBaggage().getPiece() > 0){
            mTvBaggage.append(UIManager.getBaggageString(mSegment.getBaggage().getPiece(),
                    getActivity()));

            if(mSegment.getBaggage().getWeight() > 0){
                mTvBaggage.append(" " + getString(R.string.on) + " "
                        + mSegment.getBaggage().getWeight() + " " + getString(R.string.kg));
            }
        } else {
            // A missing baggage object or zero pieces shows R.string.not_include.
            mTvBaggage.append(getString(R.string.not_include));
        }

        mTvHandLuggage.setText(getString(R.string.hand_luggage) + ": ");
        if(mSegment.getCbaggage() != null && mSegment.getCbaggage().getPiece() > 0){
            mTvHandLuggage.append(UIManager.getBaggageString(mSegment.getCbaggage().getPiece(), getActivity()));

            if(mSegment.getCbaggage().getWeight() > 0){
                mTvHandLuggage.append(" " + getString(R.string.on) + " "
                        + mSegment.getCbaggage().getWeight() + " " + getString(R.string.kg));
            }

        } else {
            // For hand luggage, a missing object or zero pieces shows R.string.include instead.
            mTvHandLuggage.append(getString(R.string.include));
        }

        mTvRefund.setText(getString(R.string.refund) + ": ");
        // The refund and change flags each pick R.string.yes or R.string.no.
        if(mSegment.isRefund()){
            mTvRefund.append(getString(R.string.yes));
        } else {
            mTvRefund.append(getString(R.string.no));
        }

        mTvChange.setText(getString(R.string.change) + ": ");
        if(mSegment.isChange()){
            mTvChange.append(getString(R.string.yes));
        } else {
            mTvChange.append(getString(R.string.no));
        }
    }

    private void setListeners(){
        // Tapping the "tv_detail" text opens RuleActivity with the full Rule in the "RULE" extra.
        mTvReadRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RuleActivity.class);
                intent.putExtra("RULE", mRule);
                startActivity(intent);
            }
        });
    }
}
