/*
 * Shows Destination items in a RecyclerView with airports grouped under their city, and passes a
 * tapped item to an OnCitySelectedListener. Each row has a city block and an airport block, and
 * bind picks one by comparing the item with its neighbours, so list order decides how rows look.
 * The adapter reads the list it was given directly, and every position reports item id 0.
 */
package com.cyletro.app.modules.search_params.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyletro.app.R
import com.cyletro.app.dataclasses.Destination
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.OnCitySelectedListener

import java.util.ArrayList

class AirportAdapter(private val mDestinations: ArrayList<Destination>, private val mListener : OnCitySelectedListener): RecyclerView.Adapter<AirportAdapter.ViewHolder>() {
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val llCity = itemView.findViewById<View>(R.id.ll_city)
        private val llAirport = itemView.findViewById<View>(R.id.ll_airport)
        private val tvCity : TextView = itemView.findViewById(R.id.tv_city)
        private val tvAirport : TextView = itemView.findViewById(R.id.tv_airport)
        private val tvIata : TextView = itemView.findViewById(R.id.tv_iata)


        fun bind(items: ArrayList<Destination>, pos: Int, listener : OnCitySelectedListener?) {
            // The IATA view is made visible first because a recycled holder may still have it GONE
            // from an earlier bind.
            tvIata.visibility = View.VISIBLE
            val destination = items[pos]
            // An item whose city appears earlier in the list is shown as an airport of that city
            var isMain = false
            // Checks all earlier items, comparing codes without regard to case: with items [city
            // code X, airport whose airportAggregation is x], the second item becomes an airport
            // row.
            for (i in 0 until pos) {
                if (destination.airportAggregation.equals(items[i].code, true)) {
                    isMain = true
                }
            }
            if (!isMain) {
                llCity.visibility = View.VISIBLE
                llAirport.visibility = View.GONE

                // A city row followed by an item aggregated under its code is labelled as covering
                // all airports and hides its IATA text; the size check keeps the last item from
                // reading past the end of the list.
                if (items.size > pos + 1 && destination.code.equals(items[pos + 1].airportAggregation, true)) {
                    tvCity.text = "${destination.city.title}, ${destination.country.title}${" - Все аэропорты"}"
                    tvIata.visibility = View.GONE
                } else {
                    tvCity.text = "${destination.city.title}, ${destination.country.title}"
                }
            } else {
                llCity.visibility = View.GONE
                llAirport.visibility = View.VISIBLE
                tvAirport.text = destination.name
            }
            // The code is set in every case, even when tvIata has just been hidden.
            tvIata.text = destination.code

            UIManager.setTypafaceByTag(itemView as ViewGroup)

            // The click handler captures the destination from this bind; the adapter always passes
            // its non-null listener here.
            itemView.setOnClickListener {
                listener?.onCitySelected(destination)
            }
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_airport_new, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(mDestinations, position, mListener)
    }

    override fun getItemCount(): Int {
        return mDestinations.size
    }

    override fun getItemId(position: Int): Long {
        return 0
    }
}
