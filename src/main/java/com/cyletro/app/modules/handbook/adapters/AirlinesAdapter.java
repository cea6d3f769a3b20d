/*
 * Binds a mixed list to airline rows for HandbookAirlinesFragment. Airline items get a name, a
 * logo loaded by IATA code and a tap action. Any other item is cast to String and drawn as a grey
 * header row that ignores taps. If the host intent carries IS_PASSENGER set to true, a tap returns
 * the airline to the caller as the activity result; otherwise it opens AirlineActivity with that
 * airline.
 */
package com.cyletro.app.modules.handbook.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletro.app.R;
import com.cyletro.app.dataclasses.Airline;
import com.cyletro.app.managers.ImageLoaderManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.handbook.activities.AirlineActivity;
import com.cyletro.app.modules.handbook.fragments.HandbookAirlinesFragment;

import java.util.ArrayList;

public class AirlinesAdapter extends RecyclerView.Adapter<AirlinesAdapter.ViewHolder>{
    /**
     * Each item must be an Airline or a String, because bind casts every non-Airline item to
     * String.
     */
    private ArrayList<Object> mAirlines;
    /**
     * May be null, and then every tap takes the branch that opens AirlineActivity.
     */
    private HandbookAirlinesFragment mFragment;

    public AirlinesAdapter(ArrayList<Object> airlines, HandbookAirlinesFragment fragment) {
        mAirlines = airlines;
        mFragment = fragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_airline, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mAirlines.get(position), mFragment);
    }

    @Override
    public int getItemCount() {
        return mAirlines.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public View itemView;
        public ImageView ivAirlineLogo;
        public TextView tvAirlineLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            ivAirlineLogo = itemView.findViewById(R.id.iv_airline_logo);
            tvAirlineLogo = itemView.findViewById(R.id.tv_airline_logo);
            this.itemView = itemView;
        }

        public void bind(final Object object, final HandbookAirlinesFragment fragment) {
            // Reset first because holders are recycled. For airline rows, the image loader
            // receives this view and the IATA code along with the image view.
            tvAirlineLogo.setVisibility(View.GONE);
            if (object instanceof Airline) {
                final Airline airline = (Airline)object;
                name.setText(airline.getName());
                ivAirlineLogo.setVisibility(View.VISIBLE);
                // The logo path is the airline's IATA code followed by .png, so the picture is
                // looked up by code rather than by name.
                ImageLoaderManager.displayImageWithBackground(
                        itemView.getContext(),
                        String.format("http://s.tickets.example/suppliers/%s.png", airline.getIata()),
                        ivAirlineLogo,
                        tvAirlineLogo,
                        airline.getIata()
                );
                this.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Picker mode needs a fragment, an activity, extras and
                                // IS_PASSENGER set to true. The chosen airline then goes back as
                                // RESULT_OK data and the picker closes. If any of these is
                                // missing, the tap falls through to browse mode.
                                if(fragment != null
                                        && fragment.getActivity()!=null
                                        && fragment.getActivity().getIntent().getExtras()!=null
                                        && fragment.getActivity().getIntent().getExtras().getBoolean("IS_PASSENGER")){
                                    Intent intent = new Intent();
                                    intent.putExtra("AIRLINE", airline);
                                    fragment.getActivity().setResult(fragment.getActivity().RESULT_OK, intent);
                                    fragment.getActivity().finish();
                                } else {
                                    // Browse mode opens the detail screen. AirlineActivity reads
                                    // the name as ACTIVITY_TITLE, and AirlineFragment reads the
                                    // AIRLINE parcelable.
                                    Intent intent = new Intent(itemView.getContext(), AirlineActivity.class);
                                    intent.putExtra("ACTIVITY_TITLE", airline.getName());
                                    intent.putExtra("AIRLINE", airline);
                                    itemView.getContext().startActivity(intent);
                                }
                            }
                        }
                );

                // Set explicitly because a recycled holder may last have shown a grey header.
                this.itemView.setBackgroundColor(Color.WHITE);
            } else {
                name.setText((String)object);
                this.itemView.setBackgroundColor(0xfff0f0f0);
                tvAirlineLogo.setVisibility(View.GONE);
                ivAirlineLogo.setVisibility(View.GONE);
                // This empty listener replaces any listener left on a recycled holder by an
                // airline row, so tapping a header does nothing.
                this.itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        }
                );
            }
            // Applied on every bind, to the whole row, once its content is set.
            UIManager.setTypafaceByTag((ViewGroup) this.itemView);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
