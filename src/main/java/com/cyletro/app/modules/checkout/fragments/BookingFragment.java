/*
 * Builds and submits the flight booking form. It reads the flight and criteria from the hosting
 * activity's intent and inflates one passenger form per traveller. onBookClick validates contacts,
 * passengers and both consents, then posts one URL-encoded string. Replies arrive through the
 * IRequestDone callbacks: actionAfterResponse keeps any server message before parsing,
 * actionAfterParse opens the extra-products screen or the error dialog, and actionOnFail picks the
 * error to show. A second request, made only when signed in, loads saved passengers and hands one
 * shared list to every form. mIsBooking blocks a second booking until the single-object parse
 * callback or a non-passenger failure clears it.
 */
package com.cyletro.app.modules.checkout.fragments;

/*
 * BOOK request (RequestManager.postWithOkHttp to Urls.BOOK, multipart; every value URL-encoded
 * UTF-8, RequestManager decodes only tid again, so the server must URL-decode the others):
 *   tid                                   flight id (Flight.getId)
 *   hit_token                             Flight.getHitToken, only when non-empty
 *   auth_token                            TOKEN pref, only when signed in
 *   email                                 contact e-mail
 *   phone                                 contact phone as typed (trimmed)
 *   passengers[i][type]                   adult | child | infant
 *   passengers[i][first_name]
 *   passengers[i][last_name]
 *   passengers[i][patronymic]             only when non-empty
 *   passengers[i][gender]                 M | F
 *   passengers[i][birthday_date]          dd.MM.yyyy
 *   passengers[i][citizen]                country code from R.array.countri_codes (name if unknown)
 *   passengers[i][document_type]          ПН | ЗП | СР | ЗЗ (as AddPassengerFragment)
 *   passengers[i][document_number]        spaces, '-' and '№' removed
 *   passengers[i][expire_date]            dd.MM.yyyy, only when the expiry row is shown
 *   passengers[i][bonus_cards][j][airline] supplier IATA code of the flight
 *   passengers[i][bonus_cards][j][number]  card number from SelectCardActivity
 * The reply goes to ParseManager.parseBooking, which turns it into a Book.
 */

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cyletro.app.R;
import com.cyletro.app.activities.BaseBackActivity;
import com.cyletro.app.app.Urls;
import com.cyletro.app.databinding.FragmentBookingBinding;
import com.cyletro.app.databinding.ViewPassengerDataBinding;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.BonusCard;
import com.cyletro.app.dataclasses.Book;
import com.cyletro.app.dataclasses.Criteria;
import com.cyletro.app.dataclasses.ErrorObject;
import com.cyletro.app.dataclasses.Flight;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.dataclasses.Segment;
import com.cyletro.app.dialogs.BookingErrorDialog;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.interfaces.OnDialogClosedListener;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.checkout.activities.AddAdditionalProductActivity;
import com.cyletro.app.modules.checkout.activities.DocumentActivity;
import com.cyletro.app.modules.checkout.activities.RulesActivity;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Booking form of BookingActivity: contacts, one Passenger form per traveller of the criteria,
 * offer/privacy consent, final price and the Book button. A successful BOOK opens
 * AddAdditionalProductActivity; this screen stays below it and closes with RESULT_OK only once
 * that screen reports a payment. The instance is retained, so on recreation the same form views
 * come back and BookingActivity hands the new activity to the passengers (setNewActivityToPass).
 */
public class BookingFragment extends Fragment implements IRequestDone, OnDialogClosedListener {

    /**
     * Request code for AddAdditionalProductActivity; onActivityResult acts only on this code.
     */
    private static final int REQUEST_PRODUCTS = 2;
    /** Age limits handed to Passenger.setView; 12 and 2 are the brackets Passenger knows. */
    private static final int MAX_AGE_ADULT = 120;
    /**
     * getBookParams also uses these limits to derive the type from Passenger.getMaxAge: above 12
     * is adult, above 2 is child, otherwise infant. So 120 gives adult, 12 gives child and 2 gives
     * infant.
     */
    private static final int MAX_AGE_KID = 12;
    private static final int MAX_AGE_INFANT = 2;

