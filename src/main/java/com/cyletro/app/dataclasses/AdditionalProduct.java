/*
 * Holds one selectable extra product, with its price, per-passenger options and a day count, and
 * builds an interactive card view for it. getAdditionalProductView inflates the card once and
 * caches it. It also wires the product toggle, the minus/plus day buttons and the details link,
 * and adds passenger rows from AdditionalProductPassenger.getPassendgerView with this object as
 * their listener. Toggling the product clicks the passenger rows. Each passenger click calls
 * onChangeProduct, which recomputes the price and selection and then notifies the outer listener.
 * The isBlocked flag stops these two paths from re-triggering each other.
 */
package com.cyletro.app.dataclasses;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.OnChangeProductListener;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.AdditionalProductInfoActivity;

import java.util.ArrayList;

public class AdditionalProduct implements Parcelable, BaseObject, OnChangeProductListener {

    private String type;
    private String id;
    private String code;
    private String provider;
    private boolean autoSelect;
    private AdditionalProductTexts texts;
    private ArrayList<AdditionalProductPassenger> passengers;
    private AdditionalProductAmount amount;
    private ArrayList<AdditionalProductRestriction> restrictions;
    private String tariffName;
    private String status;

    /**
     * Card built by getAdditionalProductView and reused on later calls; onChangeProduct reads it,
     * so that method needs the card to exist first.
     */
    private View view;
    /**
     * Outer listener; it is replaced on every getAdditionalProductView call, and the click
     * handlers read the field at click time.
     */
    private OnChangeProductListener listener;

    /**
     * Whether the product is selected; onChangeProduct recomputes it from the passengers whenever
     * a passenger list exists.
     */
    private boolean isAdded;

    /**
     * Number of days used for duration_depended prices; the minus/plus handlers keep it within the
     * min_days/max_days restrictions.
     */
    private int daysCount = 5;
    /**
     * Re-entry guard shared by the toggle handler and onChangeProduct, set only while one of them
     * drives the other.
     */
    boolean isBlocked = false;


