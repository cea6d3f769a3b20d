/*
 * Fills a list with one row per passenger. Each row shows a 1-based index, "last first, " followed
 * by an age phrase, and a document-type label. Row views are inflated once and reused through a
 * ViewHolder stored in the view tag. A footer view is shown only on the last row.
 */
package com.cyletro.app.modules.lk.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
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

public class PassengersAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The list is held as passed in; getCount and getView read it directly on each call.
     */
    private ArrayList<Passenger> mPassengers;

    public PassengersAdapter(Activity context, ArrayList<Passenger> passengers) {
        mPassengers = passengers;
        mContext = context;
    }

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
        // Every row reports id 0.
        return 0;
    }

    static class ViewHolder {
        public TextView tvName;
        public TextView tvNumber;
        public View footer;
        public LinearLayout llCards;
        public TextView tvDocumentType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and caches the child views only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_passenger, null);

            holder = new ViewHolder();
            holder.tvDocumentType = (TextView) convertView.findViewById(R.id.tv_document);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.tv_number);
            holder.footer = convertView.findViewById(R.id.view_footer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Passenger passenger = mPassengers.get(position);

        // Numbers rows from 1, so position 0 shows "1".
        holder.tvNumber.setText(String.valueOf(position + 1));

        // Runs on every bind, so reused rows get fonts applied again.
        UIManager.setTypafaceByTag((ViewGroup) convertView);

        // setText replaces earlier content; the age phrase is then appended, so a recycled row
        // never keeps its old age.
        holder.tvName.setText(passenger.getLastName() + " " + passenger.getFirstName() + ", ");

        if (passenger.getBirthday() != null){
            long millis = System.currentTimeMillis() - passenger.getBirthday().getTime();
            // milliseconds in an average year
            double secToYear = 3.15576E10;
            // The cast truncates; for example, 25.9 average years gives 25. A birthday less than a
            // year ago, or in the future within a year, truncates to 0.
            int age = (int) ( millis / secToYear);

            // An age of 0 or below gets the less-than-a-year string instead of a number.
            if (age  > 0){
                String sAge = "";

                // The last digit selects the word form, with 5 to 20 treated separately: 21 gives
                // year, 23 gives year_r, 12 and 11 give years, and 25 gives years.
                int iPostfix = age % 10;

                sAge += age + " ";

                if ((iPostfix == 0) || (iPostfix >= 5 || (age >= 5 && age <= 20))){
                    sAge += mContext.getString(R.string.years);
                }

                // The age != 11 test has no effect on the result; for 11, the 5..20 range already
                // chose years above, and this test stops year from also being appended.
                if ((iPostfix == 1) && (age != 11)){
                    sAge += mContext.getString(R.string.year);
                }

                if ((iPostfix >= 2 && iPostfix <= 4) && ((age < 5 || age > 20))){
                    sAge += mContext.getString(R.string.year_r);
                }

                // Only the appended age text gets the regular typeface; the name part keeps
                // whatever font was applied by tag.
                SpannableString spannableString2 = new SpannableString(sAge);
                spannableString2.setSpan(new CustomTypefaceSpan("", UIManager.REGULAR),
                        0, spannableString2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvName.append(spannableString2);
            }else{
                String sAge = "";
                sAge += mContext.getString(R.string.less_year);

                SpannableString spannableString2 = new SpannableString(sAge);
                spannableString2.setSpan(new CustomTypefaceSpan("", UIManager.REGULAR),
                        0, spannableString2.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvName.append(spannableString2);
            }
        }
        
        // Document type codes 0–3 map to strings; other codes clear the text.
        switch (passenger.getDocumentType()) {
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
			default:
				holder.tvDocumentType.setText("");
				break;
		}

        // Both branches are needed because a recycled row may come from the last position with its
        // footer still visible.
        if (position == mPassengers.size() - 1) {
            holder.footer.setVisibility(View.VISIBLE);
        } else {
            holder.footer.setVisibility(View.GONE);
        }

        return convertView;
    }
}
