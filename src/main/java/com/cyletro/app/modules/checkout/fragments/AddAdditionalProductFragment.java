/*
 * Offers insurance and extra products for an existing booking before payment. On first creation it
 * reads the flight and booking from the activity intent and requests the product list. Each parsed
 * list is merged with earlier choices, drawn into two sections and priced, and a single reload
 * runs ten seconds after the first one. Next posts the chosen products and opens the payment
 * screen once that call answers, or opens it at once when nothing is chosen. The payment screen's
 * result either closes the activity or reloads the offer, restoring saved day counts.
 */
package com.cyletro.app.modules.checkout.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.AdditionalProduct;
import com.cyletro.app.dataclasses.AdditionalProductPassenger;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.interfaces.OnChangeProductListener;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.AddAdditionalProductActivity;
import com.cyletro.app.modules.checkout.activities.BookingDetailActivity;
import com.cyletro.app.modules.checkout.activities.DocumentActivity;
import com.cyletro.app.utils.CustomTypefaceSpan;

import java.util.ArrayList;

public class AddAdditionalProductFragment extends Fragment implements IRequestDone, OnChangeProductListener {

    private View rootView;

    private View tvInsuranceTitle;
    private View tvAdditionalProductTitle;

    private LinearLayout llInsurances;
    private LinearLayout llAdditionalProducts;

    private View llPrice;

    private TextView tvAirTicketsPrice;
    private LinearLayout llAdditionalProductPrices;

    private TextView tvTotalPrice;
    private TextView tvAgree;
    private TextView tvNext;

    /**
     * Both are read from the intent extras "FLIGHT" and "BOOK" when the view is first built; book
     * supplies the billing number, signature and base price for every request.
     */
    private Flight flight;
    private Book book;

    /**
     * The current offer. It is null until the first list arrives and is replaced by an empty list
     * when payment opens, so nothing stays selected after returning.
     */
    private ArrayList<AdditionalProduct> additionalProducts;

    /**
     * The reload timer; both fields are reassigned on every list response, so Next can cancel only
     * the latest runnable.
     */
    Handler handler;
    Runnable runnable;

    /**
     * A snapshot of the offer taken when payment opens. It restores day counts on the next list
     * and decides, on cancel, whether to reload at all.
     */
    ArrayList<AdditionalProduct> savedProducts;

    /**
     * Lets the delayed reload run once per fragment instance; nothing sets it back to true.
     */
    boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Retaining the instance keeps rootView and the data fields across configuration changes;
        // the null check in onCreateView relies on this to skip reinflating and reloading.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        // Everything is built once; a retained fragment returns its existing view without sending
        // a new request.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_add_additional_product, container, false);
            flight = getActivity().getIntent().getExtras().getParcelable("FLIGHT");
            book = getActivity().getIntent().getExtras().getParcelable("BOOK");

            initViews();
            setListeners();

            UIManager.setTypafaceByTag((ViewGroup) rootView);
            setLink();
            UIManager.setupUI(getActivity(), rootView);

            loadAdditionalProducts(true);

