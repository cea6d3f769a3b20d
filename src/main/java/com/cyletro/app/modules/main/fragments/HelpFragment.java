/*
 * Shows a help screen with three rows (find an order, FAQ and support), and each row asks the host
 * MainActivity to open the matching screen. Every handler first checks that the host is a
 * MainActivity, so in any other host a tap does nothing.
 */
package com.cyletro.app.modules.main.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

public class HelpFragment extends Fragment {

    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRootView = inflater.inflate(R.layout.fragment_help, container, false);

        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        setListeners();

        return mRootView;
    }

    /**
     * The FAQ and support rows open the same site path, with the support row adding
     * showFeedbackForm=1. Both pass false as the third argument, exactly as the FAQ and support
     * rows in the menu screen do.
     */
    private void setListeners() {
        mRootView.findViewById(R.id.rl_find_order).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openFindOrderScreen();
            }
        });

        mRootView.findViewById(R.id.rl_faq).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Вопросы и ответы", "/usefuldata/faq", false);
            }
        });

        mRootView.findViewById(R.id.rl_support).setOnClickListener(view -> {
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).openMenuWebView("Техническая поддержка", "/usefuldata/faq?showFeedbackForm=1", false);
            }
        });
    }
}
