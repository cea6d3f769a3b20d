/*
 * Binds search results to RecyclerView rows, with one row per run of equal prices unless it is
 * built with isPrice. The row list is derived from the flight list once, in the constructor. Each
 * ViewHolder.bind fills a row with airline logos, a type label, the formatted price, the outbound
 * leg, an optional return leg and a link to the other flights at the same price. Tapping a row
 * opens FlightDetailActivity through the fragment. The other-flights link passes every flight with
 * that price to FlightsGroupActivity.
 */
package com.cyletro.app.modules.search.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Provider;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.managers.DBHelper;
import com.cyletro.app.managers.ImageLoaderManager;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.search.activities.FlightDetailActivity;
import com.cyletro.app.modules.search.activities.FlightsGroupActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class FlightsAdapter extends RecyclerView.Adapter<FlightsAdapter.ViewHolder> {

	private Fragment mFragment;
	/**
	 * The full list as given; it is used for price lookups when the other-flights link is tapped,
	 * not for row positions.
	 */
	private ArrayList<Flight> mFlights;
	/**
	 * The rows actually shown; adapter positions index into this list.
	 */
	private ArrayList<Flight> mDifferentPriceFlights;
	private Context mContext;
	/**
	 * When true, grouping is skipped and each flight becomes its own row with a count of 1.
	 */
	private boolean isPrice = false;
	private Criteria mCriteria;

	/**
	 * This constructor leaves isPrice false, so rows are grouped by price.
	 */
	public FlightsAdapter(ArrayList<Flight> flights, Fragment fragment, Context context, Criteria criteria) {
		mFlights = flights;
		mFragment = fragment;
		mContext = context;
		mCriteria = criteria;
		initDifferentPriceFlights();
	}
	
	public FlightsAdapter(ArrayList<Flight> flights, Fragment fragment, Context context, boolean isPrice, Criteria criteria) {
		mFlights = flights;
		mFragment = fragment;
		mContext = context;
		mCriteria = criteria;
		this.isPrice = isPrice;
		initDifferentPriceFlights();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_search_item, parent, false);
		return new ViewHolder(v, mContext);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Passes the full list so a row's link can gather same-price flights beyond its own run,
		// and the last index so bind can show the footer only on the final row.
		holder.bind(mDifferentPriceFlights.get(position), mFragment, mFlights, position, mDifferentPriceFlights.size() - 1, mCriteria);
	}

	@Override
	public int getItemCount() {
		return mDifferentPriceFlights.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Holds a row's views, looked up once. bind sets visibility in both branches of each check
	 * because holders are recycled across rows.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {
		private DBHelper mDBHelper;
		public View itemView;

		public RelativeLayout rlHeader;
		public ImageView ivAirlineLogo;
		public ImageView ivAirlineLogoSecond;
		public LinearLayout llLabel;
		public TextView tvLabel;
		public TextView tvPrice;

		public TextView tvTimeFrom;
		public TextView tvDateFrom;
		public TextView tvTimeTo;
		public TextView tvDateTo;
		public TextView tvCityFrom;
		public TextView tvAirportFrom;
		public TextView tvCityTo;
		public TextView tvAirportTo;
		public View contentBack;
		public TextView tvTimeFromBack;
		public TextView tvDateFromBack;
		public TextView tvTimeToBack;
		public TextView tvDateToBack;
		public TextView tvCityFromBack;
		public TextView tvAirportFromBack;
		public TextView tvCityToBack;
		public TextView tvAirportToBack;

		public RelativeLayout rlOtherReises;
		public TextView tvOtherReises;
		public View footer;
		private Context mContext;
		public TextView tvAirline;
		public TextView tvAirlineSecond;

		public ViewHolder(View v, Context context) {
			super(v);
			itemView = v;
			rlHeader = (RelativeLayout) v.findViewById(R.id.rl_header);
			ivAirlineLogo = (ImageView) v.findViewById(R.id.iv_airline);
			ivAirlineLogoSecond = (ImageView) v.findViewById(R.id.iv_airline_second);
			llLabel = (LinearLayout) v.findViewById(R.id.ll_label);
			tvLabel = (TextView) v.findViewById(R.id.tv_label);
			tvPrice = (TextView) v.findViewById(R.id.tv_price);
			tvTimeFrom = (TextView) v.findViewById(R.id.tv_time_from);
			tvDateFrom = (TextView) v.findViewById(R.id.tv_date_from);
			tvTimeTo = (TextView) v.findViewById(R.id.tv_time_to);
			tvDateTo = (TextView) v.findViewById(R.id.tv_date_to);
			tvCityFrom = (TextView) v.findViewById(R.id.tv_city_from);
			tvAirportFrom = (TextView) v.findViewById(R.id.tv_airport_from);
			tvCityTo = (TextView) v.findViewById(R.id.tv_city_to);
			tvAirportTo = (TextView) v.findViewById(R.id.tv_airport_to);
			contentBack = v.findViewById(R.id.rl_content_back);
			tvTimeFromBack = (TextView) v.findViewById(R.id.tv_time_from_back);
			tvDateFromBack = (TextView) v.findViewById(R.id.tv_date_from_back);
			tvTimeToBack = (TextView) v.findViewById(R.id.tv_time_to_back);
			tvDateToBack = (TextView) v.findViewById(R.id.tv_date_to_back);
			tvCityFromBack = (TextView) v.findViewById(R.id.tv_city_from_back);
			tvAirportFromBack = (TextView) v.findViewById(R.id.tv_airport_from_back);
			tvCityToBack = (TextView) v.findViewById(R.id.tv_city_to_back);
			tvAirportToBack = (TextView) v.findViewById(R.id.tv_airport_to_back);
			rlOtherReises = (RelativeLayout) v.findViewById(R.id.rl_other_reises);
			tvOtherReises = (TextView) v.findViewById(R.id.tv_other_reises_count);
			footer = v.findViewById(R.id.view_footer);
			tvAirline = (TextView) v.findViewById(R.id.tv_airline);
			tvAirlineSecond = (TextView) v.findViewById(R.id.tv_airline_second);
			mDBHelper = new DBHelper(context);
			mContext = context;
		}

		public void bind(final Flight flight, final Fragment fragment, final ArrayList<Flight> flights, int position, int lastPosition, final Criteria criteria) {
			// The logo code comes from the first segment's provider. When that provider has no
			// supplier code, the flight-level provider is used without further checks.
			Provider provider = flight.getSegments().get(0).getProvider();
			if(provider == null || provider.getSupplier() == null || provider.getSupplier().getCode() == null || provider.getSupplier().getCode().length() == 0){
				provider = flight.getProvider();
			}

			ImageLoaderManager.displayImageWithBackground(mContext, String.format("http://static.flights-app.example/suppliers/%s.png", provider.getSupplier().getCode()), ivAirlineLogo, tvAirline, provider.getSupplier().getCode());
			// A second logo shows only when UIManager lists more than one supplier, and index 1 is
			// taken as the second airline.
			ArrayList<String> airlines = UIManager.getAllSuppliers(flight);
			if(airlines.size() > 1){
				tvAirlineSecond.setVisibility(View.VISIBLE);
				ivAirlineLogoSecond.setVisibility(View.VISIBLE);
				ImageLoaderManager.displayImageWithBackground(mContext, String.format("http://static.flights-app.example/suppliers/%s.png", airlines.get(1)), ivAirlineLogoSecond, tvAirlineSecond, airlines.get(1));
			} else {
				tvAirlineSecond.setVisibility(View.GONE);
				ivAirlineLogoSecond.setVisibility(View.GONE);
			}

			// The label is hidden first so a recycled row does not keep an old one. It is shown
			// only for charter or lowcost, and other non-regular types stay unlabeled. The
			// comparison ignores case, so "Charter" also matches.
			llLabel.setVisibility(View.GONE);
			if(!flight.getType().equalsIgnoreCase("regular")){
				if(flight.getType().equalsIgnoreCase("charter")){
					tvLabel.setText(R.string.charter);
					llLabel.setVisibility(View.VISIBLE);
				}
				if(flight.getType().equalsIgnoreCase("lowcost")){
					tvLabel.setText(R.string.lowcost);
					llLabel.setVisibility(View.VISIBLE);
				}

			}
			// %,d adds grouping separators for the default locale, so 12500 becomes "12,500" under
			// an English locale, followed by the currency string.
			tvPrice.setText(String.format("%,d " + UIManager.getValuteString(fragment.getActivity()), flight.getPrice().getAmount()));

			// Both formatters use the device's default time zone and are created anew on each
			// bind.
			SimpleDateFormat fTime = new SimpleDateFormat("HH:mm");
			SimpleDateFormat fDate = new SimpleDateFormat("dd.MM.yyyy");

			// The outbound line runs from the departure of the first outbound segment to the
			// arrival of the last, so connections collapse into one span.
			Segment forward = UIManager.getFirstToSegment(flight);
			Segment reverse = UIManager.getLastToSegment(flight);

			tvTimeFrom.setText(fTime.format(forward.getDeparture().getDate()));
			tvAirline.setVisibility(View.GONE);
			tvDateFrom.setText(fDate.format(forward.getDeparture().getDate()));

			tvTimeTo.setText(fTime.format(reverse.getArrival().getDate()));
			tvDateTo.setText(fDate.format(reverse.getArrival().getDate()));

			tvCityFrom.setText(forward.getDeparture().getCity().getTitle());
			tvAirportFrom.setText(forward.getDeparture().getAirport().getTitle() + ", " + forward.getDeparture().getCountry().getTitle());

			tvCityTo.setText(reverse.getArrival().getCity().getTitle());
			tvAirportTo.setText(reverse.getArrival().getAirport().getTitle() + ", " + reverse.getArrival().getCountry().getTitle());

			// The return block appears only when the flight has a return transfer and uses the
			// same first-to-last span.
			if(UIManager.isHasBackTransfer(flight)){
				contentBack.setVisibility(View.VISIBLE);
				Segment fback = UIManager.getFirstBackSegment(flight);
				Segment rback = UIManager.getLastBackSegment(flight);

				tvTimeFromBack.setText(fTime.format(fback.getDeparture().getDate()));
				tvDateFromBack.setText(fDate.format(fback.getDeparture().getDate()));

				tvTimeToBack.setText(fTime.format(rback.getArrival().getDate()));
				tvDateToBack.setText(fDate.format(rback.getArrival().getDate()));

				tvCityFromBack.setText(fback.getDeparture().getCity().getTitle());
				tvAirportFromBack.setText(fback.getDeparture().getAirport().getTitle() + ", " + fback.getDeparture().getCountry().getTitle());


				tvCityToBack.setText(rback.getArrival().getCity().getTitle());
				tvAirportToBack.setText(rback.getArrival().getAirport().getTitle() + ", " + rback.getArrival().getCountry().getTitle());
			} else {
				contentBack.setVisibility(View.GONE);
			}

			// priceCnt counts the whole group including this flight, so the link offers priceCnt -
			// 1 others. For example, a priceCnt of 3 gives 2, which selects the "two" message
			// form, formatted with 2.
			if(flight.getPriceCnt() > 1){
				rlOtherReises.setVisibility(View.VISIBLE);
				tvOtherReises.setText(String.format(getFlightVariantsMessage(flight.getPriceCnt() - 1, fragment), flight.getPriceCnt() - 1));
				rlOtherReises.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Matches by price over the full list, so it gathers every flight at that
						// amount, including any that are not next to this row.
						startOtherReisesActivity(flight.getPrice().getAmount(), mContext, flights, criteria);
					}
				});
				
			} else {
				rlOtherReises.setVisibility(View.GONE);
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(fragment.getActivity(), FlightDetailActivity.class);
					intent.putExtra("FLIGHT",  flight);
					intent.putExtra("CRITERIA", criteria );
					// Launched through the fragment with request code 0, so the result comes back
					// to that fragment.
					fragment.startActivityForResult(intent, 0);
				}
			});

			UIManager.setTypafaceByTag((ViewGroup) itemView);
			
			LogManager.log("GET VIEW " + position + " " + flights.size());
			// The footer shows only after the final row.
			if(position == lastPosition){
				footer.setVisibility(View.VISIBLE);
			} else {
				footer.setVisibility(View.GONE);
			}
		}

	}

	// Groups consecutive flights with the same price into one row, counting them in priceCnt
	private void initDifferentPriceFlights(){
		mDifferentPriceFlights = new ArrayList<>();
		// Each flight is compared only with the one before it, so the list must be sorted by price
		// to get one row per price. For example, prices 100, 100, 200, 100 give rows 100 (count
		// 2), 200 (count 1) and 100 (count 1). Counts are written onto the Flight objects
		// themselves, so the caller's list sees them too.
		if(!isPrice){
			if(mFlights.size() > 0){
				mDifferentPriceFlights.add(mFlights.get(0));
				mDifferentPriceFlights.get(0).setPriceCnt(1);
				for(int i = 1; i < mFlights.size(); i++){
					if(mFlights.get(i).getPrice().getAmount() != mFlights.get(i - 1).getPrice().getAmount()){
						mDifferentPriceFlights.add(mFlights.get(i));
						mDifferentPriceFlights.get(mDifferentPriceFlights.size() - 1).setPriceCnt(1);
					} else {
						mDifferentPriceFlights.get(mDifferentPriceFlights.size() - 1).incPriceCnt();
					}
				}
			}
		} else {
			// Every flight gets its own row, and counts are reset to 1 so no row offers other
			// flights.
			mDifferentPriceFlights.addAll(mFlights);
			for(int i = 0; i < mDifferentPriceFlights.size(); i++){
				mDifferentPriceFlights.get(i).setPriceCnt(1);
			}
		}
	}


	/**
	 * Starts FlightsGroupActivity with only the flights at this exact price, plus the criteria. It
	 * uses startActivity, so no result is expected back.
	 */
	public static void startOtherReisesActivity(int price, Context context, ArrayList<Flight> flights, Criteria criteria){
		Intent intent = new Intent(context, FlightsGroupActivity.class);
		intent.putParcelableArrayListExtra("FLIGHTS", getFlightWithPrice(price, flights));
		intent.putExtra("CRITERIA", criteria);
		context.startActivity(intent);

	}
	
	/**
	 * Picks the plural form for the number of other flights. Numbers ending in 0, 5-9 or 11-14
	 * use the "five" string, then numbers ending in 1 use "one", and the rest use "two". So 1 and
	 * 21 give "one", 3 gives "two", 11 gives "five", and 25 gives "five".
	 */
	public static String getFlightVariantsMessage(int variants, Fragment fragment){
		if((variants % 100 >= 11 && variants % 100 <= 14) || variants % 10 == 0 || variants % 10 >= 5){
			return fragment.getString(R.string.show_other_flights_five);
		}
		if(variants % 10 == 1){
			return fragment.getString(R.string.show_other_flights_one);
		}
		return fragment.getString(R.string.show_other_flights_two);
	}

	/**
	 * A linear scan that keeps the input order and uses exact int equality; it returns an empty
	 * list when nothing matches.
	 */
	public static ArrayList<Flight> getFlightWithPrice(int price, ArrayList<Flight> flights){
		ArrayList<Flight> mResult = new ArrayList<>();
		for(int i = 0; i < flights.size(); i++){
			if(flights.get(i).getPrice().getAmount() == price){
				mResult.add(flights.get(i));
			}
		}
		return mResult;
	}
}
