/*
 * Shows a list of strings in a RecyclerView and marks the one matching the current selection with
 * a check icon and a tinted background. Each bind passes the item, the selected value and the
 * listener to the holder. The holder wires a click that reports the tapped string back to the
 * listener.
 */
package com.cyletro.app.modules.checkout.adapters;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.interfaces.OnItemSelectesListener;
import com.cyletro.app.managers.UIManager;

import java.util.ArrayList;

public class PickVariantAdapter extends RecyclerView.Adapter<PickVariantAdapter.ViewHolder> {

    private ArrayList<String> mVariants;
    /**
     * Items are compared to this ignoring case; a null value matches no item, because
     * equalsIgnoreCase returns false for null.
     */
    private String mSelectedVariant;

    private OnItemSelectesListener mListener;

    public PickVariantAdapter(ArrayList<String> variants, String selected, OnItemSelectesListener listener){

        mVariants = variants;
        mSelectedVariant = selected;
        mListener = listener;
    }

    @Override
    public PickVariantAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_string_for_pick, parent, false);

        PickVariantAdapter.ViewHolder viewHolder = new PickVariantAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The holder reads the selection at bind time, so a changed selection appears only on rows
        // bound afterwards.
        holder.bind(mVariants.get(position), mSelectedVariant, mListener);
    }

    @Override
    public int getItemCount() {
        return mVariants.size();
    }

    /**
     * This only stores the value and triggers no redraw, so the caller must refresh the adapter
     * for visible rows to change.
     */
    public void setSelectedItem( String selectedItem ){

        mSelectedVariant = selectedItem;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public View check;
        public View itemView;

        public ViewHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.tv_title);
            check = v.findViewById(R.id.iv_check);
            itemView = v;
        }
        /**
         * A new click listener is set on every bind so that it captures this row's item, not an
         * item from the position the holder showed before.
         */
        public void bind(final String item, String selectedVariant, final OnItemSelectesListener listener) {

            title.setText(item);

            UIManager.setTypafaceByTag( (ViewGroup)itemView );

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With a null listener, taps do nothing.
                    if( listener != null ) {

                        listener.onItemSelected(item);
                    }
                }
            });

            // Both branches set visibility and background, since a recycled holder may still show
            // the previous row's selected state. INVISIBLE rather than GONE keeps the check's
            // space in the layout.
            if( item.equalsIgnoreCase(selectedVariant) ){

                check.setVisibility(View.VISIBLE);
                itemView.setBackgroundColor(0xfffff2f2);
            } else {

                check.setVisibility(View.INVISIBLE);
                itemView.setBackgroundColor(Color.WHITE);
            }

            UIManager.setTypafaceByTag( (ViewGroup) itemView);
        }
    }
}
