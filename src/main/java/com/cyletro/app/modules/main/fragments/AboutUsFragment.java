/*
 * Shows the contact screen and sends each tap outside this screen. The feedback form, the website,
 * the blog and several social pages open in whatever app handles a view intent for their address,
 * while the call entry is handed to UIManager. Views are looked up once in onCreateView, listeners
 * are attached next, and then typefaces are applied by tag across the inflated tree.
 */
package com.cyletro.app.modules.main.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;

public class AboutUsFragment extends Fragment {

    private View mRootView;
    private View mWrite;
    private View mCall;
    private View mSite;
    private View mBlog;
    private View mFacebbok;
    private View mTelegram;
    private View mVk;
    private View mInstagramm;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.fragment_about_us, container, false);

        // initViews must run before setListeners, because the listeners are attached to the fields
        // it fills and those fields are null until then.
        initViews();
        setListeners();

        // Runs after inflation, so every tagged text view in the tree gets its typeface before the
        // view is returned.
        UIManager.setTypafaceByTag((ViewGroup) mRootView);

        return mRootView;
    }

    private void initViews() {
        mWrite = mRootView.findViewById(R.id.tv_write);
        mCall = mRootView.findViewById(R.id.tv_call);
        mSite = mRootView.findViewById(R.id.tv_site);
        mBlog = mRootView.findViewById(R.id.ll_blog);
        mFacebbok = mRootView.findViewById(R.id.ll_facebook);
        mTelegram = mRootView.findViewById(R.id.ll_telegram);
        mVk = mRootView.findViewById(R.id.ll_vk);
        mInstagramm = mRootView.findViewById(R.id.ll_instagram);
    }

    private void setListeners() {
        mWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                write();
            }
        });
        mCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                call();
            }
        });
        mSite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                site();
            }
        });
        // Each blog or social entry passes a fixed address to goToSite.
        mBlog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite("http://blog.ticket-office.example");
            }
        });
        mFacebbok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite("https://www.facebook.com/ticketoffice");
            }
        });
        mTelegram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite("https://t.me/ticket_office");
            }
        });
        mVk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite("https://vk.com/ticket_office");
            }
        });
        mInstagramm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSite("https://instagram.com/ticket_office");
            }
        });
    }

    /**
     * Opens the feedback form with an implicit view intent. When no installed app can handle it,
     * startActivity throws ActivityNotFoundException and the tap is silently ignored.
     */
    private void write() {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ticket-office.example/?showFeedbackForm=1"));
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ignored) {}
    }

    /**
     * Passes the host activity to UIManager, which handles the call.
     */
    private void call() {
        UIManager.call(getActivity());
    }

    private void site() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.ticket-office.example"));
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {}
    }

    /**
     * Follows the same pattern as site, but the caller supplies the address. A missing handler
     * leaves the screen unchanged, because ActivityNotFoundException is caught and dropped.
     */
    private void goToSite(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (ActivityNotFoundException ignored) {}
    }
}
