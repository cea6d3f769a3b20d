/*
 * Item decoration that draws a beige line below each visible row of a RecyclerView, spanning the
 * list's width inside its padding.
 */
package com.cyletro.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;

public class RecyclerViewAirportsDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider;


    public RecyclerViewAirportsDivider(Context context) {

        mDivider = context.getResources().getDrawable(R.drawable.line_divider_beige);

    }
    /**
     * Drawn in onDrawOver, after the rows, so the line lies on top of item content; no offsets are
     * reserved, so the line overlaps the space below each row.
     */
    @Override


    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();

        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            View child = parent.getChildAt(i);



            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a child ending at y 200 with a bottom margin of 4 and a 2 px drawable
            // gets bounds from 204 to 206.
            int top = child.getBottom() + params.bottomMargin;

            int bottom = top + mDivider.getIntrinsicHeight();



            mDivider.setBounds(left, top, right, bottom);

            mDivider.draw(c);

        }

    }

}
