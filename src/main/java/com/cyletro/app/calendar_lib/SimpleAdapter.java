/*
 * Feeds a list with two rows per calendar month: a header showing the month name and year, and the
 * month's prebuilt day grid, restyled on each bind. Position p maps to month p/2 and row type p%2,
 * so getCount, getItem, getItemViewType and getView must keep that pairing. Day cells are sized
 * from the parent ListCalendarView's width and coloured by their in-range, activated and checked
 * flags. notifyData makes the list rebind after those flags change.
 */
package com.cyletro.app.calendar_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class SimpleAdapter extends BaseAdapter {


	final int SECTION = 0;
	/**
	 * Its width sets each day cell's height in getView.
	 */
	private ListCalendarView mParrent;

	public SimpleAdapter(Activity context, ListCalendarView parrent, ArrayList<CalendarMonth> months) {
		this.mContext = context;
		this.mMonths = months;

		mParrent = parrent;
	}

	private Activity mContext;
	private ArrayList<CalendarMonth> mMonths;

	@Override
	public int getCount() {
		// There are two rows per month, so three months give six rows.
		return mMonths.size() * 2;
	}

	@Override
	public Object getItem(int position) {
		// Position 5 gives 5/2 = index 2, the third month, whatever the row type.
		return mMonths.get(position / 2);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Returns the background drawable used for checked days.
	 */
	public Drawable setBackgroundSelected(){
		return mContext.getResources().getDrawable(R.drawable.background_round_red_calendar);
	}

	// Even positions are month headers, odd positions are the month's day grid.
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CalendarMonth month = mMonths.get(position / 2);
		if (position % 2 == 1) {


			for (int i = 0; i < month.getWeeks().size(); i++) {
				for (int j = 0;j<7;j++){
					CalendarDay tempCalendar = month.getWeeks().get(i).getDays()[j];
					if(null!=tempCalendar){
						// Cell height is one seventh of the calendar width, so a width of 700 px
						// gives 100 px.
						tempCalendar.getDateTextView().setHeight(mParrent.getWidth() / 7);
					}
					// In-range activated days get the active colour with no background, in-range
					// inactive days get another colour, and null or out-of-range days get a third,
					// each with the background cleared.
					if (tempCalendar != null && tempCalendar.isInRange()) {
						if(tempCalendar != null && tempCalendar.isActivated()){
							tempCalendar.getDateTextView().setTextColor(0xFFFF0A0A);
							tempCalendar.getDateTextView().setBackgroundDrawable(null);
							if(tempCalendar.isChecked()){
								tempCalendar.getDateTextView().setTextColor(0xFFFFFFFF);
								tempCalendar.getDateTextView().setBackgroundDrawable(setBackgroundSelected());
							}
						}else{
							tempCalendar.getDateTextView().setBackgroundDrawable(null);
							tempCalendar.getDateTextView().setTextColor(0xFF666666);
						}

					}else if(null!=tempCalendar && null != tempCalendar.getDateTextView()){
						tempCalendar.getDateTextView().setBackgroundDrawable(null);
						tempCalendar.getDateTextView().setTextColor(0xFFC5C5C5);
					}
					// This runs after the range styling, so a checked day always ends with the
					// checked text colour on the selected background, even when it is inactive or
					// out of range.
					if(null!=tempCalendar && null != tempCalendar.getDateTextView() && tempCalendar.isChecked()){
						tempCalendar.getDateTextView().setTextColor(0xFFFFFFFF);
						tempCalendar.getDateTextView().setBackgroundDrawable(setBackgroundSelected());
					}
				}
			}
			// Returns the month's own view rather than convertView, so the cells restyled above
			// are the ones shown.
			return month.getView();
		} else {
			// The first non-empty day of the month gives its name and year.
			CalendarDay calendarDay = null;
			weekLoop:
			for (int i = 0; i < month.getWeeks().size(); i++) {
				for (int j = 0;j<7;j++) {
					CalendarDay tempCalendar = month.getWeeks().get(i).getDays()[j];
					if (tempCalendar!=null) {
						calendarDay=tempCalendar;
						break weekLoop;
					}
				}
			}

			// A new header is inflated on every call because convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View newView = inflater.inflate(
					R.layout.calendar_row_section, null);
			TextView tv_month = (TextView) newView
					.findViewById(R.id.tv_month);

			// The pattern MM yields 01 to 12, which parseInt turns into the 1 to 12 cases of
			// getMonthName.
			String month_id = new SimpleDateFormat("MM").format(calendarDay.getDate());
			String year = new SimpleDateFormat("yyyy").format(calendarDay.getDate());

			tv_month.setText(getMonthName(Integer.parseInt(month_id)) + " " + year );

			UIManager.setTypafaceByTag((ViewGroup) newView);
			return newView;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void notifyData() {
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// This must match the even/odd split in getView and the two types reported by
		// getViewTypeCount.
		return position % 2;
	}

	public String getMonthName(int month){
		switch (month){
			case 1: return "Январь";
			case 2: return "Февраль";
			case 3: return "Март";
			case 4: return "Апрель";
			case 5: return "Май";
			case 6: return "Июнь";
			case 7: return "Июль";
			case 8: return "Август";
			case 9: return "Сентябрь";
			case 10: return "Октябрь";
			case 11: return "Ноябрь";
			case 12: return "Декабрь";
		}
		// Any value outside 1 to 12 yields an empty name.
		return "";

	}

}
