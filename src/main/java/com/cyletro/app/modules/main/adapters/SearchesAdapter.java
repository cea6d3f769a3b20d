/*
 * Builds the rows of a search-history list in which each entry is either a date divider or one
 * saved search. An entry whose first element is a String is drawn as a divider with that text;
 * otherwise every element is cast to Criteria, one per flight leg, and the row shows the route,
 * the dates, the passengers and the class. Passenger and class text come from the first leg only,
 * and the arrow appears only when the first leg has not yet departed.
 */
package com.cyletro.app.modules.main.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.managers.UIManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SearchesAdapter extends BaseAdapter {

    /**
     * Each inner list holds either a divider label as its first element or only Criteria legs of
     * one search, because getView casts every element of a non-divider entry to Criteria.
     */
    private ArrayList<ArrayList<Object>> mSearches;
    private Activity mActivity;

    public SearchesAdapter(Activity act, ArrayList<ArrayList<Object>> searches) {
        mSearches = searches;
        mActivity = act;
    }

    @Override
    public int getCount() {
        return mSearches.size();
    }

    @Override
    public Object getItem(int i) {
        return mSearches.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View row, ViewGroup parent) {
        ViewHolder holder;
        // Formats a day and a short month name in the device's default locale, for example "05
        // Mar".
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");

        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call, and the holder is set as its tag at the end.
        if (mSearches.get(index).get(0) instanceof String) {
            row = inflater.inflate(R.layout.row_search_divider, null);

            holder = new ViewHolder();
            holder.tvDate = row.findViewById(R.id.tv_date);
            holder.tvDate.setText((String) mSearches.get(index).get(0));
        } else {
            row = inflater.inflate(R.layout.row_search_history, null);

            holder = new ViewHolder();
            holder.tvDestination = row.findViewById(R.id.tv_destination);
            holder.tvPassengers = row.findViewById(R.id.tv_passengers);
            holder.ivArrow = row.findViewById(R.id.iv_arrow);

            ArrayList<Object> searchGroup = mSearches.get(index);

            StringBuilder date = new StringBuilder();
            String destination = "";
            String clazz = "";
            String pas = "";

            for (int i = 0; i < searchGroup.size(); i++) {
                Criteria c = (Criteria) searchGroup.get(i);
                // A one-leg search shows full place names, and for a return trip that has a return
                // date it shows a range such as "05 Mar - 12 Mar". With several legs, codes are
                // joined with ", " and dates with " - ", so legs A→B on 05 Mar and B→C on 10 Mar
                // give "A → B, B → C" and "05 Mar - 10 Mar".
                if (searchGroup.size() == 1) {
                    destination = c.getFrom().getName() + " → " + c.getTo().getName();
                    date.append(sdf.format(c.getDateTo()));
                    if (c.isBack() && c.getDateBack() != null) {
                        date.append(" - ").append(sdf.format(c.getDateBack()));
                    }
                } else {
                    if (i > 0) {
                        destination += ", ";
                        date.append(" - ");
                    }
                    date.append(sdf.format(c.getDateTo()));
                    destination += c.getFrom().getCode() + " → " + c.getTo().getCode();
                }
                // Class and passenger counts come from the first leg. A class type other than 0,
                // 1, 2 or 4 leaves the class text empty, so the line ends with ", ".
                if (i == 0) {
                    if (c.getClassType() == 1) {
                        clazz = mActivity.getString(R.string.business_class);
                    }
                    if (c.getClassType() == 0) {
                        clazz = mActivity.getString(R.string.economy_class);
                    }
                    if (c.getClassType() == 2) {
                        clazz = mActivity.getString(R.string.first_class);
                    }
                    if (c.getClassType() == 4) {
                        clazz = mActivity.getString(R.string.premium_class);
                    }

                    pas = getPasString(c.getAdultsCount(), c.getKidsCount(), c.getInfantsCount());
                }
            }

            holder.tvDestination.setText(destination);
            holder.tvPassengers.setText(date);
            // The separator is added only when some date text exists. The passenger text and the
            // class then follow.
            if (date.length() > 0) {
                holder.tvPassengers.append(", ");
            }
            holder.tvPassengers.append(pas);
            holder.tvPassengers.append(", " + clazz);

            // Compares the first leg's stored departure time with the current time in
            // milliseconds. A time earlier than now, even on the same day, hides the arrow.
            if (((Criteria) searchGroup.get(0)).getDateTo().getTime() >= System.currentTimeMillis()) {
                holder.ivArrow.setVisibility(View.VISIBLE);
            } else {
                holder.ivArrow.setVisibility(View.GONE);
            }

        }

        row.setTag(holder);

        UIManager.setTypafaceByTag((ViewGroup)row);

        return row;
    }

    /**
     * The adult count is always written, while kids and infants are added only when above zero.
     * The singular kids abbreviation is used only for exactly one child, so 2 adults, 3 kids and 1
     * infant give "2 взр., 3 дет., 1 млд.".
     */
    private String getPasString(int adults, int kids, int infants) {
        String result = adults + " взр.";
        if (kids > 0) {
            result += ", " + kids + " ";
            if (kids == 1) {
                result += "реб.";
            } else {
                result += "дет.";
            }
        }
        if (infants > 0) {
            result += ", " + infants + " млд.";
        }

        return result;
    }

    private String getPassengersEnding(int count) {
        if (count == 1) {
            return "";
        }
        if (count > 1 && count < 5) {
            return mActivity.getString(R.string.a_ending);
        }

        return mActivity.getString(R.string.ov_ending);
    }

    static class ViewHolder {
        public TextView tvDate;
        public TextView tvDestination;
        public TextView tvPassengers;
        public View ivArrow;
        public ImageView check;
    }

}
