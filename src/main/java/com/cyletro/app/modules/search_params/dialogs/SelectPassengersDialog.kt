/*
 * A bottom sheet that lets the user edit the adult, kid and infant counts and the cabin class held
 * in a Criteria object. The Criteria is passed through newInstance's Bundle and read back in
 * onCreate. Click and checkbox listeners then change it in place, and each change reruns setViews
 * to redraw the counts, the plus/minus icons and the class checkboxes. The limits are: at most 9
 * passengers in total, 1 to 9 adults, 0 to 5 kids, and no more infants than adults. When the
 * fragment is destroyed, the edited Criteria is handed to listener.
 */
package com.cyletro.app.modules.search_params.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyletro.app.R
import com.cyletro.app.databinding.DialogSelectPassengersBinding
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.PassengersUpdatedListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectPassengersDialog : BottomSheetDialogFragment() {
    private lateinit var binding: DialogSelectPassengersBinding
    /**
     * The object every listener mutates and onDestroy reports; setViews dereferences it and its
     * three counts with !!, so it must be present with non-null counts before the view is built.
     */
    private var criteria: Criteria? = null
    var listener: PassengersUpdatedListener? = null
    // set while setViews() resets the class checkboxes, so their listeners don't re-check them
    var blocked = false
    private val MAX_PASSENGERS_COUNT = 9
    private val MAX_ADULTS_COUNT = 9
    private val MAX_KIDS_COUNT = 5
    /**
     * Used only in setViews to grey the infants plus icon; the infants plus handler limits by the
     * adults count instead.
     */
    private val MAX_INFANTS_COUNT = 4
    private var adtCnt:Int = 0
    private var kidsCnt:Int = 0
    private var infCnt:Int = 0

     fun getAdtCnt(): Int {
         return adtCnt
     }

     fun setAdtCnt(adtCnt: Int) {
         this.adtCnt = adtCnt
     }

     fun getKidsCnt(): Int {
         return kidsCnt
     }

     fun setKidsCnt(kidsCnt: Int) {
         this.kidsCnt = kidsCnt
     }

     fun getInfCnt(): Int {
         return infCnt
     }

     fun setInfCnt(infCnt: Int) {
         this.infCnt = infCnt
     }

    companion object {
        /**
         * The Criteria goes into the fragment arguments under "CRITERIA", the key onCreate reads
         * it back from.
         */
        fun newInstance(criteria: Criteria): SelectPassengersDialog {
            val dialog = SelectPassengersDialog()
            val bundle = Bundle()
            bundle.putParcelable("CRITERIA", criteria)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            criteria = it.getParcelable("CRITERIA")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSelectPassengersBinding.inflate(inflater)
        // setViews runs before setListeners, so the first checkbox reset here fires no class
        // listeners.
        setViews()
        setListeners()
        // Applied to the whole inflated tree, after the texts are filled in.
        UIManager.setTypafaceByTag(binding.root)
        return binding.root
    }

    override fun onDestroy() {
        // Runs whenever the fragment is destroyed, however the sheet was closed, so the caller
        // receives the final edited criteria once per destruction.
        if (listener != null && criteria != null && listener != null) {
            listener!!.onPassengersUpdated(criteria!!)
        }
        super.onDestroy()
    }


    private fun setViews() {
        binding.tvAdultsCnt.text = criteria?.adultsCount.toString()
        binding.tvKidsCnt.text = criteria?.kidsCount.toString()
        binding.tvInfantsCnt.text = criteria?.infantsCount.toString()

        binding.ivPlusAdults.setImageResource(R.drawable.ic_plus_available)
        binding.ivPlusKids.setImageResource(R.drawable.ic_plus_available)
        binding.ivPlusInfants.setImageResource(R.drawable.ic_plus_available)

        // Example: 4 adults + 3 kids + 2 infants = 9 reaches the total cap, so all three plus
        // icons are greyed, whatever each category's own limit is.
        if (criteria!!.adultsCount!! + criteria!!.kidsCount!! + criteria!!.infantsCount!! >= MAX_PASSENGERS_COUNT
        ) {
            binding.ivPlusAdults.setImageResource(R.drawable.ic_plus_not_available)
            binding.ivPlusKids.setImageResource(R.drawable.ic_plus_not_available)
            binding.ivPlusInfants.setImageResource(R.drawable.ic_plus_not_available)
        }
        if (criteria!!.adultsCount!! >= MAX_ADULTS_COUNT) {
            binding.ivPlusAdults.setImageResource(R.drawable.ic_plus_not_available)
        }
        if (criteria!!.kidsCount!! >= MAX_KIDS_COUNT) {
            binding.ivPlusKids.setImageResource(R.drawable.ic_plus_not_available)
        }
        if (criteria!!.infantsCount!! >= MAX_INFANTS_COUNT) {
            binding.ivPlusInfants.setImageResource(R.drawable.ic_plus_not_available)
        }
        // At least one adult is always kept, so the adults minus icon greys at 1, while the kids
        // and infants minus icons grey at 0.
        if(criteria!!.adultsCount!! <= 1) {
            binding.ivMinusAdults.setImageResource(R.drawable.ic_minus_not_available)
        } else {
            binding.ivMinusAdults.setImageResource(R.drawable.ic_minus_available)
        }
        if (criteria!!.kidsCount!! <= 0) {
            binding.ivMinusKids.setImageResource(R.drawable.ic_minus_not_available)
        } else {
            binding.ivMinusKids.setImageResource(R.drawable.ic_minus_available)
        }
        if(criteria!!.infantsCount!! <= 0) {
            binding.ivMinusInfants.setImageResource(R.drawable.ic_minus_not_available)
        } else {
            binding.ivMinusInfants.setImageResource(R.drawable.ic_minus_available)
        }

        // Unchecking all four boxes fires their listeners with false; while blocked is true, those
        // listeners leave the boxes unchecked.
        blocked = true
        binding.cbEconomy.isChecked = false
        binding.cbPremium.isChecked = false
        binding.cbBusiness.isChecked = false
        binding.cbFirst.isChecked = false
        // Class codes: 0 economy, 4 premium, 1 business, 2 first; a null or unknown code ticks
        // Economy.
        when (criteria?.classType) {
            0 -> binding.cbEconomy.isChecked = true
            4 -> binding.cbPremium.isChecked = true
            1 -> binding.cbBusiness.isChecked = true
            2 -> binding.cbFirst.isChecked = true
            else -> {
                binding.cbEconomy.isChecked = true
            }
        }
        blocked = false
    }

    private fun setListeners() {
        // The adults cap is checked before the total cap, so with 9 adults the adults-limit
        // message is shown even though the total is also full.
        binding.rlPlusAdults.setOnClickListener {
            if (criteria!!.adultsCount!! < MAX_ADULTS_COUNT) {
                if (criteria!!.adultsCount!! + criteria!!.kidsCount!! + criteria!!.infantsCount!! < MAX_PASSENGERS_COUNT)
                    {
                    criteria?.adultsCount = criteria?.adultsCount!!.plus(1)
                    setViews()
                } else {
                    showMessage( "Максимальное количество пассажиров для поиска " + MAX_PASSENGERS_COUNT)
                }
            } else {
                showMessage( "Максимальное количество взрослых пассажиров " + MAX_ADULTS_COUNT)
            }
        }

        binding.rlMinusAdults.setOnClickListener {
            if (criteria!!.adultsCount!! > 1) {
                criteria?.adultsCount = criteria?.adultsCount!!.minus(1)
                // Keeps infants at or below adults. Example: 3 adults and 3 infants, minus one
                // adult, gives 2 adults, and infants is lowered to 2.
                if(criteria!!.adultsCount!! < criteria!!.infantsCount!!) {
                    criteria?.infantsCount = criteria!!.adultsCount
                }
                setViews()
            }
        }

        binding.rlPlusKids.setOnClickListener {
            // Same order as for adults: the kids cap of 5 first, then the total of 9.
            if (criteria!!.kidsCount!! < MAX_KIDS_COUNT) {
                if ( criteria!!.adultsCount!! + criteria!!.kidsCount!! + criteria!!.infantsCount!! < MAX_PASSENGERS_COUNT)
                {
                    criteria?.kidsCount = criteria?.kidsCount!!.plus(1)
                    setViews()
                } else {
                    showMessage( "Максимальное количество пассажиров для поиска " + MAX_PASSENGERS_COUNT)
                }
            } else {
                showMessage( "Максимальное количество детей  " + MAX_KIDS_COUNT)
            }
        }

        binding.rlMinusKids.setOnClickListener {
            if (criteria!!.kidsCount!! > 0) {
                criteria?.kidsCount = criteria?.kidsCount!!.minus(1)
                setViews()
            }
        }

        binding.rlPlusInfants.setOnClickListener {
            // Infants are capped by the current adults count rather than by a fixed number.
            // Example: with 2 adults and 2 infants, the next press shows the infants-versus-adults
            // message.
            if(criteria!!.infantsCount!! < criteria!!.adultsCount!!) {
                if (criteria!!.adultsCount!! + criteria!!.kidsCount!! + criteria!!.infantsCount!! < MAX_PASSENGERS_COUNT)
                {
                    criteria?.infantsCount = criteria?.infantsCount!!.plus(1)
                    setViews()
                } else {
                    showMessage( "Максимальное количество пассажиров для поиска " + MAX_PASSENGERS_COUNT)
                }
            } else {
                showMessage("Количество младенцев не может быть больше колиечства взрослых")
            }
        }

        binding.rlMinusInfants.setOnClickListener  {
            // Removing kids or infants never needs a clamp, since no other count depends on them.
            if (criteria!!.infantsCount!! > 0) {
                criteria?.infantsCount = criteria?.infantsCount!!.minus(1)
                setViews()
            }
        }
        // The four checkboxes act as one radio group. A user uncheck is reverted right away unless
        // setViews is resetting them. A check stores the class code, and setViews then unticks the
        // other boxes and ticks the one matching that code.
        binding.cbEconomy.setOnCheckedChangeListener { compoundButton, b ->
            if (!b) {
                if (!blocked) binding.cbEconomy.isChecked = true
            } else {
                criteria?.classType = 0
                setViews()
            }
        }
        binding.cbPremium.setOnCheckedChangeListener { compoundButton, b ->
            if (!b) {
                if (!blocked) binding.cbPremium.isChecked = true
            } else {
                criteria?.classType = 4
                setViews()
            }
        }
        binding.cbBusiness.setOnCheckedChangeListener { compoundButton, b ->
            if (!b) {
                if (!blocked) binding.cbBusiness.isChecked = true
            } else {
                criteria?.classType = 1
                setViews()
            }
        }

        binding.cbFirst.setOnCheckedChangeListener { compoundButton, b ->
            if (!b) {
                if (!blocked) binding.cbFirst.isChecked = true
            } else {
                criteria?.classType = 2
                setViews()
            }
        }
        binding.ivCloseDialog.setOnClickListener {
            // Dismissing the sheet ends the fragment, and its onDestroy delivers the criteria to
            // listener.
            if(dialog != null)
                dialog!!.dismiss()
        }
    }



    private fun showMessage(message: String) {
        var view: View? = null
        // The snackbar is attached to the content view of the dialog's own window so it shows on
        // top of the sheet; if the dialog or its window is missing, the message is dropped
        // silently.
        view = if (dialog != null && dialog!!.window != null && dialog!!.window!!.decorView != null) {
            dialog!!.window!!.decorView.findViewById(android.R.id.content)
        } else {
            null
        }
        if (view != null) UIManager.showSnack(view, message)
    }

}