    private FragmentBookingBinding mBinding;
    private Flight mFlight;
    private Criteria mCriteria;
    /**
     * Indexed by Passenger number, in the order addPassengers creates them, so setBonusCard can
     * use the number directly as a list index.
     */
    private final ArrayList<Passenger> mPassengers = new ArrayList<>();
    /**
     * Replaced on each passengers reply; the same list instance is handed to every form.
     */
    private ArrayList<Passenger> mLoadedPassengers;
    /**
     * Set just before the BOOK request and checked first in onBookClick, so repeated taps send one
     * request.
     */
    private boolean mIsBooking;
    /**
     * Written by actionAfterResponse and read by actionOnFail. onBookClick resets it, so a message
     * from an earlier attempt is never shown.
     */
    private volatile String mBookErrorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps every field, mBinding included, across activity recreation; onCreateView depends
        // on this to reuse the filled form.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mBinding != null) {
            // Retained instance: reuse the filled form.
            View root = mBinding.getRoot();
            // A view can have only one parent. Without this detach, attaching the root to the new
            // container would throw IllegalStateException.
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            return root;
        }
        mBinding = FragmentBookingBinding.inflate(inflater, container, false);
        // The activity must carry FLIGHT and CRITERIA extras, because setViews and addPassengers
        // dereference both.
        Bundle extras = getActivity().getIntent().getExtras();
        mFlight = extras.getParcelable("FLIGHT");
        mCriteria = extras.getParcelable("CRITERIA");
        // Prefill runs before setListeners, so writing the stored contacts does not fire the
        // watcher. Saved passengers are requested last, once mPassengers is filled.
        setViews();
        addPassengers(inflater);
        setListeners();
        UIManager.setTypafaceByTag(mBinding.getRoot());
        UIManager.setupUI(getActivity(), mBinding.getRoot());
        loadSavedPassengers();
        return mBinding.getRoot();
    }

    private void setViews() {
        if (mFlight.getSegments() != null && mFlight.getSegments().size() > 0) {
            try {
                Segment first = UIManager.getFirstToSegment(mFlight);
                Segment last = UIManager.getLastToSegment(mFlight);
                String direction = first.getDeparture().getCity().getTitle() + " - "
                        + last.getArrival().getCity().getTitle();
                // A return trip repeats the first departure city, so a trip from A to B and back
                // reads "A - B - A".
                if (UIManager.isBack(mFlight)) {
                    direction += " - " + first.getDeparture().getCity().getTitle();
                }
                mBinding.tvDirection.setText(direction);
            } catch (NullPointerException e) {
                LogManager.log("BookingFragment: no cities for direction");
            }
        }
        if (mFlight.getPrice() != null) {
            // %,d needs an integral amount and groups thousands by the default locale, so 12345
            // becomes "12,345 " followed by the currency string.
            mBinding.tvFinalPrice.setText(String.format("%,d " + UIManager.getValuteString(getActivity()),
                    mFlight.getPrice().getAmount()));
        }
        // Contacts: prefilled for a signed-in user from what the login stored.
        String email = "";
        String phone = "";
        if (UIManager.isAutorized(getActivity())) {
            email = SharedPrefManager.getString(getActivity(), "PROFILE_EMAIL");
            // If the profile e-mail is empty, a second stored key is tried. The null checks below
            // cover a missing pref.
            if (TextUtils.isEmpty(email)) {
                email = SharedPrefManager.getString(getActivity(), "info.mobile@cyletro.com");
            }
            phone = SharedPrefManager.getString(getActivity(), "+70000000000");
        }
        mBinding.etEmail.setText(email == null ? "" : email);
        mBinding.etPhone.setText(phone == null ? "" : phone);
        mBinding.etEmail.setPattern(Patterns.EMAIL_ADDRESS);
        // Accepts an optional leading '+' followed by 10 to 20 digits, spaces, hyphens or
        // brackets. For example, "+7 (900) 123-45-67" matches.
        mBinding.etPhone.setPattern("^\\+?[0-9\\ \\-\\(\\)]{10,20}$");
        // Consent always starts unchecked, even when the contacts are prefilled.
        mBinding.cbOfert.setChecked(false);
        mBinding.cbPrivacy.setChecked(false);
    }

    /**
     * One form per traveller: adults, then children, then infants. The running index is the
     * Passenger number, which SelectCardActivity hands back as "NUMBER".
     */
    private void addPassengers(LayoutInflater inflater) {
        // counts and ages are parallel arrays: position 0 is adults, 1 is children, 2 is infants.
        int[] counts = {mCriteria.getAdultsCount(), mCriteria.getKidsCount(), mCriteria.getInfantsCount()};
        int[] ages = {MAX_AGE_ADULT, MAX_AGE_KID, MAX_AGE_INFANT};
        // Both are cleared, so a repeated call rebuilds the forms instead of adding duplicates.
        mPassengers.clear();
        mBinding.llPassengersContainer.removeAllViews();
        int number = 0;
        for (int type = 0; type < counts.length; type++) {
            for (int i = 0; i < counts[type]; i++) {
                // Inflated with attachToRoot false and then added explicitly, so the root view can
                // be handed to Passenger.
                View view = ViewPassengerDataBinding.inflate(inflater, mBinding.llPassengersContainer, false).getRoot();
                mBinding.llPassengersContainer.addView(view);
                Passenger passenger = new Passenger();
                passenger.setView(view, number, ages[type], mCriteria, getActivity(), mFlight);
                // "Load data" shows only once saved passengers arrive (setLoadedPassengers).
                view.findViewById(R.id.iv_load_data).setVisibility(View.GONE);
                mPassengers.add(passenger);
                number++;
            }
        }
    }

    private void setListeners() {
        TextWatcher contactsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit of a contact withdraws consent. An error mark is cleared once the field
                // matches its pattern; marks are set only by onBookClick.
                uncheckCheckbox();
                if (mBinding.etEmail.isCorrect()) mBinding.etEmail.setError(false);
                if (mBinding.etPhone.isCorrect()) mBinding.etPhone.setError(false);
            }
        };
        mBinding.etEmail.addTextChangedListener(contactsWatcher);
        mBinding.etPhone.addTextChangedListener(contactsWatcher);

        mBinding.tvCbOfert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocument("Договор оферты", 1);
            }
        });
        mBinding.tvCbPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDocument(getString(R.string.personal_data_new), 3);
            }
        });
        mBinding.tvRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RulesActivity.class);
                // RulesActivity receives both the flight id and the whole flight.
                intent.putExtra("TID", mFlight.getId());
                intent.putExtra("FLIGHT", mFlight);
                startActivity(intent);
            }
        });
        mBinding.tvBooking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBookClick();
            }
        });
    }

    private void openDocument(String title, int type) {
        Intent intent = new Intent(getActivity(), DocumentActivity.class);
        intent.putExtra("ACTIVITY_TITLE", title);
        intent.putExtra("TID", "");
        intent.putExtra("TYPE", type);
        startActivity(intent);
    }

    /************************
     * Members used by BookingActivity and Passenger
     ***********************/

    /** Result of SelectCardActivity (request 1): number is the Passenger number. */
    public void setBonusCard(int number, String cardNumber) {
        // Numbers outside the list are ignored instead of throwing.
        if (number < 0 || number >= mPassengers.size()) return;
        Passenger passenger = mPassengers.get(number);
        passenger.setCard(cardNumber);
        // The list is cleared first, so a passenger holds at most one card. An empty cardNumber
        // just removes the card.
        passenger.getBonusCards().clear();
        if (!TextUtils.isEmpty(cardNumber)) {
            BonusCard card = new BonusCard();
            BaseObjectCode airline = new BaseObjectCode();
            // Without a provider supplier the airline keeps a null code, and getBookParams then
            // sends an empty airline value.
            if (mFlight.getProvider() != null && mFlight.getProvider().getSupplier() != null) {
                airline.setCode(mFlight.getProvider().getSupplier().getCode());
                airline.setTitle(mFlight.getProvider().getSupplier().getTitle());
            }
            card.setAirline(airline);
            card.setNumber(cardNumber);
            passenger.getBonusCards().add(card);
        }
    }

    /** The activity was recreated: the retained passengers must use the new one. */
    public void setNewActivityToPass() {
        if (getActivity() instanceof BaseBackActivity) {
            for (Passenger passenger : mPassengers) {
                // Forms that have no view yet are skipped.
                if (passenger.getView() != null) {
                    passenger.setActivity((BaseBackActivity) getActivity());
                }
            }
        }
    }

    /** Any edit of the form withdraws the consent given for the previous data. */
    public void uncheckCheckbox() {
        // Before the first onCreateView, mBinding is null.
        if (mBinding != null) {
            mBinding.cbOfert.setChecked(false);
            mBinding.cbPrivacy.setChecked(false);
        }
    }

    public ArrayList<Passenger> getPassengers() {
        return mPassengers;
    }

    /************************
     * Booking
     ***********************/

    private void onBookClick() {
        // A booking is already in flight; the tap is ignored.
        if (mIsBooking) return;
        UIManager.hideSoftKeyboard(getActivity());
        // Every check runs so all wrong fields get marked; the first failure is reported.
        String error = null;
        boolean passengersValid = true;
        for (Passenger passenger : mPassengers) {
            // There is no break, so isValid runs on every passenger and each one can mark its own
            // wrong fields.
            if (!passenger.isValid()) passengersValid = false;
        }
        if (!passengersValid) error = getString(R.string.error_data);
        String email = mBinding.etEmail.getText().toString().trim();
        // The e-mail is checked against the platform pattern directly, not with etEmail.isCorrect.
        if (email.length() == 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mBinding.etEmail.setError(true);
            if (error == null) error = getString(R.string.email_error);
        }
        // Besides the field pattern, the string UIManager.getNumber returns must have at least 10
        // characters.
        if (!mBinding.etPhone.isCorrect() || UIManager.getNumber(mBinding.etPhone.getText().toString()).length() < 10) {
            mBinding.etPhone.setError(true);
            if (error == null) error = getString(R.string.phone_error);
        }
        // The consent checks run only when all data is valid, so a data error is always reported
        // first.
        if (error == null && !mBinding.cbOfert.isChecked()) {
            error = "Необходимо принять условия оферты";
        }
        if (error == null && !mBinding.cbPrivacy.isChecked()) {
            error = getString(R.string.personal_data_error);
        }
        if (error != null) {
            UIManager.showToastShort(getActivity(), error);
            return;
        }
        mIsBooking = true;
        mBookErrorMessage = null;
        // The phone is sent trimmed, as typed, not normalised by getNumber.
        String params = getBookParams(email, mBinding.etPhone.getText().toString().trim());
        RequestManager.postWithOkHttp(getActivity(), this, Urls.BOOK, params, true);
    }

    private String getBookParams(String email, String phone) {
        // Uses the default locale and time zone, so 5 March 2001 is sent as "05.03.2001".
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        StringBuilder sb = new StringBuilder();
        // tid comes first with no '&'; every later key starts with '&'.
        sb.append("tid=").append(enc(mFlight.getId()));
        if (!TextUtils.isEmpty(mFlight.getHitToken())) {
            sb.append("&hit_token=").append(enc(mFlight.getHitToken()));
        }
        if (UIManager.isAutorized(getActivity())) {
            sb.append("&auth_token=").append(enc(SharedPrefManager.getString(getActivity(), "TOKEN")));
        }
        sb.append("&email=").append(enc(email));
        sb.append("&phone=").append(enc(phone));

        // countries and countri_codes are matched by index: a country name at position k sends the
        // code at position k.
        ArrayList<String> countries = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countries)));
        String[] codes = getResources().getStringArray(R.array.countri_codes);
        for (int i = 0; i < mPassengers.size(); i++) {
            Passenger p = mPassengers.get(i);
            String key = "&passengers[" + i + "]";
            String type = p.getMaxAge() > MAX_AGE_KID ? "adult" : (p.getMaxAge() > MAX_AGE_INFANT ? "child" : "infant");
            // The type values are fixed ASCII words, so they go unencoded.
            sb.append(key).append("[type]=").append(type);
            sb.append(key).append("[first_name]=").append(enc(p.getFirstName()));
            sb.append(key).append("[last_name]=").append(enc(p.getLastName()));
            // getMiddleName must not return null here. An empty patronymic leaves the key out.
            if (p.getMiddleName().length() > 0) {
                sb.append(key).append("[patronymic]=").append(enc(p.getMiddleName()));
            }
            // Any sex value other than SEX_MALE is sent as F.
            sb.append(key).append("[gender]=").append(p.getSex() == Passenger.SEX_MALE ? "M" : "F");
            if (p.getBirthday() != null) {
                sb.append(key).append("[birthday_date]=").append(df.format(p.getBirthday()));
            }
            int index = countries.indexOf(p.getCitizenship());
            // A name not in the list sends the name itself. The bound on codes.length covers
            // arrays of different length.
            String citizen = index >= 0 && index < codes.length ? codes[index] : p.getCitizenship();
            sb.append(key).append("[citizen]=").append(enc(citizen));
            sb.append(key).append("[document_type]=").append(enc(getStringDocType(p.getDocumentType())));
            // Removes spaces, hyphens and '№', so "45 06-123456" becomes "4506123456". None of
            // these characters is special in the replaceAll regex.
            String number = p.getDocumentNumber() == null ? "" : p.getDocumentNumber()
                    .replaceAll(" ", "").replaceAll("-", "").replaceAll("№", "");
            sb.append(key).append("[document_number]=").append(enc(number));
            Date expire = p.getExpireDate();
            // The expiry is sent only when getExpireDate returns a date.
            if (expire != null) {
                sb.append(key).append("[expire_date]=").append(df.format(expire));
            }
            // j counts the cards within one passenger. A card with no airline sends an empty
            // airline code.
            for (int j = 0; j < p.getBonusCards().size(); j++) {
                BonusCard card = p.getBonusCards().get(j);
                String airline = card.getAirline() != null ? card.getAirline().getCode() : "";
                sb.append(key).append("[bonus_cards][").append(j).append("][airline]=").append(enc(airline));
                sb.append(key).append("[bonus_cards][").append(j).append("][number]=").append(enc(card.getNumber()));
            }
        }
        return sb.toString();
    }

    private static String getStringDocType(int type) {
        switch (type) {
            case Passenger.DOCUMENT_RUSSIAN_INTERNAL_PASSORT:
                return "ПН";
            case Passenger.DOCUMENT_RUSSIAN_INTERNATIONAL_PASSORT:
                return "ЗП";
            case Passenger.DOCUMENT_BIRTH_CERTIFICATE:
                return "СР";
            case Passenger.DOCUMENT_FOREIGN_PASSORT:
                return "ЗЗ";
            // Any document type not listed above falls to this default value.
            default:
                return "A";
        }
    }

    private static String enc(String value) {
        // null becomes an empty value, so the key is still sent.
        if (value == null) return "";
        try {
            // Form encoding turns a space into '+' and a non-ASCII character, such as the Cyrillic
            // document types, into percent-escaped UTF-8 bytes.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void startProductsActivity(Book book) {
        Intent intent = new Intent(getActivity(), AddAdditionalProductActivity.class);
        intent.putExtra("FLIGHT", mFlight);
        intent.putExtra("BOOK", book);
        // Started from the fragment, so the result returns to this fragment's onActivityResult.
        startActivityForResult(intent, REQUEST_PRODUCTS);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK comes only after a payment: close with it, so flight detail closes too.
        // Otherwise the user stays on the form.
        if (requestCode == REQUEST_PRODUCTS && resultCode == Activity.RESULT_OK && getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /** Saved passengers feed the "load data" icon of each form (SelectPassengerDialog). */
    private void loadSavedPassengers() {
        if (UIManager.isAutorized(getActivity())) {
            // The token is appended unencoded. Signed-out users send no request, so their forms
            // never receive saved passengers.
            RequestManager.getWithOkHttp(getActivity(), this, Urls.GET_PASSENGERS + "auth_token="
                    + SharedPrefManager.getString(getActivity(), "TOKEN"), false);
        }
    }

    /************************
     * IRequestDone
     ***********************/

    @Override
    public void actionAfterResponse(String response, String url) {
        // The URL tells the passengers reply apart from the BOOK reply, since both come back
        // through this one callback.
        boolean isPassengers = url.contains(Urls.GET_PASSENGERS);
        if (!isPassengers) {
            // The message is kept before parsing, because actionOnFail later receives only a code
            // and the URL.
            mBookErrorMessage = getServerMessage(response);
        }
        ParseManager.parse(this, url, response, isPassengers);
    }

    /** data.message of a "success": false reply, which parseBooking turns into a bare 800. */
    private static String getServerMessage(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            // A success reply or a reply without data gives null. For example,
            // {"success":false,"data":{"message":"X"}} gives "X", and a missing message gives
            // null.
            if (json.optBoolean("success", false) || data == null) return null;
            return data.optString("message", null);
        } catch (Exception e) {
            LogManager.log("BOOK reply is not JSON");
        }
        return null;
    }

    @Override
    public void actionAfterParse(BaseObject object, String url) {
        // Cleared before the activity check, so a detached fragment does not stay locked against
        // booking.
        mIsBooking = false;
        if (getActivity() == null || !isAdded()) return;
        // A parsed Book without an order is treated as a failed booking.
        if (object instanceof Book && ((Book) object).getOrder() != null) {
            startProductsActivity((Book) object);
        } else {
            showBookingError();
        }
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String url) {
        if (getActivity() == null || !isAdded() || objects == null) return;
        // A reply that starts with an ErrorObject is ignored, so the forms keep any earlier loaded
        // list.
        if (objects.size() > 0 && objects.get(0) instanceof ErrorObject) return;
        ArrayList<String> codes = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.countri_codes)));
        String[] countries = getResources().getStringArray(R.array.countries);
        mLoadedPassengers = new ArrayList<>();
        for (BaseObject object : objects) {
            if (!(object instanceof Passenger)) continue;
            Passenger p = (Passenger) object;
            // The server sends country codes; the form compares with country names.
            int position = p.getCitizenship() == null ? -1 : codes.indexOf(p.getCitizenship());
            if (position >= 0 && position < countries.length) {
                p.setCitizenship(countries[position]);
            }
            mLoadedPassengers.add(p);
        }
        for (Passenger passenger : mPassengers) {
            passenger.setLoadedPassengers(mLoadedPassengers);
        }
    }

    @Override
    public void actionOnFail(int errorCode, String url) {
        // A passengers failure leaves mIsBooking alone, because it never set that flag.
        if (url != null && url.contains(Urls.GET_PASSENGERS)) return; // only the icon stays hidden
        mIsBooking = false;
        if (getActivity() == null || !isAdded()) return;
        // The checks run in order: code 0 gives the internet error, then a captured server message
        // wins over code 800, and anything else gets the generic server error.
        if (errorCode == 0) {
            UIManager.showInternetError((AppCompatActivity) getActivity());
        } else if (!TextUtils.isEmpty(mBookErrorMessage)) {
            UIManager.showInfoDialog((AppCompatActivity) getActivity(), getString(R.string.error), mBookErrorMessage);
        } else if (errorCode == 800) {
            showBookingError();
        } else {
            UIManager.showServerError((AppCompatActivity) getActivity());
        }
    }

    private void showBookingError() {
        // show commits a fragment transaction, which throws IllegalStateException once the
        // activity state is saved; the dialog is then skipped.
        try {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            BookingErrorDialog dialog = new BookingErrorDialog();
            dialog.setListener(this);
            dialog.show(ft, "dialog");
        } catch (IllegalStateException e) {
            LogManager.log("BookingErrorDialog not shown: state saved");
        }
    }

    /** BookingErrorDialog closed: the user stays on the form to correct it or go back. */
    @Override
    public void onDialogClosed() {
    }
}
