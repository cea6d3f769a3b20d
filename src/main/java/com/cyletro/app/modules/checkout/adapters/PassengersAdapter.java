/*
 * Lists order passengers in a ListView, one recycled row per entry. getView inflates a row once
 * and caches its child views in a ViewHolder stored as the view's tag. It then fills in the row
 * number, the name with an age suffix and the document type. The footer is shown only under the
 * last row.
 */
package com.cyletro.app.modules.checkout.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.utils.CustomTypefaceSpan;

import java.util.ArrayList;

public class PassengersAdapter extends BaseAdapter{

    /**
     * The list is held by reference, not copied, so getCount and getView read the caller's list
     * directly.
     */
    private ArrayList<Passenger> mPassengers;
    private Context mContext;

    public PassengersAdapter(Activity activity, ArrayList<Passenger> passengers){

        mPassengers = passengers;
        mContext = activity;
    }

    @Override
    public int getCount() {
        return mPassengers.size();
    }

    @Override
    public Object getItem(int i) {
        return mPassengers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // No row has a distinct id: every position returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        // A null view means there is nothing to recycle, so the row is inflated and its holder
        // attached as the tag. Otherwise the holder is read back from the recycled view's tag.
        if (view == null) {
            LayoutInflater li = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.row_passenger_order, null);
            holder = new ViewHolder();
            holder.tvDocumentType = (TextView) view.findViewById(R.id.tv_document);
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);

            holder.tvNumber = (TextView)view.findViewById(R.id.tv_number);
            holder.footer = view.findViewById(R.id.view_footer);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }
        Passenger passenger = mPassengers.get(position);
        // Row numbers are 1-based, so position 0 shows "1".
        holder.tvNumber.setText(String.valueOf(position + 1));
        UIManager.setTypafaceByTag((ViewGroup) view);
        // setText replaces any text left from a recycled row, so the age appended below never
        // piles up across binds.
        holder.tvName.setText(passenger.getLastName() + " " + passenger.getFirstName() + ", ");

        if( passenger.getBirthday() != null) {

            String ageString = "";
            long diff = System.currentTimeMillis() - passenger.getBirthday().getTime();

            // The age is in whole years: elapsed milliseconds are divided by milliseconds per day
            // times 365.25, then truncated. Someone born 30.5 years ago gets 30.
            int age = (int) (diff / (1000 * 60 * 60 * 24 * 365.25));

            // The age word is chosen from the last digit. 21 has rest 1 and is not 11, so it gets
            // R.string.year. 23 has rest 3 and is above 20, so it gets R.string.year_r. 12 and 11
            // fall in 5..20, so they get R.string.years. An age of 0 or below, including a future
            // birthday, takes R.string.less_year.
            if (age > 0) {
                ageString = age + " ";
                int rest = age % 10;
                if ((rest == 0) || (rest >= 5) || (age >= 5 && age <= 20)) {
                    ageString += mContext.getString(R.string.years);
                }
                if (rest == 1 && age != 11) {
                    ageString += mContext.getString(R.string.year);
                }
                if (rest >= 2 && rest <= 4 && (age < 5 || age > 20)) {
                    ageString += mContext.getString(R.string.year_r);
                }

            } else {
                ageString += mContext.getString(R.string.less_year);
            }

            SpannableString spannableString = new SpannableString(ageString);
            // The span sets the regular typeface on the age part only, over the typeface that the
            // tag pass applied to the TextView.
            spannableString.setSpan(new CustomTypefaceSpan("", UIManager.REGULAR), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvName.append(spannableString);
        }

        // Codes 0 to 3 map to four document labels; any other code leaves the text as it was.
        switch (passenger.getDocumentType()){

            case 0:
                holder.tvDocumentType.setText(mContext.getString(R.string.russian_internal_passport));
                break;
            case 1:
                holder.tvDocumentType.setText(mContext.getString(R.string.russian_international_passport));
                break;
            case 2:
                holder.tvDocumentType.setText(mContext.getString(R.string.birth_certificate));
                break;
            case 3:
                holder.tvDocumentType.setText(mContext.getString(R.string.foreign_passport));
                break;
        }


        // Both branches are needed because a recycled row may have come from the last position and
        // still show its footer.
        if( position == mPassengers.size() - 1){

            holder.footer.setVisibility(View.VISIBLE);
        } else {

            holder.footer.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is inflated.
     */
    static class ViewHolder {

        public TextView tvName;
        public TextView tvDocumentType;
        public TextView tvNumber;

        public LinearLayout llCards;

        public View footer;
    }
}