            // This runs before any list has arrived, so with no products yet the price block is
            // hidden.
            setPrices();

        }

        return rootView;
    }

    private void setPrices(){

        if( getActivity() == null ){

            return;
        }

        ArrayList<AdditionalProduct> selectedProducts = getSelectedAndBookedProducts();

        // The block shows only when something is chosen or already booked.
        if( selectedProducts.size() == 0 ){

            llPrice.setVisibility(View.GONE);
            return;
        }

        llPrice.setVisibility(View.VISIBLE);

        tvAirTicketsPrice.setText(String.format( getString(R.string.price_rub_format), book.getOrder().getPrice().getAmount()));

        // Price rows are rebuilt from scratch on every call, so repeated calls do not duplicate
        // them.
        llAdditionalProductPrices.removeAllViews();

        int additionalPrice = 0;

        for( AdditionalProduct product : selectedProducts ){

            additionalPrice += product.getFullPriceWithBooked();

            View view = getActivity().getLayoutInflater().inflate(R.layout.view_additional_product_price, null);
            ((TextView)view.findViewById(R.id.tv_name)).setText(product.getTexts().getName());
            ((TextView)view.findViewById(R.id.tv_price)).setText(String.format( getString(R.string.price_rub_format), product.getFullPriceWithBooked()));

            llAdditionalProductPrices.addView(view);
        }

        // The total is the order amount plus each listed product's full price with its booked
        // part. An order of 10000 with products at 500 and 700 shows 11200.
        tvTotalPrice.setText(String.format( getString(R.string.price_rub_format), book.getOrder().getPrice().getAmount() + additionalPrice));
    }

    private void setListeners(){

        rootView.findViewById(R.id.ll_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), DocumentActivity.class);
                intent.putExtra("ACTIVITY_TITLE",  getString(R.string.insurance_rules_title));
                intent.putExtra("TYPE", 2);
                startActivity(intent);
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancels the pending reload so it cannot redraw the offer after the user has
                // moved on.
                if( handler != null ){

                    handler.removeCallbacks(runnable);
                }

                // If something is chosen, it is posted first, and the parse or failure callbacks
                // then open payment; otherwise the user goes straight to payment.
                if( getSelectedProducts().size() > 0 ){

                    addSelectedProducts();
                } else {

                    startPaymentActivity();
                }
            }
        });
    }

    private void setLink() {

        // The leading space separates the appended rules text from the agreement text already in
        // tvAgree; the whole appended part is bold.
        SpannableString insuranceRulesString = new SpannableString(" " + getString(R.string.insurance_rules));
        insuranceRulesString.setSpan(new CustomTypefaceSpan("", UIManager.BOLD), 0, insuranceRulesString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgree.append(insuranceRulesString);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from the payment screen marks success on the host activity and closes it.
        if( resultCode == Activity.RESULT_OK ){

            ((AddAdditionalProductActivity)getActivity()).isPaymentSuccess = true;
            ((AddAdditionalProductActivity)getActivity()).onBackClick();
        }

        if( resultCode == Activity.RESULT_CANCELED ){

            // Nothing was offered, so another load would only open payment again.
            if( savedProducts == null || savedProducts.size() == 0 ){

                ((AddAdditionalProductActivity)getActivity()).onBackClick();
                return;
            }

            // Reloads with progress. The new list takes day counts from savedProducts, while
            // selections start cleared because additionalProducts was emptied when payment opened.
            loadAdditionalProducts(true);
        }
    }

    private void initViews(){

        tvInsuranceTitle = rootView.findViewById(R.id.tv_insurance_title);
        tvAdditionalProductTitle = rootView.findViewById(R.id.tv_additional_products_title);

        llInsurances = (LinearLayout) rootView.findViewById(R.id.ll_insurances);
        llAdditionalProducts = (LinearLayout) rootView.findViewById(R.id.ll_additional_products);

        llPrice = rootView.findViewById(R.id.ll_price);
        tvAirTicketsPrice = (TextView) rootView.findViewById(R.id.tv_air_tickets_price);
        llAdditionalProductPrices = (LinearLayout) rootView.findViewById(R.id.ll_additional_products_prices);

        tvTotalPrice = (TextView) rootView.findViewById(R.id.tv_total_price);
        tvAgree = (TextView) rootView.findViewById(R.id.tv_agree);
        tvNext = (TextView) rootView.findViewById(R.id.tv_next);
    }

    /**
     * Opens the payment screen with request code 0 and the extra price of all chosen or booked
     * products, then moves the current offer into savedProducts.
     */
    private void startPaymentActivity(){

        if( getActivity() == null ){

            return;
        }

        Intent intent = new Intent(getActivity(), BookingDetailActivity.class);
        intent.putExtra("IS_PRICE_CAN_CHANGE", true);
        intent.putExtra("FLIGHT", flight);
        intent.putExtra("BOOK", book);

        int additionalPrice = 0;

        ArrayList<AdditionalProduct> selectedProducts = getSelectedAndBookedProducts();

        for( AdditionalProduct product : selectedProducts ){

            additionalPrice += product.getFullPriceWithBooked();
        }
        intent.putExtra("ADDITIONAL_PRICE", additionalPrice);
        startActivityForResult(intent, 0);

        // The snapshot and reset come after the price is summed, because
        // getSelectedAndBookedProducts reads additionalProducts.
        savedProducts = new ArrayList<>();

        if( additionalProducts != null ) {

            savedProducts.addAll(additionalProducts);
        }

        additionalProducts = new ArrayList<>();
    }

    private void loadAdditionalProducts(boolean withProgress){

        // Builds the product list query from the order's billing number and signature, appended to
        // Urls.GET_PRODUCTS.
        String url = Urls.GET_PRODUCTS + "billing_number=" + book.getOrder().getBillingNumber() + "&signature=" + book.getOrder().getSig();
        RequestManager.getWithOkHttp(getActivity(), this, url, withProgress);
    }

    private void addSelectedProducts(){

        // The add and remove calls send the same body, built from the chosen products.
        RequestManager.postWithOkHttp(getActivity(), this, Urls.ADD_PRODUCTS, getSelectedProductsParams(), true);
    }

    private void removeProducts(){

        RequestManager.postWithOkHttp(getActivity(), this, Urls.REMOVE_PRODUCTS, getSelectedProductsParams(), true);
    }

    /**
     * Builds the form body: billing number and signature, then for each chosen product its type,
     * id and code. It adds the ids of passengers that are both added and Available, and
     * duration_days when the product depends on duration.
     */
    private String getSelectedProductsParams(){

        String params = "billing_number=" + book.getOrder().getBillingNumber() + "&signature=" + book.getOrder().getSig();

        ArrayList<AdditionalProduct> products = getSelectedProducts();

        // i indexes the chosen list, so skipped products leave gaps: if the first chosen product
        // is Booked, the second is sent as products[1].
        for( int i = 0; i < products.size(); i++ ){

            AdditionalProduct product = products.get(i);

            if( product.getStatus() != null && product.getStatus().equalsIgnoreCase("Booked") ){

                continue;
            }

            // A product with passengers is sent only if at least one passenger is Available; a
            // product with no passenger list is sent regardless.
            if( product.getPassengers() != null && product.getPassengers().size() > 0 ){

                boolean hasAdded = false;
                for( AdditionalProductPassenger passenger: product.getPassengers() ){

                    if( passenger.getStatus() != null && passenger.getStatus().equalsIgnoreCase("Available") ){

                        hasAdded = true;
                    }
                }

                if( !hasAdded ){

                    continue;
                }
            }

            params += "&products["+ i +"][type]=" + product.getType();
            params += "&products["+ i +"][id]=" + product.getId();
            params += "&products["+ i +"][code]=" + product.getCode();

            if( product.getPassengers() != null ) {

                // j counts only the passengers actually sent, so their indexes stay dense. Added
                // Available passengers at list positions 0 and 2 become passengers_ids[0] and
                // passengers_ids[1].
                int j = 0;
                for (AdditionalProductPassenger passenger : product.getPassengers()) {

                    if (passenger.isAdded() && passenger.getStatus() != null && passenger.getStatus().equalsIgnoreCase("Available")) {

                        params += "&products[" + i + "][passengers_ids][" + j + "]=" + passenger.getId();
                        j++;
                    }
                }
            }

            if( product.isDurationDepended()) {

                params += "&products["+ i +"][duration_days]=" + product.getDaysCount();
            }
        }

        return params;
    }

    @Override
    public void actionAfterResponse(String response, String url) {

        // The last argument tells ParseManager whether the response came from the product list
        // URL.
        ParseManager.parse(this, url, response, url.contains(Urls.GET_PRODUCTS));
    }

    @Override
    public void actionAfterParse(BaseObject data, String url) {

        // Any single-object parse result opens payment, whatever its URL.
        startPaymentActivity();
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> data, String url) {

        // Merge step: each new product found in the current offer by equals inherits its added
        // flag, and its passengers inherit added flags by position.
        if( additionalProducts == null ){

            additionalProducts = new ArrayList<>();
        }

        for( int i = 0; i < data.size(); i++ ){

            int index = additionalProducts.indexOf(data.get(i));

            if( index >= 0 ){

                AdditionalProduct product = additionalProducts.get(index);
                // Only a true flag is copied; for a product that was not added, the new object
                // keeps the flag the parser gave it.
                if( product.isAdded() ) {
                    ((AdditionalProduct) data.get(i)).setAdded(true);
                }
                if( product.getPassengers() != null ){

                    // Flags are copied by index over the old passenger list, so the new product
                    // must list the same passengers, in the same order and at least as many.
                    for( int j = 0; j < product.getPassengers().size(); j++) {

                        AdditionalProductPassenger passenger = ((AdditionalProduct) data.get(i)).getPassengers().get(j);
                        passenger.setAdded(product.getPassengers().get(j).isAdded());
                    }
                }
            }

            // Day counts come from the snapshot taken when payment opened, so a product's duration
            // survives the trip to payment and back.
            if( savedProducts != null ) {

                int indexSavedProducts = savedProducts.indexOf(data.get(i));
                if (indexSavedProducts >= 0) {

                    AdditionalProduct savedProduct = savedProducts.get(indexSavedProducts);
                    LogManager.log("savedProducts set days count " + savedProduct.getDaysCount());
                    ((AdditionalProduct) data.get(i)).setDaysCount(savedProduct.getDaysCount());
                }
            } else {

                LogManager.log("savedProducts is null");
            }
        }

        // The parsed objects, now carrying the merged state, replace the old ones, so views and
        // prices read the new instances.
        additionalProducts.clear();

        for( int i = 0; i < data.size(); i++ ){

            additionalProducts.add((AdditionalProduct) data.get(i));
        }

        addViews();
        setPrices();

        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {

                // Skips the reload once the fragment is detached, or covered by the payment
                // screen that addViews opens when nothing is offered (its list would open it again).
                if( isFirstLoad && getActivity() != null && isAdded() && isResumed() ) {

                    isFirstLoad = false;
                    loadAdditionalProducts(false);
                }
            }
        };

        // After ten seconds the runnable reloads once without a progress indicator; runnables
        // scheduled by later responses find isFirstLoad false and do nothing.
        handler.postDelayed(runnable, 10000);
    }

    @Override
    public void actionOnFail(int errorCode, String url) {

        // A failed list load skips the offer and goes to payment; a failed add shows a message and
        // also goes to payment. Other failures are ignored.
        if( url.contains(Urls.GET_PRODUCTS) ){

            startPaymentActivity();
        }
        if( url.contains(Urls.ADD_PRODUCTS) ){

            UIManager.showSnack(rootView, "Не удалось изменить список добавленных услуг");
            startPaymentActivity();
        }
    }

    /**
     * Redraws both sections from the current offer and opens payment when neither section has
     * anything.
     */
    private void addViews(){

        if( getActivity() == null ){

            return;
        }
        rootView.findViewById(R.id.ll_main).setVisibility(View.VISIBLE);

        boolean isInsuranceAdded = false;
        boolean isAdditionalProductsAdded = false;

        ArrayList<AdditionalProduct> insuranceProducts = getInsuranceProducts();
        // This local list shadows the field of the same name.
        ArrayList<AdditionalProduct> additionalProducts = getAdditionalProducts();

        llAdditionalProducts.removeAllViews();
        llInsurances.removeAllViews();

        if( insuranceProducts.size() > 0 ) {

            isInsuranceAdded = true;
            tvInsuranceTitle.setVisibility(View.VISIBLE);
            for( int i = 0; i < insuranceProducts.size(); i++ ){

                // Only products that return a view are added, and products whose type is neither
                // of the two filtered types are never shown.
                if( insuranceProducts.get(i).getAdditionalProductView(getActivity(), this) != null ) {
                    llInsurances.addView(insuranceProducts.get(i).getAdditionalProductView(getActivity(), this));
                }
            }
        } else {

            tvInsuranceTitle.setVisibility(View.GONE);
        }

        if( additionalProducts.size() > 0 ) {

            isAdditionalProductsAdded = true;
            tvAdditionalProductTitle.setVisibility(View.VISIBLE);
            for( int i = 0; i < additionalProducts.size(); i++ ){

                if( additionalProducts.get(i).getAdditionalProductView(getActivity(), this) != null ) {
                    llAdditionalProducts.addView(additionalProducts.get(i).getAdditionalProductView(getActivity(), this));
                }
            }
        } else {

            tvAdditionalProductTitle.setVisibility(View.GONE);
        }

        // When both sections are empty, for example after an empty list, the user goes to payment
        // without seeing the offer.
        if( !isInsuranceAdded && !isAdditionalProductsAdded ){

            startPaymentActivity();
        }
    }

    private ArrayList<AdditionalProduct> getInsuranceProducts(){

        ArrayList<AdditionalProduct> insuranceProducts = new ArrayList<>();

        if( additionalProducts != null ) {

            for (int i = 0; i < additionalProducts.size(); i++) {

                // The type is matched ignoring case, so "Insurance" and "insurance" both land in
                // this section.
                if (additionalProducts.get(i).getType().equalsIgnoreCase("insurance")) {

                    insuranceProducts.add(additionalProducts.get(i));
                }
            }
        }

        return insuranceProducts;
    }

    private ArrayList<AdditionalProduct> getAdditionalProducts(){

        ArrayList<AdditionalProduct> products = new ArrayList<>();

        if( additionalProducts != null ) {

            for (int i = 0; i < additionalProducts.size(); i++) {

                if (additionalProducts.get(i).getType().equalsIgnoreCase("additional_product")) {

                    products.add(additionalProducts.get(i));
                }
            }
        }

        return products;
    }

    /**
     * Chosen means isAdded only; a booked product counts here only if it is also added.
     */
    private ArrayList<AdditionalProduct> getSelectedProducts(){

        ArrayList<AdditionalProduct> products = new ArrayList<>();

        if( additionalProducts != null ) {

            for (int i = 0; i < additionalProducts.size(); i++) {

                if (additionalProducts.get(i).isAdded()) {

                    products.add(additionalProducts.get(i));
                }
            }
        }

        return products;
    }

    /**
     * A product counts if it is added, is Booked itself, or has at least one Booked passenger. A
     * product that is not added but has one Booked passenger is still listed and priced.
     */
    private ArrayList<AdditionalProduct> getSelectedAndBookedProducts(){

        ArrayList<AdditionalProduct> products = new ArrayList<>();

        if( additionalProducts != null ) {

            for (int i = 0; i < additionalProducts.size(); i++) {

                if( additionalProducts.get(i).isAdded() || (additionalProducts.get(i).getStatus() != null && additionalProducts.get(i).getStatus().equalsIgnoreCase("Booked"))) {

                    products.add(additionalProducts.get(i));
                } else {

                    boolean isHasBookedPassenger = false;

                    if( additionalProducts.get(i).getPassengers() != null ) {

                        for (AdditionalProductPassenger passenger : additionalProducts.get(i).getPassengers()) {

                            if (passenger.getStatus() != null && passenger.getStatus().equalsIgnoreCase("Booked")) {

                                isHasBookedPassenger = true;
                            }
                        }
                    }

                    if( isHasBookedPassenger ){

                        products.add(additionalProducts.get(i));
                    }
                }
            }
        }

        return products;
    }

    /**
     * Product views receive this fragment in getAdditionalProductView; each change they report
     * recomputes the price block.
     */
    @Override
    public void onChangeProduct(Activity activity) {
        setPrices();
    }
}
