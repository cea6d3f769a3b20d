package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.databinding.DialogBookingErrorBinding;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.UIManager;

/**
 * Booking failed; closing it reports onDialogClosed to the checkout fragment.
 */
public class BookingErrorDialog extends FullScreenDialog {

    private OnDialogClosedListener mListener;

    /**
     * Typed OnDialogClosedListener only: the callers also implement OnProgressDialogClosedListener.
     */
    public void setListener(OnDialogClosedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogBookingErrorBinding binding = DialogBookingErrorBinding.inflate(inflater, container, false);
        // Closing only through tv_close, so the caller always hears onDialogClosed (it finishes
        // the activity).
        setCancelable(false);
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (mListener != null) {
                    mListener.onDialogClosed();
                }
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
