/*
 * Shows a full-screen yes/no prompt. It hands the answer to the hosting MainActivity through
 * onFirstDialogFinished, true for the tv_yes view and false for tv_no, then dismisses itself. It
 * keeps no state beyond its views; the activity decides what follows.
 */
package com.cyletro.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

public class ReviewFirstDialog extends DialogFragment {
    private View mRootView;
    private TextView mTvLeft;
    private TextView mTvRight;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.dialog_review_first, container, false);
        initViews();
        setListeners();
        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, so the title bar is dropped
        // as soon as the dialog exists.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full screen with a transparent window background, so the layout draws its own
            // backdrop.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews() {
        // The left field is bound to the yes view and the right field to the no view.
        mTvLeft = mRootView.findViewById(R.id.tv_yes);
        mTvRight = mRootView.findViewById(R.id.tv_no);
    }

    private void setListeners() {
        // The host must be a MainActivity; any other activity makes this cast throw
        // ClassCastException. The activity is told before dismiss is called.
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onFirstDialogFinished(true);
                getDialog().dismiss();
            }
        });
        // Reports false for the no view, with the same host requirement and order.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onFirstDialogFinished(false);
                getDialog().dismiss();
            }
        });
    }
}
