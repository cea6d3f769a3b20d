/*
 * Creates or edits a single passenger along with its bonus cards, and adds, updates or deletes
 * that passenger on the server. A passenger passed in the intent as PASSENGER is shown for
 * editing; without one, a new Passenger is created, and the retained instance keeps it across view
 * recreation. A bonus card is added by typing a number and then picking an airline in
 * AirlinesActivity, and removed by tapping the card and confirming. onSaveClick validates the
 * passenger and calls add or edit depending on whether it has an id, and any parsed response
 * closes the activity with RESULT_OK.
 */
package com.cyletro.app.modules.lk.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.app.Urls;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.dataclasses.BaseObjectCode;
import com.cyletro.app.dataclasses.BonusCard;
import com.cyletro.app.dataclasses.Passenger;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;
import com.cyletro.app.managers.LogManager;
import com.cyletro.app.managers.ParseManager;
import com.cyletro.app.managers.RequestManager;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.handbook.activities.AirlinesActivity;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class AddPassengerFragment extends Fragment implements IRequestDone {

    private LinearLayout mLLPassengers;
    private View mRemove;
    private TextView mTvAddCard;
    private EditText mEtCard;
    private LinearLayout mLlCards;

    private View mRootView;

    private Passenger mPassenger;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mPassenger, including unsaved card changes, when the view
        // is recreated. This is why onCreateView reads the intent only while mPassenger is null.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_add_passenger, container, false);
        // The intent is read only on first creation. If no passenger arrives, setPassengers
        // creates an empty one.
        if (mPassenger == null && getActivity().getIntent().getExtras() != null) {
            mPassenger = getActivity().getIntent().getExtras().getParcelable("PASSENGER");
        }
        initViews();
        setListeners();
        // setViews must run after initViews, since it fills mLLPassengers and mLlCards.
        setViews();

        UIManager.setTypafaceByTag((ViewGroup) mRootView);
        return mRootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The airline picker is the only activity started for a result here, so any OK result with
        // data is taken as a chosen airline.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Airline airline = data.getExtras().getParcelable("AIRLINE");
            BonusCard bonusCard = new BonusCard();
            BaseObjectCode baseObjectCode = new BaseObjectCode();
            // The airline's name becomes the card title and its IATA code the card code.
            // initBonusCards shows the title and falls back to the code when the title is empty.
            baseObjectCode.setTitle(airline.getName());
            baseObjectCode.setCode(airline.getIata());
            bonusCard.setAirline(baseObjectCode);
            // The number is read from the field now, at result time, so it is whatever was typed
            // before the picker opened. The field is cleared only after the card has been added
            // and the list rebuilt.
            bonusCard.setNumber(mEtCard.getText().toString());
            mPassenger.getBonusCards().add(bonusCard);
            initBonusCards();
            mEtCard.setText("");
        }
    }

    private void initViews() {
        mLLPassengers = (LinearLayout) mRootView.findViewById(R.id.ll_passengers);
        mRemove = mRootView.findViewById(R.id.tv_remove);
        mTvAddCard = (TextView) mRootView.findViewById(R.id.tv_add_card);
        mEtCard = (EditText) mRootView.findViewById(R.id.et_card);
        mLlCards = (LinearLayout) mRootView.findViewById(R.id.ll_cards);
    }

    private void setListeners() {
        mRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removePassenger();
            }
        });

        mTvAddCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only once a number has been typed, so this path never adds a
                // card with an empty number.
                if (mEtCard.getText().length() > 0) {
                    Intent i = new Intent(getActivity(), AirlinesActivity.class);
                    i.putExtra("IS_PASSENGER", true);
                    startActivityForResult(i, 0);
                }
            }
        });

        mEtCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEtCard.getText().length() > 0) {
                    // The add button's colour follows whether the field has text, matching the
                    // length check in its click handler.
                    mTvAddCard.setTextColor(0xffffffff);
                } else {
                    mTvAddCard.setTextColor(0xff7a7f89);
                }
            }
        });
    }

    private void setViews() {
        setPassengers();
        initBonusCards();
    }

    private void initBonusCards() {
        // The list is cleared and rebuilt from mPassenger after every change, so each row's
        // captured index matches its card's current position.
        mLlCards.removeAllViews();
        final LayoutInflater li = getActivity().getLayoutInflater();
        for (int i = 0; i < mPassenger.getBonusCards().size(); i++) {
            View vi = li.inflate(R.layout.view_bonus_card, null);
            ((TextView) vi.findViewById(R.id.tv_card)).setText(mPassenger.getBonusCards().get(i).getNumber());
            if (!TextUtils.isEmpty(mPassenger.getBonusCards().get(i).getAirline().getTitle())) {
                ((TextView) vi.findViewById(R.id.tv_aircompany)).setText(mPassenger.getBonusCards().get(i).getAirline().getTitle());
            } else {
                ((TextView) vi.findViewById(R.id.tv_aircompany)).setText(mPassenger.getBonusCards().get(i).getAirline().getCode());
            }

            // at is copied for the dialog listener. Because every removal triggers a full rebuild,
            // rows are renumbered: after removing card 0 of three, the former card 1 is redrawn
            // with at = 0.
            final int at = i;

            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(getString(R.string.remove))
                            .setMessage(getString(R.string.remove_bonus_card_question))
                            .setCancelable(false)
                            .setNegativeButton(getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            mPassenger.getBonusCards().remove(at);
                                            initBonusCards();
                                            dialog.cancel();
                                        }
                                    }
                            ).setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();

                }
            });
            mLlCards.addView(vi);
        }
    }

    private void setPassengers() {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Both branches inflate the same passenger form. Only the new-passenger branch creates the
        // Passenger object that every later method relies on.
        if (mPassenger == null) {
            View view = inflater.inflate(R.layout.view_passenger_data, null);
            view.setBackgroundColor(0xff404855);
            mPassenger = new Passenger();
            mPassenger.setView(view, 0, 160, getActivity());
            UIManager.setupUI(getActivity(), view);
            mLLPassengers.addView(view);
        } else {
            View view = inflater.inflate(R.layout.view_passenger_data, null);
            view.setBackgroundColor(0xff404855);
            mPassenger.setView(view, 0, 160, getActivity());
            UIManager.setupUI(getActivity(), view);
            mLLPassengers.addView(view);
            // The remove button stays hidden for a passenger without a server id, since
            // removePassenger sends that id.
            if (!TextUtils.isEmpty(mPassenger.getId())) {
                mRemove.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onSaveClick() {
        // A valid passenger with an empty id goes to addPassenger. One with id 42 goes to
        // editPassenger, which adds &id=42 to the request.
        if (mPassenger.isValid()) {
            if (TextUtils.isEmpty(mPassenger.getId())) {
                addPassenger();
            } else {
                editPassenger();
            }
        } else {
            UIManager.showToastShort(getActivity(), getString(R.string.error_data));
        }
    }

    public void addPassenger() {
        RequestManager.getWithOkHttp(getActivity(), this,
                Urls.ADD_PASSENGER + "auth_token=" + SharedPrefManager.getString(getActivity(), "TOKEN")
                        + getPassengerParams(), true);
        // The logged URL shows the token as *** but otherwise matches the one requested.
        LogManager.log("URL " + Urls.ADD_PASSENGER + "auth_token=***"
                + getPassengerParams());
    }

    public void editPassenger() {
        RequestManager.getWithOkHttp(getActivity(), this,
                Urls.EDIT_PASSENGER + "auth_token=" + SharedPrefManager.getString(getActivity(), "TOKEN")
                        + "&id=" + mPassenger.getId() + getPassengerParams(), true);
        LogManager.log("URL " + Urls.EDIT_PASSENGER + "auth_token=***"
                + "&id=" + mPassenger.getId() + getPassengerParams());

    }

    public void removePassenger() {
        RequestManager.getWithOkHttp(getActivity(), this,
                Urls.REMOVE_PASSENGER + "auth_token=" + SharedPrefManager.getString(getActivity(), "TOKEN")
                        + "&id=" + mPassenger.getId(), true);
        LogManager.log("URL " + Urls.REMOVE_PASSENGER + "auth_token=***"
                + "&id=" + mPassenger.getId());
    }

    private String getPassengerParams() {
        // dd.MM.yyyy pads the day and month to two digits, so single-digit values are sent with a
        // leading zero.
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy");
        String params = "";
        params += "&document_type=" + getStringDocType(mPassenger.getDocumentType());

        // Spaces, hyphens and the numero sign are stripped before encoding, so "45 12 №345678" is
        // sent as 4512345678.
        params += "&document_number=" + URLEncoder.encode(mPassenger.getDocumentNumber()
                .replaceAll(" ", "").replaceAll("-", "").replaceAll("№", ""));

        params += "&first_name=" + URLEncoder.encode(mPassenger.getFirstName());
        params += "&last_name=" + URLEncoder.encode(mPassenger.getLastName());
        // The patronymic is optional and is omitted when null or empty, just as expire_date is
        // omitted when there is no expiry date.
        if (mPassenger.getMiddleName() != null && mPassenger.getMiddleName().length() > 0) {
            params += "&patronymic=" + URLEncoder.encode(mPassenger.getMiddleName());
        }
        params += "&birthday_date=" + df.format(mPassenger.getBirthday());
        if (mPassenger.getExpireDate() != null) { params += "&expire_date=" + df.format(mPassenger.getExpireDate()); }

        // The citizenship title is looked up in the countries array, and the code at the same
        // index in countri_codes is sent, so the two arrays must be kept in the same order.
        String[] titles = getResources().getStringArray(R.array.countries);
        ArrayList<String> titlesList = new ArrayList<String>();
        titlesList.addAll(Arrays.asList(titles));
        String[] ids = getResources().getStringArray(R.array.countri_codes);

        params += "&citizen=" + ids[titlesList.indexOf(mPassenger.getCitizenship())];

        // A sex value of 1 is sent as M, and every other value is sent as F.
        params += "&gender=" + (mPassenger.getSex() == 1 ? "M" : "F");
        return params;
    }

    /**
     * Maps document type indexes 0 to 3 to fixed codes, and any other index to A.
     */
    private String getStringDocType(int type) {
        switch (type) {
            case 0:
                return "ПН";
            case 1:
                return "ЗП";
            case 2:
                return "СР";
            case 3:
                return "ЗЗ";
            default:
                return "A";
        }
    }

    public void actionAfterResponse(String response, String tag) {
        LogManager.log("RESPONSE " + response);
        // Parsing with this fragment as the target leads to actionAfterParse, and add, edit and
        // remove responses all take that same path.
        ParseManager.parse(this, tag, response, false);
    }

    public void actionAfterParse(BaseObject object, String tag) {
        // Any parsed object, whichever request produced it, is taken as success and closes the
        // activity with RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void actionAfterParse(ArrayList<BaseObject> objects, String tag) {

    }

    @Override
    public void actionOnFail(int error, String method) {
        // Logs the error code and then shows a generic server error dialog on the host activity.
        LogManager.log("actionOnFail " + error);
        UIManager.showServerError((AppCompatActivity) getActivity());
    }
}
