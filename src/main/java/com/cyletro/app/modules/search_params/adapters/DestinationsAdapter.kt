/*
 * Shows HotelDestination items in a RecyclerView and passes a tapped item to an
 * OnDestinationSelectedListener. Each row shows the item's name with an icon chosen by whether the
 * item is a Region or a Hotel. The adapter reads the list it was given directly, so later changes
 * to that list appear only after RecyclerView is notified of them.
 */
package com.cyletro.app.modules.search_params.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyletro.app.R
import com.cyletro.app.dataclasses.Hotel
import com.cyletro.app.dataclasses.HotelDestination
import com.cyletro.app.dataclasses.Region
import com.cyletro.app.interfaces.OnDestinationSelectedListener
import com.cyletro.app.managers.UIManager

import java.util.ArrayList

class DestinationsAdapter(private val mDestinations: ArrayList<HotelDestination>, private val mListener : OnDestinationSelectedListener): RecyclerView.Adapter<DestinationsAdapter.ViewHolder>() {
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        private val tvDestination : TextView = itemView.findViewById(R.id.tv_destination)
        private val ivDestination : ImageView = itemView.findViewById(R.id.iv_destination)


        fun bind(items: ArrayList<HotelDestination>, pos: Int, listener : OnDestinationSelectedListener?) {
            val destination = items[pos]

            // A destination that is neither a Region nor a Hotel sets no image, so the ImageView
            // keeps whatever it already showed.
            if (destination is Region) ivDestination.setImageResource(R.drawable.ic_city_pin)
            if (destination is Hotel) ivDestination.setImageResource(R.drawable.ic_hotel_icon)

            tvDestination.text = destination.name

            UIManager.setTypafaceByTag(itemView as ViewGroup)

            // The click handler captures the destination from this bind, so a recycled row reports
            // its current item.
            itemView.setOnClickListener {
                listener?.onDestinationSelected(destination)
            }
        }
    }


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_destination, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(mDestinations, position, mListener)
    }

    override fun getItemCount(): Int {
        return mDestinations.size
    }

    /**
     * Every position reports the same id, 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }
}
