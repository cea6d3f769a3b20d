/*
 * Shows a full-screen dialog with a title, a description and two text buttons, whose texts
 * newInstance stores in the arguments Bundle. onCreateView reads the four strings back under the
 * same keys. The action button defers to the listener set through setListener, while the close
 * button only dismisses.
 */
package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.databinding.DialogBaseTwoButtonsBinding;
import com.cyletro.app.managers.UIManager;

/**
 * Title, description and two buttons: an action answered by the listener, and a close button.
 */
public class BaseTwoButtonsDialog extends FullScreenDialog {

    /**
     * Kept only in this field and not in the arguments, so a dialog the system re-creates has no
     * listener until setListener is called again.
     */
    private View.OnClickListener mListener;

    /**
     * tv_action carries actionText and runs the listener; tv_close carries closeText and only
     * dismisses.
     */
    public static BaseTwoButtonsDialog newInstance(String title, String description, String actionText, String closeText) {
        BaseTwoButtonsDialog dialog = new BaseTwoButtonsDialog();
        Bundle args = new Bundle();
        args.putString("TITLE", title);
        args.putString("DESCRIPTION", description);
        args.putString("ACTION", actionText);
        args.putString("CLOSE", closeText);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogBaseTwoButtonsBinding binding = DialogBaseTwoButtonsBinding.inflate(inflater, container, false);
        // Without arguments none of the four texts is set here.
        if (getArguments() != null) {
            binding.tvTitle.setText(getArguments().getString("TITLE"));
            binding.tvDescription.setText(getArguments().getString("DESCRIPTION"));
            binding.tvAction.setText(getArguments().getString("ACTION"));
            binding.tvClose.setText(getArguments().getString("CLOSE"));
        }
        binding.tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a listener the dialog stays open and the listener decides whether to
                // dismiss it; without one the action button acts like the close button.
                if (mListener != null) {
                    mListener.onClick(view);
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
