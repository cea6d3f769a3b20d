/*
 * ListView that watches its own scrolling and asks a listener for more rows when the last item
 * comes into view during a scroll, showing a progress-bar footer meanwhile. It installs itself as
 * the base scroll listener and keeps any external scroll listener separately, forwarding both
 * scroll callbacks to it. A load-in-progress flag blocks repeat requests until the owner calls
 * onLoadMoreComplete.
 */
package com.cyletro.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.cyletro.app.R;

/**
 *
 * ListView, который вызывает onLoadMore, когда список прокручен до конца
 *
 */

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the owner to fetch the next page; it is called once per load until
     * onLoadMoreComplete runs.
     */
    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    private static final String TAG = "LoadMoreListView";

    private OnLoadMoreListener mOnLoadMoreListener;

    private RelativeLayout mFooterView;
    private ProgressBar mProgressBarLoadMore;

    private LayoutInflater mInflater;

    /**
     * Set when a load starts and cleared only by onLoadMoreComplete.
     */
    private boolean mIsLoadingMore = false;

    private AbsListView.OnScrollListener mOnScrollListener;
    /**
     * Last state from onScrollStateChanged; it starts at 0, which is SCROLL_STATE_IDLE.
     */
    private int mCurrentScrollState;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFooterView = (RelativeLayout) mInflater.inflate(R.layout.load_more_footer, this, false);
        mProgressBarLoadMore = (ProgressBar)mFooterView.findViewById(R.id.load_more_progressBar);
        // The footer is added once here, so it counts toward totalItemCount in onScroll.
        addFooterView(mFooterView);
        // Goes through super because the overridden setOnScrollListener only stores an external
        // listener and would not register this view.
        super.setOnScrollListener(this);
    }


    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores l; this view stays the real listener and forwards each callback to l.
        this.mOnScrollListener = l;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener l) {
        this.mOnLoadMoreListener = l;
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

        if(this.mOnScrollListener != null) {
            this.mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,totalItemCount);
        }

        if( this.mOnLoadMoreListener != null) {

            // All rows fit on screen, so there is nothing more to scroll to; the spinner is hidden
            // and no load starts.
            if (visibleItemCount==totalItemCount) {
                mProgressBarLoadMore.setVisibility(View.GONE);
                return;
            }

            // True when the last visible row is the last item, e.g. 10 first plus 5 visible with
            // 15 total gives 15 >= 15.
            boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;

            // Requiring a non-idle state means only scrolling starts a load, not a layout pass
            // that ends at the list's bottom; the flag allows one request per load.
            if(!mIsLoadingMore  && loadMore && mCurrentScrollState!=SCROLL_STATE_IDLE ) {
                mProgressBarLoadMore.setVisibility(View.VISIBLE);

                mIsLoadingMore = true;
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {

        if(scrollState == SCROLL_STATE_IDLE) {
            // Redraws the rows once scrolling stops.
            view.invalidateViews();
        }

        this.mCurrentScrollState = scrollState;

        if(this.mOnScrollListener != null) {
            this.mOnScrollListener.onScrollStateChanged(view, scrollState);
        }

    }

    public void onLoadMore() {
        Log.d(TAG, "onLoadMore");
        if(mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    /**
     * The owner must call this after each load, even a failed one, or no further loads start.
     */
    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mProgressBarLoadMore.setVisibility(View.GONE);
    }
}
