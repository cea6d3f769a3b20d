/*
 * Shows airport search results as list rows, one per Destination, for a city-selection screen.
 * Each bind fills the airport code, the city title and an "airport name, country" line, and
 * colours the first case-insensitive match of the current search text in both lines. A tap on a
 * row hands its Destination back to the owning SelectCityFragment. The list and the search text
 * are fixed when the adapter is built, so a new search needs a new adapter.
 */
package com.cyletro.app.modules.search_params.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Destination;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search_params.fragments.SelectCityFragment;

import java.util.ArrayList;

public class AirportsAdapter extends RecyclerView.Adapter<AirportsAdapter.ViewHolder> {

    /**
     * The list passed in is kept as the same reference, so row count and content follow whatever
     * that list holds.
     */
    private ArrayList<Destination> mDestinations;
    private SelectCityFragment mFragment;
    /**
     * Search text that every row highlights.
     */
    private String mPart;

    public AirportsAdapter(ArrayList<Destination> destinations,SelectCityFragment fragment, String part) {
        this.mDestinations = destinations;
        this.mFragment = fragment;
        this.mPart = part;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_airport, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Fragment and search text are passed on each bind because the holder is static and has no
        // link to the adapter.
        holder.bind(mDestinations.get(position), mFragment, mPart);
    }

    @Override
    public int getItemCount() {
        return mDestinations.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView code;
        public TextView cityName;
        public TextView airportName;
        public View itemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.code = (TextView) itemView.findViewById(R.id.tv_code);
            this.cityName = (TextView) itemView.findViewById(R.id.tv_city_name);
            this.airportName = (TextView) itemView.findViewById(R.id.tv_airport_name);
            this.itemView = itemView;
        }

        /**
         * Scans each start index while the rest of text is at least as long as part, so a part
         * longer than text returns -1. For example, "Moscow" and "SC" give 2. An empty part
         * matches at index 0.
         */
        private static int indexOfIgnoreCase(String text, String part) {
            for (int i = 0; i + part.length() <= text.length(); i++) {
                if (text.regionMatches(true, i, part, 0, part.length())) {
                    return i;
                }
            }
            return -1;
        }

        public void bind(final Destination item, final SelectCityFragment fragment,
                         String part){
            this.code.setText(item.getCode());
            String cityName = item.getCity().getTitle();
            // The match is searched in the joined "name, country" string, so text in the country
            // title is highlighted too.
            String airportName = item.getName()+", "+item.getCountry().getTitle();
            // Match positions are found case-insensitively in the original strings, so they always
            // fit the strings that are cut. For example, part "mos" in "Moscow" gives
            // index 0, so "Mos" is highlighted and "cow" is grey.
            int contains1 = indexOfIgnoreCase(cityName, part);
            int contains2 = indexOfIgnoreCase(airportName, part);
            // Splits the title into before, match and after, rendered grey, orange and grey
            // through Html.fromHtml.
            if (contains1>=0){
                String cityHtml ="<font color=#666666>"+ cityName.substring(0,contains1)+"</font>"+
                        "<font color=#fd8d2f>"+cityName.substring(contains1,contains1+part.length())+"</font>"+
                        "<font color=#666666>"+cityName.substring(contains1+part.length(),cityName.length())+"</font>";
                this.cityName.setText(Html.fromHtml(cityHtml));
            } else{
                // With no match the plain title is set, which also replaces any highlighted text
                // left from an earlier bind of this recycled view.
                this.cityName.setText(item.getCity().getTitle());
            }
            if (contains2>=0){
                String airHtml ="<font color=#999999>"+ airportName.substring(0,contains2)+"</font>"+
                        "<font color=#fd8d2f>"+airportName.substring(contains2,contains2+part.length())+"</font>"+
                        "<font color=#999999>"+airportName.substring(contains2+part.length(),airportName.length())+"</font>";
                this.airportName.setText(Html.fromHtml(airHtml));
            } else{

                this.airportName.setText(item.getName()+", "+item.getCountry().getTitle());
            }
            // Runs on every bind after the texts are set, so each recycled row gets the typeface
            // again.
            UIManager.setTypafaceByTag((ViewGroup)itemView);
            // The listener is replaced on each bind, so a recycled row reports the item it
            // currently shows; a null fragment makes the tap do nothing.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment!=null){
                        fragment.selectCity(item);
                    }
                }
            });
        }
    }
}
