/*
 * Renders the navigation drawer rows from a list of DrawerItem and turns a tap on a row into a
 * screen switch on the hosting MainActivity. The item's type number drives both how the row looks
 * and which screen it opens: type 0 also shows a description line, and the click handler maps each
 * known type to one MainActivity method.
 */
package com.cyletro.app.modules.main.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.DrawerItem;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.main.activities.MainActivity;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    /**
     * Kept as passed in, and getItemCount and binding read it directly, so changes to the list
     * show only after the owner notifies the adapter.
     */
    private ArrayList<DrawerItem> mDrawers;
    private MainActivity mMainActivity;

    public DrawerAdapter(ArrayList<DrawerItem> drawers, MainActivity mainActivity) {
        mDrawers = drawers;
        mMainActivity = mainActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_drawer, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.bind(mDrawers.get(i), mMainActivity);
    }

    @Override
    public int getItemCount() {
        return mDrawers.size();
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Looks up the row's views once per inflated row, so bind does not search the layout again
     * each time the row is reused.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public ImageView image;
        public View itemView;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.tv_name);
            description = v.findViewById(R.id.tv_description);
            image = v.findViewById(R.id.iv);
            itemView = v;
        }

        /**
         * Fills the row from one item and installs a new click listener that captures this item.
         * Because RecyclerView reuses holders, both the description visibility and the listener
         * are set on every bind, so nothing carries over from the item shown before.
         */
        public void bind(final DrawerItem d, final MainActivity a) {
            name.setText(d.getName());
            name.setTypeface(UIManager.REGULAR);
            // Only type 0 rows show a description. Any other type hides it with GONE, so the name
            // takes the freed space.
            if (d.getType() == 0) {
                description.setVisibility(View.VISIBLE);
                description.setText(d.getDescription());
            } else {
                description.setVisibility(View.GONE);
            }
            image.setImageResource(d.getImageResId());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches on the item's type when the row is tapped. A type with no case
                    // here, for example 7, makes the tap do nothing; type 41 opens the web view
                    // screen.
                    switch (d.getType()) {
                        case 0:
                            a.choiseSearchFragment();
                            break;

                        case 4:
                            a.choiseOrdersFragment();
                            break;

                        case 2:
                            a.choiseHandbookFragment();
                            break;

                        case 3:
                            a.choiseAboutUsFragment();
                            break;

                        case 5:
                            a.choisePassengersFragment();
                            break;

                        case 41:
                            a.choiseWebViewFragment();
                            break;

                        case 1:
                            a.choiseNewSearchFragment();
                            break;

                        case 6:
                            a.choiseHotelFragment();
                            break;

                    }
                }
            });
        }
    }

}
