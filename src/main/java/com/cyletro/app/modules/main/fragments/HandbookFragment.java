/*
 * Builds a fixed list of handbook categories from string resources and shows each one as a
 * tappable row that opens a follow-up screen. onCreateView inflates the layout and looks up the
 * row container in initViews. It then builds the category list with getQuestions and turns each
 * category into a row in setViews, so initViews and getQuestions must both run before setViews.
 * The row at index 0 has no questions and opens AirlinesActivity. Every other row opens
 * QuestionsCategoryActivity with its category's title and questions as extras. No data comes from
 * the network; all text is read from resources.
 */
package com.cyletro.app.modules.main.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.HandbookCategory;
import com.cyletro.app.dataclasses.Question;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.handbook.activities.AirlinesActivity;
import com.cyletro.app.modules.handbook.activities.QuestionsCategoryActivity;

import java.util.ArrayList;

public class HandbookFragment extends Fragment {
    private View mRootView;
    /**
     * Receives one inflated row per category; setViews only appends to it and never clears it.
     */
    private LinearLayout mLLContainer;

    /**
     * Categories in display order. setViews picks out the airlines entry by its position (index
     * 0), not by its title, so reordering getQuestions changes which row opens the airlines
     * screen.
     */
    private ArrayList<HandbookCategory> mCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_handbook, container, false);

        // Must run first because setViews adds rows to mLLContainer, which stays null until this
        // lookup.
        initViews();
        // getQuestions reads text through getString, which works here because the fragment is
        // attached to its activity while onCreateView runs.
        mCategories = getQuestions();
        setViews();

        // Runs after setViews, so the category rows are already inside mRootView when this call is
        // made.
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }

    private void initViews() {
        mLLContainer = (LinearLayout) mRootView.findViewById(R.id.ll_container);
    }

    private void setViews() {

        LogManager.log("SET VIEWS ");

        // Makes one row per category; with the list from getQuestions this loops five times, once
        // for airlines and once for each of the four question categories.
        for(int i = 0; i < mCategories.size(); i++){

            // Each row is inflated on its own and only attached to mLLContainer at the end of the
            // loop body.
            final View view = getActivity().getLayoutInflater().inflate(R.layout.view_question, null);
            // Declared final so the click listener below uses this iteration's category rather
            // than the one from the last pass.
            final HandbookCategory category = mCategories.get(i);

            final TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(category.getTitle());

            // Default action: open the question list, passing the title under ACTIVITY_TITLE and
            // the questions under QUESTIONS, the keys the receiving screen has to read.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(getActivity(), QuestionsCategoryActivity.class);

                    intent.putExtra("ACTIVITY_TITLE", category.getTitle());
                    intent.putExtra("QUESTIONS", category.getQuestions());

                    startActivity(intent);

                }
            });

            // The first category (airlines) opens its own screen instead of the question list
            if(i == 0){

                // Calling setOnClickListener a second time replaces the listener set above, so row
                // 0 never opens QuestionsCategoryActivity and its empty question list is never
                // sent.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getActivity(), AirlinesActivity.class);

                        startActivity(intent);

                    }
                });
            }

            mLLContainer.addView(view);
            // Applied to each row right after it is added, in addition to the root-wide call made
            // at the end of onCreateView.
            UIManager.setTypafaceByTag((ViewGroup) view);

        }

    }

    /**
     * Builds a new list on every call, in the order the rows appear. Airlines comes first with an
     * empty question list, followed by four categories with 5, 3, 6 and 5 question-and-answer
     * pairs. Each Question takes its text from a matching pair of question and answer resource
     * ids. Each list is attached to its category before that category is added to the result.
     */
    private ArrayList<HandbookCategory> getQuestions(){

        ArrayList<HandbookCategory> categories = new ArrayList<HandbookCategory>();

        // The airlines category gets an empty list rather than null, so every category holds a
        // question list even though setViews never passes this one on.
        HandbookCategory airlines = new HandbookCategory();
        ArrayList<Question> qAirlines = new ArrayList<Question>();
        airlines.setTitle(getString(R.string.handbook_airlines));
        airlines.setQuestions(qAirlines);

        categories.add(airlines);

        HandbookCategory categoryOne = new HandbookCategory();

        ArrayList<Question> questionsCategoryOne = new ArrayList<Question>();

        categoryOne.setTitle(getString(R.string.category_one));

        Question questionOne = new Question();
        questionOne.setQuestion(getString(R.string.category_one_question_one));
        questionOne.setAnswer(getString(R.string.category_one_answer_one));
        questionsCategoryOne.add(questionOne);

        Question questionTwo = new Question();
        questionTwo.setQuestion(getString(R.string.category_one_question_two));
        questionTwo.setAnswer(getString(R.string.category_one_answer_two));
        questionsCategoryOne.add(questionTwo);

        Question questionThree = new Question();
        questionThree.setQuestion(getString(R.string.category_one_question_three));
        questionThree.setAnswer(getString(R.string.category_one_answer_three));
        questionsCategoryOne.add(questionThree);

        Question questionFore = new Question();
        questionFore.setQuestion(getString(R.string.category_one_question_fore));
        questionFore.setAnswer(getString(R.string.category_one_answer_fore));
        questionsCategoryOne.add(questionFore);

        Question questionFive = new Question();
        questionFive.setQuestion(getString(R.string.category_one_question_five));
        questionFive.setAnswer(getString(R.string.category_one_answer_five));
        questionsCategoryOne.add(questionFive);

        // Questions keep the order in which they were added, so the first resource pair is shown
        // first.
        categoryOne.setQuestions(questionsCategoryOne);

        categories.add(categoryOne);

        HandbookCategory categoryTwo = new HandbookCategory();

        ArrayList<Question> questionsCategoryTwo = new ArrayList<Question>();

        categoryTwo.setTitle(getString(R.string.category_two));

        Question questionTwo_one = new Question();
        questionTwo_one.setQuestion(getString(R.string.category_two_question_one));
        questionTwo_one.setAnswer(getString(R.string.category_two_answer_one));
        questionsCategoryTwo.add(questionTwo_one);

        Question questionTwo_two = new Question();
        questionTwo_two.setQuestion(getString(R.string.category_two_question_two));
        questionTwo_two.setAnswer(getString(R.string.category_two_answer_two));
        questionsCategoryTwo.add(questionTwo_two);

        Question questionTwo_three = new Question();
        questionTwo_three.setQuestion(getString(R.string.category_two_question_three));
        questionTwo_three.setAnswer(getString(R.string.category_two_answer_three));
        questionsCategoryTwo.add(questionTwo_three);

        categoryTwo.setQuestions(questionsCategoryTwo);

        categories.add(categoryTwo);

        HandbookCategory categoryThree = new HandbookCategory();

        ArrayList<Question> questionsCategoryThree = new ArrayList<Question>();

        categoryThree.setTitle(getString(R.string.category_three));

        Question questionThree_one = new Question();
        questionThree_one.setQuestion(getString(R.string.category_three_question_one));
        questionThree_one.setAnswer(getString(R.string.category_three_answer_one));
        questionsCategoryThree.add(questionThree_one);

        Question questionThree_two = new Question();
        questionThree_two.setQuestion(getString(R.string.category_three_question_two));
        questionThree_two.setAnswer(getString(R.string.category_three_answer_two));
        questionsCategoryThree.add(questionThree_two);

        Question questionThree_three = new Question();
        questionThree_three.setQuestion(getString(R.string.category_three_question_three));
        questionThree_three.setAnswer(getString(R.string.category_three_answer_three));
        questionsCategoryThree.add(questionThree_three);

        Question questionThree_fore = new Question();
        questionThree_fore.setQuestion(getString(R.string.category_three_question_fore));
        questionThree_fore.setAnswer(getString(R.string.category_three_answer_fore));
        questionsCategoryThree.add(questionThree_fore);

        Question questionThree_five = new Question();
        questionThree_five.setQuestion(getString(R.string.category_three_question_five));
        questionThree_five.setAnswer(getString(R.string.category_three_answer_five));
        questionsCategoryThree.add(questionThree_five);

        Question questionThree_six = new Question();
        questionThree_six.setQuestion(getString(R.string.category_three_question_six));
        questionThree_six.setAnswer(getString(R.string.category_three_answer_six));
        questionsCategoryThree.add(questionThree_six);

        categoryThree.setQuestions(questionsCategoryThree);

        categories.add(categoryThree);

        HandbookCategory categoryFore = new HandbookCategory();

        ArrayList<Question> questionsCategoryFore = new ArrayList<Question>();

        categoryFore.setTitle(getString(R.string.category_fore));

        Question questionFore_one = new Question();
        questionFore_one.setQuestion(getString(R.string.category_fore_question_one));
        questionFore_one.setAnswer(getString(R.string.category_fore_answer_one));
        questionsCategoryFore.add(questionFore_one);

        Question questionFore_two = new Question();
        questionFore_two.setQuestion(getString(R.string.category_fore_question_two));
        questionFore_two.setAnswer(getString(R.string.category_fore_answer_two));
        questionsCategoryFore.add(questionFore_two);

        Question questionFore_three = new Question();
        questionFore_three.setQuestion(getString(R.string.category_fore_question_three));
        questionFore_three.setAnswer(getString(R.string.category_fore_answer_three));
        questionsCategoryFore.add(questionFore_three);

        Question questionFore_fore = new Question();
        questionFore_fore.setQuestion(getString(R.string.category_fore_question_fore));
        questionFore_fore.setAnswer(getString(R.string.category_fore_answer_fore));
        questionsCategoryFore.add(questionFore_fore);

        Question questionFore_five = new Question();
        questionFore_five.setQuestion(getString(R.string.category_fore_question_five));
        questionFore_five.setAnswer(getString(R.string.category_fore_answer_five));
        questionsCategoryFore.add(questionFore_five);

        categoryFore.setQuestions(questionsCategoryFore);

        categories.add(categoryFore);

        // Returns five categories; a category's position here is the index of its row in setViews.
        return categories;
    }
}
