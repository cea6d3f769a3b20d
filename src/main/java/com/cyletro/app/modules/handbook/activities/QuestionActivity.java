/*
 * Shows one question and its answer under an empty title. QuestionFragment reads the QUESTION and
 * ANSWER extras that QuestionsAdapter put in this intent. The fragment is added only on first
 * creation, so recreation doesn't stack a second copy.
 */
package com.cyletro.app.modules.handbook.activities;

import android.os.Bundle;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.modules.handbook.fragments.QuestionFragment;

public class QuestionActivity extends BaseBackActivity {
    private QuestionFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        if (savedInstanceState == null) {
            choiseFragment();
        }
    }

    protected void choiseFragment() {
        if(mFragment == null) {
            mFragment = new  QuestionFragment();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container,
                mFragment).commit();
    }
}
