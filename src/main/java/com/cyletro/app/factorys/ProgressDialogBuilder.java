/*
 * Shows and hides one shared progress dialog fragment held in static state. create() must run
 * first, because only the constructor builds the dialog; until then show() does nothing and
 * dismiss() only clears the flag. show() sets isShow and posts the add, and dismiss() clears
 * isShow, so a dismiss that comes before the posted add cancels it.
 */
package com.cyletro.app.factorys;

import android.app.Activity;
import android.os.Handler;

import com.cyletro.app.dialogs.ProgressDialog;

public class ProgressDialogBuilder {

    private static ProgressDialogBuilder mProgressDialogBuilder;
    private static ProgressDialog mProgressDialog;
    private static boolean isShow;

    private ProgressDialogBuilder() {
        if (mProgressDialog == null)
            mProgressDialog = new ProgressDialog();
    }

    public static ProgressDialogBuilder create() {
        if (mProgressDialogBuilder == null)
            mProgressDialogBuilder = new ProgressDialogBuilder();
        return mProgressDialogBuilder;
    }

    public static void show(final Activity activity) {
        if (mProgressDialog != null && !isShow && !mProgressDialog.isAdded()) {
            mProgressDialog.setCancelable(false);

            if (activity != null && !activity.isFinishing()) {
                isShow =true;

                // new Handler() binds to the calling thread's looper, so show() must be called
                // from a thread that has one, such as the main thread.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isShow)
                            return;
                        try {
                            mProgressDialog.show(activity.getFragmentManager(), activity.getClass().getSimpleName());
                            // Added at once, so a reply that comes before the commit runs still
                            // finds it shown and dismisses it.
                            activity.getFragmentManager().executePendingTransactions();
                        }catch (IllegalStateException e){
                            // Adding after the activity saved its state throws; clearing the flag
                            // lets a later show() try again.
                            isShow = false;
                        }
                    }
                });
            }
        }
    }

    public static void dismiss() {
        try {
            if (mProgressDialog != null && mProgressDialog.isAdded()) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismissAllowingStateLoss();
                    }
                });
            }
            isShow = false;
        }catch (Exception e){

        }

    }

    /**
     * Reads the fragment's added state, not isShow, so it is false between show() and the posted
     * add.
     */
    public static boolean isShow() {
        return mProgressDialog.isAdded();
    }

}
