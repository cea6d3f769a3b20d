/*
 * Shows the details of one airline taken from the host intent's AIRLINE extra: a logo, plus rows
 * for address, pet policy, baggage, phone, check-in, email, wiki and website. onCreateView fixes
 * the order of setup: views are looked up, listeners are attached, rows with no usable value are
 * hidden, and the logo is chosen. Every row except the call row hands its value to another app
 * through an intent. If no app can handle that intent, the exception is caught and the tap has no
 * effect.
 */
package com.cyletro.app.modules.handbook.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.managers.ImageLoaderManager;
import com.cyletro.app.managers.UIManager;

public class AirlineFragment extends Fragment{
    private View mRootView;
    /**
     * Read once in onCreateView. setViews and every click listener use it, so the extra must be
     * present before any of them run.
     */
    private Airline mAirline;

    private View mRlAddress;
    private View mRlAnimals;
    private View mRlBaggage;
    private View mRlCall;
    private View mRlCheckin;
    private View mRlEmail;
    private View mRlWiki;
    private View mRlUrl;
    private ImageView mIvAirlineLogo;
    private TextView mTvPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_airline, container, false);
        // The host intent must carry the Parcelable under AIRLINE; AirlinesAdapter puts it there
        // when it opens AirlineActivity.
        mAirline = getActivity().getIntent().getExtras().getParcelable("AIRLINE");
        // initViews must run before setListeners and setViews, because both use the view fields it
        // fills.
        initViews();
        setListeners();
        setViews();
        UIManager.setTypafaceByTag((ViewGroup)mRootView);
        return mRootView;
    }

    private void initViews() {
        mRlCheckin = mRootView.findViewById(R.id.rl_checkin);
        mRlCall = mRootView.findViewById(R.id.rl_call);
        mRlEmail = mRootView.findViewById(R.id.rl_email);
        mRlAddress = mRootView.findViewById(R.id.rl_address);
        mRlBaggage = mRootView.findViewById(R.id.rl_baggage);
        mRlWiki = mRootView.findViewById(R.id.rl_wiki);
        mRlAnimals= mRootView.findViewById(R.id.rl_animals);
        mRlUrl = mRootView.findViewById(R.id.rl_url);
        mTvPhone = mRootView.findViewById(R.id.tv_phone);
        mIvAirlineLogo = mRootView.findViewById(R.id.iv_airline_logo);
    }

    /**
     * Listeners are attached to every row, including rows setViews will hide. A GONE row can't be
     * tapped, so a blank value is never opened.
     */
    private void setListeners() {
        mRlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMaps();
            }
        });

        mRlAnimals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite(mAirline.getAnimals());
            }
        });

        mRlBaggage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite(mAirline.getBaggage());
            }
        });

        mRlCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });

        mRlCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite(mAirline.getCheckin());
            }
        });

        mRlEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEmail();
            }
        });

        mRlWiki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite(mAirline.getWiki());
            }
        });

        mRlUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite(mAirline.getUrl());
            }
        });
    }

    /**
     * A field counts as empty when it is null, zero-length, or the literal text null in any case,
     * such as "NULL"; its row is then set to GONE. Otherwise the row keeps the visibility its
     * layout gives it.
     */
    private void setViews() {
        initImage();
        if(mAirline.getAddress() == null || mAirline.getAddress().length() == 0 || mAirline.getAddress().equalsIgnoreCase("null"))
            mRlAddress.setVisibility(View.GONE);
        if(mAirline.getAnimals() == null || mAirline.getAnimals().length() == 0 || mAirline.getAnimals().equalsIgnoreCase("null"))
            mRlAnimals.setVisibility(View.GONE);
        if(mAirline.getBaggage() == null || mAirline.getBaggage().length() == 0 || mAirline.getBaggage().equalsIgnoreCase("null"))
            mRlBaggage.setVisibility(View.GONE);
        if(mAirline.getCheckin() == null || mAirline.getCheckin().length() == 0 || mAirline.getCheckin().equalsIgnoreCase("null"))
            mRlCheckin.setVisibility(View.GONE);
        // The email row depends on the feedback field, which sendEmail uses as the mailto address.
        if(mAirline.getFeedback() == null || mAirline.getFeedback().length() == 0 || mAirline.getFeedback().equalsIgnoreCase("null"))
            mRlEmail.setVisibility(View.GONE);
        if(mAirline.getPhone() == null || mAirline.getPhone().length() == 0 || mAirline.getPhone().equalsIgnoreCase("null"))
            mRlCall.setVisibility(View.GONE);
        else {
            // The number is written into the row only when the call row is kept.
            mTvPhone.setText(mAirline.getPhone());
        }
        if(mAirline.getWiki() == null || mAirline.getWiki().length() == 0 || mAirline.getWiki().equalsIgnoreCase("null"))
            mRlWiki.setVisibility(View.GONE);
        if(mAirline.getUrl() == null || mAirline.getUrl().length() == 0 || mAirline.getUrl().equalsIgnoreCase("null"))
            mRlUrl.setVisibility(View.GONE);
    }

    /**
     * A fixed set of IATA codes maps to bundled drawables. 5N maps to n5 because Android resource
     * names can't start with a digit. Any other code loads the remote logo from the same
     * code-based path the list uses, with no fallback text view and an empty label.
     */
    private void initImage() {
        // The IATA code must be non-null, since a switch on a null String throws
        // NullPointerException.
        switch (mAirline.getIata()) {
            case "S7":
                mIvAirlineLogo.setImageResource(R.drawable.s7);
                break;
            case "SU":
                mIvAirlineLogo.setImageResource(R.drawable.su);
                break;
            case "AF":
                mIvAirlineLogo.setImageResource(R.drawable.af);
                break;
            case "TK":
                mIvAirlineLogo.setImageResource(R.drawable.tk);
                break;
            case "R3":
                mIvAirlineLogo.setImageResource(R.drawable.r3);
                break;
            case "WZ":
                mIvAirlineLogo.setImageResource(R.drawable.wz);
                break;
            case "DP":
                mIvAirlineLogo.setImageResource(R.drawable.dp);
                break;
            case "UT":
                mIvAirlineLogo.setImageResource(R.drawable.ut);
                break;
            case "W6":
                mIvAirlineLogo.setImageResource(R.drawable.w6);
                break;
            case "GH":
                mIvAirlineLogo.setImageResource(R.drawable.gh);
                break;
            case "LH":
                mIvAirlineLogo.setImageResource(R.drawable.lh);
                break;
            case "Y7":
                mIvAirlineLogo.setImageResource(R.drawable.y7);
                break;
            case "U6":
                mIvAirlineLogo.setImageResource(R.drawable.u6);
                break;
            case "N4":
                mIvAirlineLogo.setImageResource(R.drawable.n4);
                break;
            case "YC":
                mIvAirlineLogo.setImageResource(R.drawable.yc);
                break;
            case "EO":
                mIvAirlineLogo.setImageResource(R.drawable.eo);
                break;
            case "FV":
                mIvAirlineLogo.setImageResource(R.drawable.fv);
                break;
            case "5N":
                mIvAirlineLogo.setImageResource(R.drawable.n5);
                break;
            default:
                ImageLoaderManager.displayImageWithBackground(
                        getActivity(),
                        String.format("http://s.tickets.example/suppliers/%s.png", mAirline.getIata()),
                        mIvAirlineLogo,
                        null,
                        ""
                );
                break;
        }
    }

    private void call() {
        // Passes the phone text to UIManager.call exactly as stored.
        UIManager.call(getActivity(), mAirline.getPhone());
    }

    private void sendEmail() {
        try {
            // ACTION_SENDTO with a mailto URI offers the intent only to apps that handle mailto
            // links, and the subject is preset to empty.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + mAirline.getFeedback()));
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            // With no such app installed, startActivity throws ActivityNotFoundException; it is
            // caught here, so the tap does nothing.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {}
    }

    private void goToMaps() {
        try {
            // The address is URI-encoded before it goes into the q parameter, so "a b, c" is sent
            // as a%20b%2C%20c.
            String url = "http://maps.google.co.in/maps?q=" + Uri.encode(mAirline.getAddress());
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {}
    }

    /**
     * The stored value is used as the URI unchanged, and if no app can view it, the caught
     * exception leaves the tap without effect.
     */
    private void goToSite(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {}
    }
}
