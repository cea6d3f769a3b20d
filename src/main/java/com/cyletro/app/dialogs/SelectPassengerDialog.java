/*
 * Shows a full-screen list of passengers that arrives as a Parcelable list in the arguments and is
 * drawn by the inner PassengersAdapter. onCreateView loads the list into mPassengers before
 * attaching the adapter. Both the adapter and the row click handler index that same list by
 * position. A row tap calls the listener, if any, with that passenger and then dismisses; a tap
 * outside the card only dismisses.
 */
package com.cyletro.app.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyletro.app.R;
import com.cyletro.app.databinding.DialogSelectPassengerBinding;
import com.cyletro.app.databinding.RowPassengerSelectBinding;
import com.cyletro.app.dataclasses.BonusCard;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.interfaces.OnPassengerSelectedListener;
import com.cyletro.app.managers.UIManager;

import java.util.ArrayList;

/**
 * Lists the saved passengers that fit the booking form; a tap fills the form
 * (OnPassengerSelectedListener) and closes the dialog.
 */
public class SelectPassengerDialog extends FullScreenDialog {
    private OnPassengerSelectedListener mListener;
    /**
     * Filled in onCreateView and never null after that; the adapter reads it, so the list must be
     * loaded before the adapter is attached.
     */
    private ArrayList<Passenger> mPassengers;

    public static SelectPassengerDialog newInstance(ArrayList<Passenger> passengers) {
        SelectPassengerDialog dialog = new SelectPassengerDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("PASSENGERS", passengers);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnPassengerSelectedListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        DialogSelectPassengerBinding binding = DialogSelectPassengerBinding.inflate(inflater, container, false);
        // A missing arguments Bundle or key gives an empty list, so the dialog shows no rows.
        mPassengers = getArguments() != null ? getArguments().<Passenger>getParcelableArrayList("PASSENGERS") : null;
        if (mPassengers == null) {
            mPassengers = new ArrayList<>();
        }
        binding.lvPassengers.setAdapter(new PassengersAdapter());
        binding.lvPassengers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    // The position indexes mPassengers directly, matching getItemId, which returns
                    // the position.
                    mListener.onPassengerSelected(mPassengers.get(position));
                }
                dismissAllowingStateLoss();
            }
        });
        // No close button: a tap beside the list closes the dialog.
        binding.content.setClickable(true);
        // Because content was made clickable, taps inside the card stop there, and only taps on
        // the surrounding parent reach this listener.
        binding.parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });
        UIManager.setTypafaceByTag(binding.getRoot());
        return binding.getRoot();
    }

    private class PassengersAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPassengers.size();
        }

        @Override
        public Object getItem(int position) {
            return mPassengers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is re-bound rather than re-inflated, and every field of it is
            // overwritten below.
            RowPassengerSelectBinding row = convertView == null
                    ? RowPassengerSelectBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                    : RowPassengerSelectBinding.bind(convertView);
            Passenger p = mPassengers.get(position);

            // The parts are joined with single spaces and then trimmed, so an empty middle name
            // leaves no trailing space.
            row.tvName.setText((p.getLastName() + " " + p.getFirstName() + " " + p.getMiddleName()).trim());
            String[] documents = parent.getResources().getStringArray(R.array.documents);
            int type = p.getDocumentType();
            // The document type indexes R.array.documents; a negative or too large value shows an
            // empty text instead of throwing ArrayIndexOutOfBoundsException.
            row.tvDocument.setText(type >= 0 && type < documents.length ? documents[type] : "");
            row.tvNumber.setText(p.getDocumentNumber() != null ? p.getDocumentNumber() : "");

            // Cleared first because a recycled row still holds the card views of the passenger it
            // showed before.
            row.llCards.removeAllViews();
            for (BonusCard card : p.getBonusCards()) {
                TextView tvCard = new TextView(parent.getContext());
                // With an airline title, the line is the title, a space and the card number;
                // without one, it is the number alone.
                String airline = card.getAirline() != null && card.getAirline().getTitle() != null
                        ? card.getAirline().getTitle() + " " : "";
                tvCard.setText(airline + card.getNumber());
                row.llCards.addView(tvCard);
            }
            // Hidden when the passenger has no cards, so the empty container takes no space.
            row.llCards.setVisibility(p.getBonusCards().isEmpty() ? View.GONE : View.VISIBLE);

            UIManager.setTypafaceByTag(row.getRoot());
            return row.getRoot();
        }
    }
}
