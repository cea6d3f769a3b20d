/*
 * A bottom sheet that lets the user change adult and kid counts and each kid's age on a Criteria
 * taken from the fragment arguments. It edits that Criteria in place and hands it to the listener
 * when the fragment is destroyed. newInstance stores the Criteria, onCreate reads it back, and
 * onCreateView draws the views with setViews and wires the buttons with setListeners. Each count
 * change calls setViews again, which redraws the plus and minus icons and rebuilds the age rows
 * through initKids. Building the views needs a non-null criteria.
 */
package com.cyletro.app.modules.search_params.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyletro.app.R
import com.cyletro.app.databinding.DialogSelectPassengersHotelBinding
import com.cyletro.app.databinding.ViewKidsAgeBinding
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.PassengersUpdatedListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectPassengersDialogHotel : BottomSheetDialogFragment() {

    companion object {
        /**
         * The Criteria goes into the arguments under the "CRITERIA" key, and onCreate reads it
         * back with that same key.
         */
        fun newInstance(criteria: Criteria) : SelectPassengersDialogHotel {
            val fragment = SelectPassengersDialogHotel()
            val args = Bundle()
            args.putParcelable("CRITERIA", criteria)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding : DialogSelectPassengersHotelBinding

    private var criteria : Criteria? = null

    /**
     * The total cap also counts infantsCount, which this dialog only ever lowers. Example: 6
     * adults plus 4 kids already reach 10.
     */
    private val MAX_PASSENGERS_COUNT = 10 //общее кол-во путешественников
    private val MAX_ADULTS_COUNT = 6 //максимальное кол-во взрослых
    private val MAX_KIDS_COUNT = 4 //максимальное кол-во детей

    var listener : PassengersUpdatedListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        criteria = arguments?.getParcelable<Criteria>("CRITERIA")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogSelectPassengersHotelBinding.inflate(inflater)

        setViews()
        setListeners()
        UIManager.setTypafaceByTag(binding.root as ViewGroup)
        return binding.root
    }

    override fun onDestroy() {
        // The listener gets the final Criteria once, at destroy, not after each click. If the
        // listener or criteria is null, nothing is reported.
        if (listener != null && criteria != null && listener != null) listener?.onPassengersUpdated(criteria!!)
        super.onDestroy()
    }

    private fun setViews() {

        binding.tvAdultsCnt.text = criteria?.adultsCount.toString()
        binding.tvKidsCnt.text = criteria?.kidsCount.toString()

        binding.ivPlusAdults.setImageResource(R.drawable.ic_plus_available)
        binding.ivPlusKids.setImageResource(R.drawable.ic_plus_available)


        // These icons only show the limits; the real checks are in setListeners. Example: 5
        // adults, 4 kids and 1 infant sum to 10, so both plus icons turn grey.
        if ((criteria!!.adultsCount + criteria!!.kidsCount+criteria!!.infantsCount) >= MAX_PASSENGERS_COUNT) {
            binding.ivPlusAdults.setImageResource(R.drawable.ic_plus_not_available)
            binding.ivPlusKids.setImageResource(R.drawable.ic_plus_not_available)
        }

        if (criteria!!.adultsCount >= MAX_ADULTS_COUNT) binding.ivPlusAdults.setImageResource(R.drawable.ic_plus_not_available)
        if (criteria!!.kidsCount >= MAX_KIDS_COUNT) binding.ivPlusKids.setImageResource(R.drawable.ic_plus_not_available)


        // At least one adult is always kept, the same floor rlMinusAdults enforces.
        if (criteria!!.adultsCount<=1) {
            binding.ivMinusAdults.setImageResource(R.drawable.ic_minus_not_available)
        } else {
            binding.ivMinusAdults.setImageResource(R.drawable.ic_minus_available)
        }

        if (criteria!!.kidsCount<=0) {
            binding.ivMinusKids.setImageResource(R.drawable.ic_minus_not_available)
        } else {
            binding.ivMinusKids.setImageResource(R.drawable.ic_minus_available)
        }

        initKids()
    }

    private fun initKids() {
        //check size
        while (criteria!!.kidsAges.size<criteria!!.kidsCount) {
            criteria!!.kidsAges.add(5)
        }
        while (criteria!!.kidsAges.size>criteria!!.kidsCount) {
            criteria!!.kidsAges.removeAt(criteria!!.kidsAges.size-1)
        }

        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Every call rebuilds all rows, so old rows are cleared first to avoid duplicates.
        binding.llKidsAges.removeAllViews()
        criteria!!.kidsAges.forEachIndexed  { index_, age ->
            val binding = ViewKidsAgeBinding.inflate(inflater)
            // Picks the Russian word form for the age: 1 gives "год", 2 to 4 give "года", and
            // anything else, 0 included, gives "лет".
            var s = "лет"
            if (age==1) s = "год"
            if (age in 2..4) s = "года"
            binding.tvCnt.text = "$age $s"
            binding.tvTitle.text = "${index_+1} ребенок"

            // The lambdas capture this row's index and age at build time. initKids rebuilds all
            // rows after each change, so the captured values never go stale. Ages stay between 0
            // and 17.
            binding.rlMinus.setOnClickListener {
                if (age>0) {
                    criteria?.kidsAges?.set(index_,age-1)
                    initKids()
                }
            }
            binding.rlPlus.setOnClickListener {
                if (age<17) {
                    criteria?.kidsAges?.set(index_,age+1)
                    initKids()
                }
            }

            UIManager.setTypafaceByTag(binding.root as ViewGroup)
            // The local binding shadows the field, so the fragment's own binding is reached
            // through this.
            this.binding.llKidsAges.addView(binding.root)
        }
    }

    private fun setListeners() {

        binding.rlPlusAdults.setOnClickListener {
            if (criteria!!.adultsCount < MAX_ADULTS_COUNT) {
                // Both the adult cap and the total cap must allow it, and the message names the
                // limit that blocked. Example: 6 adults give the adult message before the total is
                // checked.
                if (criteria!!.adultsCount + criteria!!.kidsCount + criteria!!.infantsCount < MAX_PASSENGERS_COUNT) {
                    criteria!!.adultsCount++
                    setViews()
                } else {
                    showMessage("Максимальное количество гостей для поиска " + MAX_PASSENGERS_COUNT)
                }
            } else {
                showMessage("Максимальное количество взрослых гостей " + MAX_ADULTS_COUNT)
            }
        }

        binding.rlMinusAdults.setOnClickListener {
            if (criteria!!.adultsCount>1) {
                criteria!!.adultsCount--
                if (criteria!!.adultsCount<criteria!!.infantsCount) criteria!!.infantsCount = criteria!!.adultsCount
                setViews()
            }
        }

        binding.rlPlusKids.setOnClickListener {
            if (criteria!!.kidsCount < MAX_KIDS_COUNT) {
                if (criteria!!.adultsCount + criteria!!.kidsCount + criteria!!.infantsCount < MAX_PASSENGERS_COUNT) {
                    criteria!!.kidsCount++
                    setViews()
                } else {
                    showMessage("Максимальное количество гостей для поиска " + MAX_PASSENGERS_COUNT)
                }
            } else {
                showMessage("Максимальное количество детей  " + MAX_KIDS_COUNT)
            }
        }

        binding.rlMinusKids.setOnClickListener {
            // Kids never go below 0. The setViews call then trims kidsAges to match through
            // initKids.
            if (criteria!!.kidsCount>0) {
                criteria!!.kidsCount--
                setViews()
            }
        }

        binding.ivCloseDialog.setOnClickListener {
            dialog?.dismiss()
        }
    }

    private fun showMessage(st:String) {
        // The snackbar is attached to the dialog window's content view so it shows above the
        // sheet. If there is no dialog window, nothing is shown.
        dialog?.window?.decorView?.findViewById<View>(android.R.id.content)?.let { rootView ->
            UIManager.showSnack(rootView, st)
        }
    }
}
