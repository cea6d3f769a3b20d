/*
 * Loads an order by billing number and signature, opens BookingDetailActivity for it and passes
 * that screen's result back to its own caller. onCreate calls book_info, which sends a GET through
 * RequestManager with this activity as the IRequestDone callback. actionAfterResponse hands the
 * body to ParseManager, which calls back actionAfterParse. That builds the extras and starts the
 * detail screen for a result, and onActivityResult copies the result and closes. With no
 * connection or on a failed request it finishes without setting a result.
 */
package com.cyletro.app.modules.checkout.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.DataManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.UIManager;

import java.util.ArrayList;

public class GetPaymentParamsActivity extends AppCompatActivity implements IRequestDone {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_payment_params);
        book_info();
    }

    @Override
    public void actionAfterResponse(String tag, String response) {
        ParseManager.parse(this, response, tag, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the detail screen returns, data included, is passed on unchanged; the request
        // code is not checked.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void actionAfterParse(BaseObject object, String tag) {
        // The cast assumes the single parsed object is a Book.
        Book book = (Book) object;
        Intent intent = new Intent(this, BookingDetailActivity.class);
        // The Flight is rebuilt from the order's segments and price, so the detail screen gets
        // both FLIGHT and BOOK; passengers go to DataManager rather than the intent.
        Flight flight = new Flight();
        flight.setSegments(book.getSegments());
        flight.setPriceRUB(book.getOrder().getPrice());
        DataManager.getInstance(this).setPassengers(book.getPassengers());
        intent.putExtra("FLIGHT", flight);
        intent.putExtra("BOOK", book);
        // IS_LK true makes BookingDetailActivity close on back without its confirm dialog.
        intent.putExtra("IS_LK", true);
        startActivityForResult(intent, 0);
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String tag) {
    }

    @Override
    public void actionOnFail(int errorCode, String error) {
        // Any request failure closes this screen silently.
        finish();
    }

    private void book_info() {
        boolean hasInet = UIManager.isInternetConnected(this);
        // Without a connection no request is sent and the screen closes at once.
        if (hasInet) {
            RequestManager.getWithOkHttp(this, this, Urls.BOOK_INFO + getBookInfoParams(), false);
        } else {
            finish();
        }
    }

    private String getBookInfoParams() {
        // Example: BILLING_NUMBER "123" and SIG "abc" give
        // "billing_number=123&sig=abc&hit_token=". The values are appended as they are, with no
        // URL encoding.
        String params = "billing_number=";
        params += getIntent().getExtras().getString("BILLING_NUMBER");
        params += "&sig=";
        params += getIntent().getExtras().getString("SIG");
        params += "&hit_token=";
        return params;
    }
}
