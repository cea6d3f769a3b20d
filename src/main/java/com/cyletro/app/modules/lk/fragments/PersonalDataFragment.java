/*
 * Inflates the personal data layout and applies typefaces by view tag. initViews and setListeners
 * are empty, so the screen has no behaviour beyond its layout.
 */
package com.cyletro.app.modules.lk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;

public class PersonalDataFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_personal_data, container, false);

        // Views are found before listeners are attached, and typefaces are set last on the full
        // tree, in the same order as the other fragments here.
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    private void initViews() {

    }

    private void setListeners() {
    }

}
