/*
 * Builds and drives one flight-segment card in a multi-segment search form. It inflates the
 * layout, fills the departure, arrival and date fields from a Criteria, and wires the click
 * handlers. Taps on the fields open airport or date dialogs, which report back through
 * onCriteriaUpdated; that method redraws the card and passes this segment's index to the listener.
 * The add and remove taps also pass the index to the listener, which owns the list of segments.
 */
package com.cyletro.app.modules.search_params.view_controllers

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.cyletro.app.R
import com.cyletro.app.databinding.ViewCriteriaBinding
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.ChaneCriteriasCountListener
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener
import com.cyletro.app.modules.search_params.dialogs.SelectAirportDialog
import com.cyletro.app.modules.search_params.dialogs.SelectDateDialog
import java.text.SimpleDateFormat

/**
 * number is this segment's zero-based position and cnt is the total number of segments; both are
 * fixed for the life of the controller.
 */
class SearchParamsViewController(
    private val context: AppCompatActivity,
    private var criteria: Criteria,
    private val number: Int,
    private val cnt: Int,
    private val listener: ChaneCriteriasCountListener?
):
    CriteriaUpdatedListener{

    private lateinit var binding: ViewCriteriaBinding;

    /**
     * createView must run before setListeners, because the handlers attach to views of the
     * lateinit binding.
     */
    init{
        createView()
        setListeners()
    }

    private fun setListeners(){
        binding.ivReplaceAirports.setOnClickListener { replaceCities() }
        binding.rlFrom.setOnClickListener { onCityFromClick() }
        binding.rlTo.setOnClickListener { onCityToClick() }
        binding.rlDateTo.setOnClickListener { onDateToClick() }

        binding.tvRemoveSegment.setOnClickListener {
            listener?.onRemoveCriteriaClick(number)
        }

        binding.tvAddSegment.setOnClickListener {
            listener?.onAddCriteriaClick(number)
        }
    }

    private fun createView(){
        // The layout is inflated with no parent, so the caller attaches the root it gets from
        // getView.
        binding = ViewCriteriaBinding.inflate(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
        setViews()
        UIManager.setTypafaceByTag(binding.root as ViewGroup)
    }

    private fun setViews(){
        setTitle()
        setDestFromInfo()
        setCityToInfo()
        setDateToInfo()
        setFooter()
    }

    private fun setTitle(){
        // The first segment has no remove action, so there is always at least one segment left.
        if (number == 0)
            binding.tvRemoveSegment.visibility = View.GONE
        else
            binding.tvRemoveSegment.visibility = View.VISIBLE

        // The title is one-based, so number 0 shows "Перелет 1".
        binding.tvTitle.text = "Перелет ${number+1}"
    }

    private fun setFooter(){
        // The add action appears only on the last card while there are fewer than three cards.
        // With cnt=2 and number=1 it is shown; with cnt=3 it is hidden.
        if (number == cnt - 1 && cnt < 3) binding.tvAddSegment.visibility = View.VISIBLE
        else binding.tvAddSegment.visibility = View.GONE
    }

    private fun setDestFromInfo(){
        // A missing city still shows the airport code, with no prefix before it.
        criteria.from?.let{ dest->
            if (dest.city != null) binding.tvCityFrom.text = dest.city?.title + ", "
            else binding.tvCityFrom.text = ""

            binding.tvCityFrom.append(dest.code)
            binding.tvCityFrom.setTextColor(Color.parseColor("#0d0d0d"))
            binding.rlFrom.setBackgroundResource(R.drawable.corners_white_12dp)
        } ?: run {
            binding.tvCityFrom.setTextColor(Color.parseColor("#b3b3b3"))
            binding.tvCityFrom.setText(R.string.point_of_departure)
        }
    }

    private fun setCityToInfo(){
        criteria.to?.let { dest->
            binding.tvCityTo.text = dest.city.title + ", " + dest.code
            binding.tvCityTo.setTextColor(Color.parseColor("#0d0d0d"))
            binding.rlTo.setBackgroundResource(R.drawable.corners_white_12dp)
        } ?: run{
            binding.tvCityTo.setTextColor(Color.parseColor("#b3b3b3"))
            binding.tvCityTo.setText(R.string.point_of_arrival)
        }
    }

    private fun setDateToInfo(){
        criteria.dateTo?.let{ date->
            val dateFormat = SimpleDateFormat("dd MMMM")
            // The date is shown as the day and month name in the default locale, followed by the
            // weekday name.
            binding.tvDateTo.text = dateFormat.format(date) + ", " + UIManager.getDayOfWeekName(date)
            binding.tvDateTo.setTextColor(Color.parseColor("#0d0d0d"))
            binding.rlDateTo.setBackgroundResource(R.drawable.corners_white_12dp)
        } ?: run {
            binding.tvDateTo.setTextColor(Color.parseColor("#b3b3b3"))
            binding.tvDateTo.text = context.getString(R.string.`when`)
        }
    }

    /**
     * The dialogs call this with the edited criteria, which replaces the stored object before the
     * views are redrawn.
     */
    override fun onCriteriaUpdated( criteria: Criteria ){
        this.criteria = criteria
        setViews()
        listener?.paramUpdated( number )
    }

    private fun onCityFromClick(){
        startCityDialog(false)
    }

    private fun onCityToClick(){
        startCityDialog(true)
    }

    private fun onDateToClick(){
        // The tag lookup stops a quick double tap from opening a second date dialog.
        val existingDialog = context.supportFragmentManager.findFragmentByTag("selectDateDialog");
        if (existingDialog == null){
            val ft = context.supportFragmentManager.beginTransaction();
            val dialog = SelectDateDialog.newInstance( criteria, false, true );
            dialog.setListener( this )
            dialog.show(ft, "selectDateDialog")
        }
    }

    private fun replaceCities()
    {
        // The swap changes the shared criteria object in place and redraws it. Unlike
        // onCriteriaUpdated, it does not call paramUpdated.
        val city1 = criteria.from
        criteria.from = criteria.to
        criteria.to = city1

        setViews()
    }

    private fun startCityDialog(isArrival: Boolean)
    {
        // Both directions share one tag, so only one airport dialog can be open at a time.
        val existingDialog = context.supportFragmentManager.findFragmentByTag("selectCityDialog");
        if (existingDialog == null) {
            val ft = context.supportFragmentManager.beginTransaction();
            val dialog = SelectAirportDialog.newInstance( criteria, isArrival )
            dialog.setListener( this )
            dialog.show(ft, "selectCityDialog")
        }
    }

    /**
     * Outlines each empty field in red. setViews later resets the background only for fields that
     * hold a value.
     */
    fun setErrors(){
        if ( criteria.from == null ) binding.rlFrom.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)
        if ( criteria.to == null ) binding.rlTo.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)
        if ( criteria.dateTo == null ) binding.rlDateTo.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)
    }

    /**
     * Returns the inflated root for the caller to place in its container.
     */
    fun getView(): View {
        return binding.root;
    }
}
