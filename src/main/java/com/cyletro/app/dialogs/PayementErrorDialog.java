/*
 * Shows a full-screen payment result with the order's billing number and a fixed message, and
 * serves as the base of PayementSuccessDialog, which overrides only title() and message().
 * Factories store the billing number in the arguments through withBillingNumber. On that number
 * onCreateView builds the text and forbids cancelling. On the close tap it dismisses and then
 * calls onDialogClosed on the listener set through setFragment.
 */
package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyletro.app.R;
import com.cyletro.app.databinding.DialogInfoBinding;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.UIManager;

/**
 * Payment of the order failed.
 */
public class PayementErrorDialog extends FullScreenDialog {
    private OnDialogClosedListener mFragment;

    /**
     * title() and message() are hooks that onCreateView calls on each view creation, so a subclass
     * changes the texts without touching the view code.
     */
    protected String title() {
        return getString(R.string.error);
    }

    protected String message() {
        return "Оплата не прошла. Попробуйте ещё раз или выберите другой способ оплаты.";
    }

    public static PayementErrorDialog newInstance(String billingNumber) {
        return withBillingNumber(new PayementErrorDialog(), billingNumber);
    }

    /**
     * Generic so that each subclass factory gets its own type back while sharing the argument key
     * that onCreateView reads.
     */
    static <T extends PayementErrorDialog> T withBillingNumber(T dialog, String billingNumber) {
        Bundle args = new Bundle();
        args.putString("BILLING_NUMBER", billingNumber);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The checkout fragment (BookingDetailsFragmentNew, BookingDetailsFragment, PayementFragment)
     * hears onDialogClosed when the dialog closes.
     * May be left unset (PayementFragment), then closing only dismisses.
     */
    public void setFragment(OnDialogClosedListener fragment) {
        mFragment = fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the plain dialog_info layout (title, text, close).
        DialogInfoBinding binding = DialogInfoBinding.inflate(inflater, container, false);
        String billingNumber = getArguments() != null ? getArguments().getString("BILLING_NUMBER") : "";
        binding.tvTitle.setText(title());
        // With billing number 12345, the text is the order_number string, a space, 12345, a line
        // break, then message().
        binding.tvDescription.setText(getString(R.string.order_number) + " " + billingNumber + "\n" + message());
        // Closing only through tv_close, so the fragment always hears onDialogClosed.
        setCancelable(false);
        binding.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (mFragment != null) {
                    mFragment.onDialogClosed();
                }
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }
}
