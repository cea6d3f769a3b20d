/*
 * Shows the question as plain text and renders the answer as HTML in a WebView. Both come from the
 * host intent's QUESTION and ANSWER extras, which QuestionsAdapter sets.
 */
package com.cyletro.app.modules.handbook.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;

public class QuestionFragment extends Fragment {
    private View mRootView;
    private TextView mTvQuestion;
    private WebView mWvAnswer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_question, container, false);
        mTvQuestion = mRootView.findViewById(R.id.tv_question);
        mWvAnswer = mRootView.findViewById(R.id.wv_answer);

        // The host intent must carry extras, or this line fails before anything is shown.
        mTvQuestion.setText(getActivity().getIntent().getExtras().getString("QUESTION"));
        // The answer string is loaded as UTF-8 text/html with an empty base URL and an empty
        // history URL.
        mWvAnswer.loadDataWithBaseURL("", getActivity().getIntent().getExtras().getString("ANSWER"), "text/html", "UTF-8", "");
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        return mRootView;
    }
}
