package com.cyletro.app.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cyletro.app.R;
import com.cyletro.app.managers.UIManager;

/**
 * Base of the screens with a back arrow: toolbar (title, back, optional save) over R.id.container.
 * Subclasses only call super.onCreate and add their fragment to R.id.container, which is a plain
 * FrameLayout, so framework and support fragments both fit.
 */
public class BaseBackActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private TextView mTvTitle;
    private View mBack;
    /** Hidden by default; AddPassengerActivity and SelectCardActivity show it and set its click. */
    protected TextView mTvSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_back_white);
        UIManager.loadFonts(this);

        mToolbar = findViewById(R.id.toolbar_actionbar);
        mTvTitle = findViewById(R.id.tv_title);
        mBack = findViewById(R.id.iv_back);
        mTvSave = findViewById(R.id.tv_save);

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (mTvSave != null) {
            mTvSave.setVisibility(View.GONE);
        }
        // The toolbar arrow goes through onBackClick, which subclasses may override.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
            }
        });

        UIManager.setTypafaceByTag((ViewGroup) findViewById(android.R.id.content));
        UIManager.setDarkStatusBar(this, getWindow());
    }

    /**
     * Writes the toolbar's tv_title, not the window title.
     */
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * @param color an ARGB colour (not a resource id); tints the toolbar and the status bar. Every
     *              caller passes a dark colour, so the title, save and back turn white.
     */
    public void setActionBarColor(int color) {
        mToolbar.setBackgroundColor(color);
        mTvTitle.setTextColor(Color.WHITE);
        if (mTvSave != null) {
            mTvSave.setTextColor(Color.WHITE);
        }
        if (mBack instanceof ImageView) {
            ((ImageView) mBack).setColorFilter(Color.WHITE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    public void onBackClick() {
        onBackPressed();
    }
}