    public AdditionalProduct() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, including tariffName before
     * restrictions. view, listener and isBlocked are not parcelled, so a copy arrives without a
     * card or listener.
     */
    protected AdditionalProduct(Parcel in) {
        type = in.readString();
        id = in.readString();
        code = in.readString();
        provider = in.readString();
        autoSelect = in.readByte() != 0;
        texts = in.readParcelable(AdditionalProductTexts.class.getClassLoader());
        passengers = in.createTypedArrayList(AdditionalProductPassenger.CREATOR);
        amount = in.readParcelable(AdditionalProductAmount.class.getClassLoader());
        tariffName = in.readString();
        restrictions = in.createTypedArrayList(AdditionalProductRestriction.CREATOR);
        status = in.readString();
        isAdded = in.readByte() != 0;
        daysCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(provider);
        dest.writeByte((byte) (autoSelect ? 1 : 0));
        dest.writeParcelable(texts, flags);
        dest.writeTypedList(passengers);
        dest.writeParcelable(amount, flags);
        dest.writeString(tariffName);
        dest.writeTypedList(restrictions);
        dest.writeString(status);
        dest.writeByte((byte) (isAdded ? 1 : 0));
        dest.writeInt(daysCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdditionalProduct> CREATOR = new Creator<AdditionalProduct>() {
        @Override
        public AdditionalProduct createFromParcel(Parcel in) {
            return new AdditionalProduct(in);
        }

        @Override
        public AdditionalProduct[] newArray(int size) {
            return new AdditionalProduct[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public boolean isAutoSelect() {
        return autoSelect;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.autoSelect = autoSelect;
    }

    public AdditionalProductTexts getTexts() {
        return texts;
    }

    public void setTexts(AdditionalProductTexts texts) {
        this.texts = texts;
    }

    public ArrayList<AdditionalProductPassenger> getPassengers() {
        return passengers;
    }

    public void setPassengers(ArrayList<AdditionalProductPassenger> passengers) {
        this.passengers = passengers;
    }

    public AdditionalProductAmount getAmount() {
        return amount;
    }

    public void setAmount(AdditionalProductAmount amount) {
        this.amount = amount;
    }

    public String getTariffName() {
        return tariffName;
    }

    public void setTariffName(String tariffName) {
        this.tariffName = tariffName;
    }

    public ArrayList<AdditionalProductRestriction> getRestrictions() {
        return restrictions;
    }

    public void setRestrictions(ArrayList<AdditionalProductRestriction> restrictions) {
        this.restrictions = restrictions;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public int getDaysCount() {
        return daysCount;
    }

    public void setDaysCount(int daysCount) {
        this.daysCount = daysCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AdditionalProduct))
            return false;
        // Two products are equal when their ids match ignoring case, whatever their other fields
        // hold.
        return id.equalsIgnoreCase(((AdditionalProduct) obj).getId());
    }

    public View getAdditionalProductView(Activity activity, OnChangeProductListener listener) {
        // The listener is stored before the cache check, so even a cached view reports to the
        // newest listener.
        this.listener = listener;
        if (view != null)
            return view;
        if (activity == null)
            return null;

        // A product whose own status is not Available is shown only if at least one passenger has
        // status Available; otherwise the method returns null and no card is built.
        if (status == null || !status.equalsIgnoreCase("Available")) {
            if (passengers == null || passengers.size() == 0)
                return null;

            boolean available = false;
            for (int i = 0; i < passengers.size(); i++) {
                if (passengers.get(i).getStatus() != null && passengers.get(i).getStatus().equalsIgnoreCase("Available"))
                    available = true;
            }
            if (!available)
                return null;
        }

        // With a non-empty passenger list, at least one passenger must be Available even when the
        // product itself is Available.
        if (passengers!=null&&passengers.size()>0){


            boolean available = false;
            for (int i = 0; i < passengers.size(); i++) {
                if (passengers.get(i).getStatus() != null && passengers.get(i).getStatus().equalsIgnoreCase("Available"))
                    available = true;
            }
            if (!available)
                return null;
        }

        // The layout is inflated without a parent; the caller adds the returned view to its own
        // container.
        view = activity.getLayoutInflater().inflate(R.layout.view_additional_product, null);

        if (texts != null)
            ((TextView) view.findViewById(R.id.tv_name)).setText(texts.getName());
        ((TextView) view.findViewById(R.id.tv_full_price)).setText(String.format(activity.getString(R.string.price_rub_format), getFullPrice()));

        if (texts != null) {
            if (!TextUtils.isEmpty(texts.getDescription())) {
                ((TextView) view.findViewById(R.id.tv_description)).setText(texts.getDescription());
            }
            if (!TextUtils.isEmpty(texts.getDetails())) {
                view.findViewById(R.id.ll_details).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.ll_details).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.ll_details).setVisibility(View.GONE);
        }


        // Auto-select applies only when the product is Available. It marks the product added and
        // marks each passenger added exactly when that passenger is Available.
        if (autoSelect && status != null && status.equalsIgnoreCase("Available")) {
            isAdded = true;
            if (passengers != null)
                for (int i = 0; i < passengers.size(); i++) {
                    passengers.get(i).setAdded(passengers.get(i).getStatus() != null && passengers.get(i).getStatus().equalsIgnoreCase("Available") ? true : false);
                }
        }

        ((ToggleButton) view.findViewById(R.id.tb)).setChecked(isAdded);
        ((ToggleButton) view.findViewById(R.id.tb)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The product's state follows the toggle, and the card background switches between
                // the selected and unselected frames.
                isAdded = isChecked;
                if (isAdded)
                    view.findViewById(R.id.ll_main).setBackgroundResource(R.drawable.frame_384569_485987_corners_8dp);
                else
                    view.findViewById(R.id.ll_main).setBackgroundResource(R.drawable.corners_384569_8dp);
                // With no passenger list, only the product itself is toggled.
                if (passengers != null) {
                    // Skipped while onChangeProduct is setting the toggle, so a state change that
                    // came from passengers is not pushed back to them.
                    if (!isBlocked)
                        for (AdditionalProductPassenger passenger : passengers) {
                            // Passengers that are not bookable or not Available have no row
                            // (null), so they are never clicked.
                            if (passenger.getPassendgerView(activity, AdditionalProduct.this) != null) {
                                // Only Available passengers whose state differs are clicked. Each
                                // click flips that passenger and calls onChangeProduct, and
                                // isBlocked stops that call from resetting the toggle mid-loop.
                                if (passenger.isAdded() != isChecked && passenger.getStatus()!=null && passenger.getStatus().equalsIgnoreCase("Available")) {
                                    isBlocked = true;
                                    passenger.getPassendgerView(activity, AdditionalProduct.this).findViewById(R.id.tv_name).performClick();
                                    isBlocked = false;
                                }
                            }
                        }
                }
                // Notifies the outer listener after all passenger updates, so it sees the final
                // selection.
                listener.onChangeProduct(activity);
            }
        });

        if (passengers != null) {
            for (int i = 0; i < passengers.size(); i++) {
                // Passing this makes each passenger click call this product's onChangeProduct.
                View passengerView = passengers.get(i).getPassendgerView(activity, this);
                if (passengerView != null)
                    ((LinearLayout) view.findViewById(R.id.ll_passengers)).addView(passengerView);
            }
        }

        if (isDurationDepended()) {
            view.findViewById(R.id.rl_time).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.tv_days)).setText(daysCount + " " + getDaysString(activity, daysCount));
            view.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lower bound starts at 1, and the largest parsable min_days value wins;
                    // unparsable values are ignored. Example: min_days values 3 and 2 give min 3,
                    // so at daysCount 3 the minus button does nothing.
                    int min = 1;
                    if (restrictions != null) {
                        for (int i = 0; i < restrictions.size(); i++) {
                            if (restrictions.get(i).getType().equalsIgnoreCase("min_days"))
                                try {
                                    if (Integer.parseInt(restrictions.get(i).getValue()) > min)
                                        min = Integer.parseInt(restrictions.get(i).getValue());
                                } catch (Exception e) {

                                }
                        }
                    }
                    if (daysCount > min) {
                        daysCount--;
                        // onChangeProduct runs before the label update so the shown price reflects
                        // the new day count.
                        onChangeProduct(activity);
                        ((TextView) view.findViewById(R.id.tv_days)).setText(daysCount + " " + getDaysString(activity, daysCount));
                    }
                }
            });

            view.findViewById(R.id.plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The upper bound defaults to 9999, and the smallest parsable max_days value
                    // wins. Example: max_days 14 stops the plus button at 14 days.
                    int max = 9999;
                    if (restrictions != null) {
                        for (int i = 0; i < restrictions.size(); i++) {
                            if (restrictions.get(i).getType().equalsIgnoreCase("max_days"))
                                try {
                                    if (Integer.parseInt(restrictions.get(i).getValue()) < max)
                                        max = Integer.parseInt(restrictions.get(i).getValue());
                                } catch (Exception e) {

                                }
                        }
                    }
                    if (daysCount < max) {
                        daysCount++;
                        onChangeProduct(activity);
                        ((TextView) view.findViewById(R.id.tv_days)).setText(daysCount + " " + getDaysString(activity, daysCount));
                    }
                }
            });

            // If any passenger is already Booked, both day buttons are hidden, so the duration can
            // no longer change from this card.
            boolean isBooked = false;
            if (passengers != null) {
                for (AdditionalProductPassenger passenger : passengers)
                    if (passenger.getStatus() != null && passenger.getStatus().equalsIgnoreCase("Booked"))
                        isBooked = true;
            }
            if (isBooked) {
                view.findViewById(R.id.plus).setVisibility(View.GONE);
                view.findViewById(R.id.minus).setVisibility(View.GONE);
            }

        } else {
            view.findViewById(R.id.rl_time).setVisibility(View.GONE);
        }

        view.findViewById(R.id.ll_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details row opens the info screen with a parcelled copy of this product.
                startInfoActivity(activity);
            }
        });
        // Applies typefaces across the whole card tree after all child views are in place.
        UIManager.setTypafaceByTag((ViewGroup) view);
        return view;
    }

    /**
     * Picks a plural form for the day label. Examples: 1 or 21 gives days_var_two, 3 or 24 gives
     * days_var_three, 5, 11 or 25 gives days_var_one. 111 gives days_var_one because of its last
     * two digits.
     */
    private String getDaysString(Activity activity, int daysCount) {
        if(daysCount%100>=5&&daysCount%100<=20)
            return activity.getString(R.string.days_var_one);
        int lastNum = daysCount%10;
        if(lastNum==1)
            return activity.getString(R.string.days_var_two);
        if(lastNum>=2&&lastNum<=4)
            return activity.getString(R.string.days_var_three);
        return activity.getString(R.string.days_var_one);
    }

    /**
     * With a product-level amount, the price is flat, or daysCount times the unit price for
     * duration_depended (5 days at 300 gives 1500). Without one, it sums the added passengers. If
     * that sum is 0, it instead sums every passenger that is not Booked, so an unselected card
     * still shows a price (two flat 200 passengers, none added, gives 400; one added gives 200).
     */
    public int getFullPrice() {
        int price = 0;
        if (amount != null) {
            if (amount.getPriceType().equalsIgnoreCase("duration_depended"))
                price = daysCount * amount.getPrice();
            else
                price = amount.getPrice();
        } else {
            if (passengers != null) {
                for (int i = 0; i < passengers.size(); i++)
                    if (passengers.get(i).getAmount() != null && passengers.get(i).isAdded()) {
                        price += passengers.get(i).getAmount().getPriceType().equalsIgnoreCase("duration_depended") ? daysCount * passengers.get(i).getAmount().getPrice() : passengers.get(i).getAmount().getPrice();
                    }
                if (price == 0) {
                    for (int i = 0; i < passengers.size(); i++)
                        if (passengers.get(i).getAmount() != null&&(passengers.get(i).getStatus() == null||!passengers.get(i).getStatus().equalsIgnoreCase("Booked"))) {
                            price += passengers.get(i).getAmount().getPriceType().equalsIgnoreCase("duration_depended") ? daysCount * passengers.get(i).getAmount().getPrice() : passengers.get(i).getAmount().getPrice();
                        }
                }
                if (id != null && id.equalsIgnoreCase("AAL-270")) {
                    LogManager.log("price IS " + price);
                }
            }
        }
        return price;
    }

    /**
     * Same rules as getFullPrice, but Booked passengers count alongside added ones. The zero-sum
     * fallback includes every passenger with an amount, Booked or not.
     */
    public int getFullPriceWithBooked() {
        int price = 0;
        if (amount != null) {
            if (amount.getPriceType().equalsIgnoreCase("duration_depended"))
                price = daysCount * amount.getPrice();
            else
                price = amount.getPrice();
        } else {
            if (passengers != null) {
                for (int i = 0; i < passengers.size(); i++)
                    if (passengers.get(i).getAmount() != null && (passengers.get(i).isAdded()||passengers.get(i).getStatus()!=null&&passengers.get(i).getStatus().equalsIgnoreCase("Booked"))) {
                        price += passengers.get(i).getAmount().getPriceType().equalsIgnoreCase("duration_depended") ? daysCount * passengers.get(i).getAmount().getPrice() : passengers.get(i).getAmount().getPrice();
                    }
                if (price == 0) {
                    for (int i = 0; i < passengers.size(); i++)
                        if (passengers.get(i).getAmount() != null) {
                            price += passengers.get(i).getAmount().getPriceType().equalsIgnoreCase("duration_depended") ? daysCount * passengers.get(i).getAmount().getPrice() : passengers.get(i).getAmount().getPrice();
                        }
                }
                if (id != null && id.equalsIgnoreCase("AAL-270")) {
                    LogManager.log("price IS " + price);
                }
            }
        }
        return price;
    }


    /**
     * The product's own amount decides. Without it, only the first passenger's amount is checked;
     * with no passengers or no amount the result is false.
     */
    public boolean isDurationDepended() {
        if (amount != null)
            return amount.getPriceType().equalsIgnoreCase("duration_depended");
        if (passengers != null && passengers.size() > 0 && passengers.get(0).getAmount() != null)
            return passengers.get(0).getAmount().getPriceType().equalsIgnoreCase("duration_depended");
        else return false;
    }

    private void startInfoActivity(Activity activity) {
        Intent intent = new Intent(activity, AdditionalProductInfoActivity.class);
        // The whole product travels as a Parcelable extra, so only the fields handled in
        // writeToParcel reach the new screen.
        intent.putExtra("ADDITIONAL_PRODUCT", this);
        activity.startActivity(intent);
    }

    @Override
    public void onChangeProduct(Activity activity) {
        ((TextView) view.findViewById(R.id.tv_full_price)).setText(String.format(activity.getString(R.string.price_rub_format), getFullPrice()));
        // Without a passenger list the product keeps its own state. With a list, it is added
        // exactly when some passenger is added, so an empty list gives false.
        boolean is = passengers == null && isAdded;

        for (int i = 0; passengers != null && i < passengers.size(); i++)
            if (passengers.get(i).isAdded()) {
                is = true;
            }
        isAdded = is;

        // setChecked would fire the toggle handler. Holding isBlocked makes that handler skip the
        // passenger clicks, and the whole block is skipped when the toggle handler itself
        // triggered this call.
        if (!isBlocked) {
            isBlocked = true;
            ((ToggleButton) view.findViewById(R.id.tb)).setChecked(isAdded);
            isBlocked = false;
        }
        listener.onChangeProduct(activity);
    }

}
