/*
 * Shows a full-screen list of strings, lets the user choose one, and reports the choice with its
 * type code to a PickStringListener when OK is pressed. onCreate reads the arguments that
 * newInstance stored. onCreateView then binds the views, wires the buttons and search box, and
 * copies all variants into mSearchVariants, the filtered list the adapter is built on in setViews.
 * Taps in the list arrive through onItemSelected, which only moves the highlight and
 * mSelectedVariant; nothing is reported until OK. Each edit in the search box refilters
 * mSearchVariants in place and scrolls to the current selection.
 */
package com.cyletro.app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.OnItemSelectesListener;
import com.cyletro.app.interfaces.PickStringListener;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.adapters.PickVariantAdapter;

import java.util.ArrayList;

public class PickStringDialog extends DialogFragment implements OnItemSelectesListener {
    public static final String VARIANTS = "VARIANTS";
    public static final String TYPE = "TYPE";
    public static final String SELECTED_VARIANT = "SELECTED_VARIANT";

    private View mRootView;

    private PickStringListener mListener;

    private View mCancel;
    private View mSelect;
    private RecyclerView mRvVariants;
    private TextView mTvTitle;
    private View mRlSearch;
    private EditText mEtSearch;

    /**
     * Full list from the arguments; it is not changed after onCreate, so each search filters from
     * all of it.
     */
    private ArrayList<String> mVariants;
    private String mSelectedVariant;
    /**
     * Subset of mVariants shown in the list; it starts as a copy of all of them and is refilled on
     * every search edit.
     */
    private ArrayList<String> mSearchVariants;
    /**
     * 0, 1 or 2 picks the title, hint and search visibility in setViews, and is passed back
     * unchanged in onDataPick.
     */
    private int mType;

    private PickVariantAdapter mAdapter;

    /**
     * Supplies the arguments that onCreate reads with getArguments(), which would be null on an
     * instance built with the plain constructor. variants must not be null, since onCreateView
     * copies it with addAll.
     */
    public static PickStringDialog newInstance(ArrayList<String> variants, String selectedVariant, int type) {
        PickStringDialog pickStringdialog = new PickStringDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(VARIANTS, variants);
        bundle.putString(SELECTED_VARIANT, selectedVariant);
        bundle.putInt(TYPE, type);
        pickStringdialog.setArguments(bundle);

        return pickStringdialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVariants = getArguments().getStringArrayList(VARIANTS);
        mSelectedVariant = getArguments().getString(SELECTED_VARIANT);
        mType = getArguments().getInt(TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.dialog_pick_string, container, false);
        initViews();
        setListeners();

        // Must be filled before setViews, which builds the adapter on this list and looks up the
        // selection's index in it.
        mSearchVariants = new ArrayList<>();
        mSearchVariants.addAll(mVariants);
        setViews();

        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    /**
     * The listener is held only in this field, not in the arguments, so an instance recreated by
     * the system has none until this is called again; OK then just dismisses.
     */
    public void setListener(PickStringListener pickStringListener) {
        mListener = pickStringListener;
    }

    private void initViews() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mRvVariants = mRootView.findViewById(R.id.rv_variants);
        mCancel = mRootView.findViewById(R.id.tv_cancel);
        mSelect = mRootView.findViewById(R.id.tv_ok);
        mRlSearch = mRootView.findViewById(R.id.rl_search);
        mEtSearch = mRootView.findViewById(R.id.et_search);
    }

    private void setListeners() {
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the last tapped item, or the preselected one if nothing was tapped; this
                // may be null if no selection was passed in.
                if (mListener != null)
                    mListener.onDataPick(mType, mSelectedVariant);
                getDialog().dismiss();
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refilled in place, because this object is the one handed to PickVariantAdapter
                // in setViews. Matching is a case-insensitive substring test, and empty text
                // matches every entry. Example: for variants Male and Female, typing "MA" keeps
                // both, since "female" contains "ma".
                mSearchVariants.clear();
                for (int i = 0; i < mVariants.size(); i++) {
                    if (mVariants.get(i).toLowerCase().contains(mEtSearch.getText().toString().toLowerCase())) {
                        mSearchVariants.add(mVariants.get(i));
                    }
                }
                mAdapter.notifyDataSetChanged();

                // Index 0 and -1 (selection filtered out or never set) both scroll to the top of
                // the list.
                int index = mSearchVariants.indexOf(mSelectedVariant);
                if (index > 0)
                    mRvVariants.scrollToPosition(index);
                else
                    mRvVariants.scrollToPosition(0);
            }
        });
    }

    private void setViews() {
        // Only type 0 shows the search row; types 1 and 2 show the title instead. Any other value
        // leaves the title and search row as the layout defines them.
        switch (mType) {
            case 0:
                mTvTitle.setText(getString(R.string.citizenship));
                mEtSearch.setHint(getString(R.string.citizenship));
                mTvTitle.setVisibility(View.GONE);
                mRlSearch.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTvTitle.setText(getString(R.string.document));
                mEtSearch.setHint(getString(R.string.document));
                mTvTitle.setVisibility(View.VISIBLE);
                mRlSearch.setVisibility(View.GONE);
                break;
            case 2:
                mTvTitle.setText(getString(R.string.sex));
                mEtSearch.setHint(getString(R.string.sex));
                mTvTitle.setVisibility(View.VISIBLE);
                mRlSearch.setVisibility(View.GONE);
                break;
        }

        mAdapter = new PickVariantAdapter(mSearchVariants, mSelectedVariant, this);
        mRvVariants.setAdapter(mAdapter);

        // Once the adapter and layout manager exist, the list scrolls to the preselected item so
        // it is visible when the dialog opens.
        mRvVariants.setLayoutManager(new LinearLayoutManager(getActivity()));

        int index = mSearchVariants.indexOf(mSelectedVariant);
        if (index > 0)
            mRvVariants.scrollToPosition(index);
        else
            mRvVariants.scrollToPosition(0);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Window features must be requested before content is added, so the title bar is dropped
        // as soon as the dialog is created.
        dialog.getWindow().requestFeature(STYLE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Full-screen window with a transparent background, so the inflated layout supplies
            // its own backdrop and frame.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }


    @Override
    public void onItemSelected(String value) {
        // Called back by the adapter this dialog was passed to; it updates only the highlight and
        // leaves the report to the OK button.
        mSelectedVariant = value;
        mAdapter.setSelectedItem(value);
        mAdapter.notifyDataSetChanged();
    }
}
