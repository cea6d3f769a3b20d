/*
 * Builds a vertical list of questions from the "QUESTIONS" extra in the host activity's launching
 * intent. That array list goes to a QuestionsAdapter on the layout's RecyclerView. Fonts are then
 * applied across the inflated view tree by tag.
 */
package com.cyletro.app.modules.handbook.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.handbook.adapters.QuestionsAdapter;

import java.util.ArrayList;

public class QuestionsCategoryFragment extends Fragment {

	private View mRootView;

	private RecyclerView mRvQuestion;

	public QuestionsCategoryFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mRootView = inflater.inflate(R.layout.fragment_questions, container, false);

		mRvQuestion = (RecyclerView) mRootView.findViewById(R.id.rv_questions);

		// Requires that the host activity was started with extras. The list is read from the
		// "QUESTIONS" key as a raw, untyped ArrayList.
		Bundle b = getActivity().getIntent().getExtras();
		ArrayList questions = b.getParcelableArrayList("QUESTIONS");

		QuestionsAdapter adapter = new QuestionsAdapter(questions);
		mRvQuestion.setAdapter(adapter);
		mRvQuestion.setLayoutManager(new LinearLayoutManager(getActivity()));

		// Runs after the views are found and the adapter is attached, so the whole inflated tree
		// is present when fonts are applied.
		UIManager.setTypafaceByTag((ViewGroup) mRootView);

		return mRootView;
	}
}
