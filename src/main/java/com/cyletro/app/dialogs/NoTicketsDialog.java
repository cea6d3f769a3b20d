/*
 * Shows a full-screen notice with two actions, each of which dismisses the dialog and then calls
 * one method of the NoTicketsDialogListener set through setListener. newInstance stores the
 * fromFilters flag in the arguments, and onCreateView reads it to decide whether the filters row
 * is visible.
 */
package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.databinding.DialogEmptySearchBinding;
import com.cyletro.app.interfaces.NoTicketsDialogListener;
import com.cyletro.app.managers.UIManager;

/**
 * Search found no tickets: change the filters or start a new search.
 */
public class NoTicketsDialog extends FullScreenDialog {

    /**
     * Held only in this field and not in the arguments, so after the system re-creates the dialog
     * both buttons just dismiss until setListener is called again.
     */
    private NoTicketsDialogListener mListener;

    /**
     * @param fromFilters true when the filters emptied the list; only then is the filters way out
     *                    shown, because after an empty search SearchFragment drops itself.
     */
    public static NoTicketsDialog newInstance(boolean fromFilters) {
        NoTicketsDialog dialog = new NoTicketsDialog();
        Bundle args = new Bundle();
        args.putBoolean("FROM_FILTERS", fromFilters);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(NoTicketsDialogListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogEmptySearchBinding binding = DialogEmptySearchBinding.inflate(inflater, container, false);
        // Missing arguments count as false, so the filters row is hidden and only the new search
        // action remains.
        boolean fromFilters = getArguments() != null && getArguments().getBoolean("FROM_FILTERS");
        binding.rlFilters.setVisibility(fromFilters ? View.VISIBLE : View.GONE);
        // Attached even when the row is GONE; a gone view takes no taps, so this fires only when
        // fromFilters was true.
        binding.tvFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onFiltersClick();
                }
            }
        });
        binding.tvNewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onNewSearchClick();
                }
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
