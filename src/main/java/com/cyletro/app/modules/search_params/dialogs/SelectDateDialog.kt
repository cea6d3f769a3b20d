/*
 * Shows a bottom sheet calendar for picking the outbound or return date (check-in or check-out for
 * hotels) and writes the choice back into a Criteria object passed in through the arguments.
 * newInstance packs the arguments, onCreate unpacks them, and onCreateView builds the calendar,
 * wires the clicks, fills the header and asks for per-day prices. The isBack flag decides which
 * date a tap sets, and it is flipped between steps. Once a date is chosen, the criteria go to the
 * listener and the sheet closes; an outbound pick in normal mode first moves on to the return
 * step.
 */
package com.cyletro.app.modules.search_params.dialogs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyletro.app.R
import com.cyletro.app.app.Urls
import com.cyletro.app.calendar_lib.OnCalendarDaySelectetListener
import com.cyletro.app.databinding.DialogSelectDateBinding
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.dataclasses.DatePrice
import com.cyletro.app.interfaces.BaseObject
import com.cyletro.app.interfaces.IRequestDone
import com.cyletro.app.managers.ParseManager
import com.cyletro.app.managers.RequestManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.text.SimpleDateFormat
import java.util.Date

class SelectDateDialog : BottomSheetDialogFragment(), OnCalendarDaySelectetListener, IRequestDone {

    /**
     * Set only in onCreateView, and read with !! throughout, so every helper must run after the
     * view is inflated.
     */
    private var binding : DialogSelectDateBinding? = null
    /**
     * Read with !! in initCalendar and onDaySelected, so newInstance must be given a non-null
     * Criteria even though its parameter allows null.
     */
    private var criteria : Criteria? = null
    /**
     * True while the return (or check-out) date is being picked; the click handlers and
     * onDaySelected flip it to change steps.
     */
    private var isBack = false
    private var isDifficult = false
    private var isHotel = false
    /**
     * Mirrors the list last passed to the calendar; updatePrices replaces its contents.
     */
    private val prices = ArrayList<DatePrice>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        criteria = arguments?.getParcelable("CRITERIA")
        isBack = arguments?.getBoolean("IS_BACK") == true
        isDifficult = arguments?.getBoolean("IS_DIFFICULT") == true
        // This key must match the one written in newInstance, spelling included, or isHotel stays
        // false.
        isHotel = arguments?.getBoolean("IS_HOTEl") == true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogSelectDateBinding.inflate(inflater)
        initCalendar()
        setListeners()
        setupView()
        UIManager.setTypafaceByTag(binding!!.root as ViewGroup)
        getPrices()
        return binding!!.root
    }

    private fun setupView() {
        if (!isBack) {
            binding!!.tvTitle.text = if (!isHotel) "Туда" else "Заезд"
        } else {
            binding!!.tvTitle.text = if (!isHotel) "Обратно" else "Выезд"
        }

        // The one-way button appears only on the return step of a non-hotel search.
        if (isBack && !isHotel) {
            binding!!.tvBackTicket.visibility = View.VISIBLE
        } else {
            binding!!.tvBackTicket.visibility = View.GONE
        }

        setDates()
    }

    private fun setDates() {
        val sdf = SimpleDateFormat("dd MMMM")
        if (criteria?.dateTo != null) {
            binding!!.tvDateTo.text = sdf.format(criteria?.dateTo!!)
            binding!!.tvDateTo.setTextColor(0xFF0D0D0D.toInt())
        } else {
            binding!!.tvDateTo.text = if (!isHotel) "Туда" else "Заезд"
            binding!!.tvDateTo.setTextColor(0xFFB3B3B3.toInt())
        }
        if (criteria?.dateBack != null) {
            binding!!.tvDateBack.text = sdf.format(criteria?.dateBack!!)
            binding!!.tvDateBack.setTextColor(0xFF0D0D0D.toInt())
        } else {
            binding!!.tvDateBack.text = if (!isHotel) "Обратно" else "Выезд"
            binding!!.tvDateBack.setTextColor(0xFFB3B3B3.toInt())
        }
        // The field being edited gets the blue frame and the other gets the plain one.
        if (isBack) {
            binding!!.tvDateTo.setBackgroundResource(R.drawable.corners_0a0b183a_12dp_frame_eef0f6)
            binding!!.tvDateBack.setBackgroundResource(R.drawable.corners_0a0b183a_12dp_frame_blue)
        } else {
            binding!!.tvDateBack.setBackgroundResource(R.drawable.corners_0a0b183a_12dp_frame_eef0f6)
            binding!!.tvDateTo.setBackgroundResource(R.drawable.corners_0a0b183a_12dp_frame_blue)
        }
        // Complex searches pick a single date, so the return field is hidden.
        if (isDifficult) {
            binding!!.tvDateBack.visibility = View.GONE
        }
    }

    private fun setListeners() {
        binding!!.ivCloseDialog.setOnClickListener{
            dialog!!.dismiss()
        }
        // Drops the return date and sends the criteria at once, turning the search into one-way.
        binding!!.tvBackTicket.setOnClickListener {
            criteria!!.isBack = false
            criteria!!.dateBack = null
            setResult()
        }
        binding!!.tvDateTo.setOnClickListener {
            isBack = false
            setupView()
            initCalendar()
            // Prices are cleared before the new request, so prices for the other direction are not
            // shown while it runs.
            binding!!.calendar.setPrices(ArrayList())
            getPrices()
        }
        binding!!.tvDateBack.setOnClickListener {
            isBack = true
            initCalendar()
            setupView()
            binding!!.calendar.setPrices(ArrayList())
            getPrices()
        }
    }

    private fun initCalendar() {
        binding!!.calendar.setActivity(activity as Activity)
        binding!!.calendar.setListener(this)
        // Existing selections are cleared and then rebuilt from the criteria. With both dates set,
        // the calendar shows them as a range; with only one set, that date is selected alone.
        binding!!.calendar.clearDates()

        val minDate = Date(System.currentTimeMillis())
        // 365*24*60*60 is 31,536,000 as an Int, and the 1000L turns the product into a Long of
        // 31,536,000,000 ms, which an Int could not hold.
        val maxDate = Date(System.currentTimeMillis() + 365 * 24 * 60 * 60 * 1000L)
        if (criteria!!.dateBack != null && criteria!!.dateTo != null) {
            binding!!.calendar.selectDate(criteria!!.dateTo!!)
            binding!!.calendar.selectDateTwo(criteria!!.dateBack!!)
        } else if (criteria!!.dateBack != null) {
            binding!!.calendar.selectDate(criteria!!.dateBack!!)
        } else if (criteria!!.dateTo != null) {
            binding!!.calendar.selectDate(criteria!!.dateTo!!)
        }

        binding!!.calendar.setDateRange(minDate, maxDate)
        binding!!.calendar.generateMonths()
        binding!!.calendar.regenerateMonth()
        binding!!.calendar.notifyAdapter()
        // The calendar scrolls to the active page only on the outbound step with an outbound date
        // already set.
        if (!isBack && criteria!!.dateTo != null) {
            binding!!.calendar.setActivePage()
        }
    }

    override fun onDaySelected(date : Date, price : Int) {
        // A return date earlier than the outbound date becomes the new outbound date and clears
        // the return. Because isBack stays true here, the result is sent right away. For example,
        // with an outbound date of the 10th, tapping the 5th sends outbound 5th with no return
        // date.
        if (isBack && criteria!!.dateTo != null && criteria!!.dateTo!!.time > date.time) {
            criteria!!.dateTo = date
            criteria!!.dateBack = null
        } else if (isBack && criteria!!.dateTo != null && criteria!!.dateTo!!.time <= date.time) {
            criteria!!.dateBack = date
            criteria!!.isBack = true
        } else if (isBack) {
            criteria!!.dateBack = date
            criteria!!.isBack = true
        } else {
            criteria!!.dateTo = date
            criteria!!.isUserSelectDateFrom = true
            // An outbound date later than the existing return date drops the return date.
            if (criteria!!.dateBack != null && criteria!!.dateBack!!.time < date.time) {
                criteria!!.isBack = false
                criteria!!.dateBack = null
            }
        }
        if (isBack) {
            setResult()
        } else if (isDifficult) {
            setResult()
        }else {
            // On a normal search, an outbound pick goes straight on to the return step in the same
            // sheet instead of closing it.
            isBack = true
            binding!!.calendar.setPrices(ArrayList())
            initCalendar()
            getPrices()
            setupView()
        }
    }

    override fun onDaySelected(date : Date) {
        if (isBack && criteria!!.dateTo != null && criteria!!.dateTo!!.time > date.time) {
            criteria!!.dateTo = date
            criteria!!.dateBack = null
            // Unlike the priced overload, an earlier return tap here resets to the outbound step.
            // The branch below then moves to the return step again, so the sheet stays open.
            isBack = false
        } else if (isBack) {
            criteria!!.dateBack = date
            criteria!!.isBack = true
        } else {
            if (criteria!!.dateBack != null && criteria!!.dateBack!!.time < date.time) {
                criteria!!.dateBack = null
                criteria!!.isBack = false
            }
            criteria!!.dateTo = date
            criteria!!.isUserSelectDateFrom = true
        }
        if (isBack) {
            setResult()
        } else if (isDifficult) {
            setResult()
        }else {
            // The return step follows here, so the caller does not open it a second time.
            criteria!!.isUserSelectDateFrom = false
            isBack = true
            initCalendar()
            getPrices()
            setupView()
        }
    }

    /**
     * The listener is optional, but the dialog is dismissed in every case.
     */
    private fun setResult() {
        if (listener != null) {
            listener!!.onCriteriaUpdated(criteria!!)
        }
        dialog!!.dismiss()
    }

    private var listener : CriteriaUpdatedListener? = null

    fun setListener(listener: CriteriaUpdatedListener?) {
        this.listener = listener
    }

    companion object {
        /**
         * isDifficult and isHotel default to false, so callers that only pick flight dates can
         * leave them out.
         */
        fun newInstance(criteria: Criteria?, isBack : Boolean, isDifficult : Boolean = false, isHotel : Boolean = false) : SelectDateDialog {
            val dialog = SelectDateDialog()
            val bundle = Bundle()
            bundle.putBoolean("IS_BACK", isBack)
            bundle.putParcelable("CRITERIA", criteria)
            bundle.putBoolean("IS_DIFFICULT", isDifficult)
            bundle.putBoolean("IS_HOTEl", isHotel)
            dialog.arguments = bundle
            return dialog
        }
    }

    private fun getPrices() {
        // No request is made for hotels, complex searches or missing airport codes; an empty list
        // clears any prices already shown.
        if (isHotel || isDifficult || criteria?.to?.code == null || criteria?.from?.code == null) {
            updatePrices(ArrayList())
        } else {
            RequestManager.getWithOkHttp(requireActivity() as Activity?, this, Urls.GET_PRICES + getRequestParams(), false)
        }
    }

    private fun getRequestParams(): String {
        // On the return step the two airports swap roles, because the trip runs from the
        // destination back to the origin.
        var result = if (isBack) {
            "?departure_airport_iata_code=" + criteria?.to?.code + "&arrival_airport_iata_code=" + criteria?.from?.code
        } else {
            "?departure_airport_iata_code=" + criteria?.from?.code + "&arrival_airport_iata_code=" + criteria?.to?.code
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // The request covers the calendar's whole range, today through one year ahead, formatted
        // like 2024-03-05.
        result += "&calendar_date_start=" + sdf.format(binding?.calendar?.getmMinDate()) + "&calendar_date_end=" + sdf.format(binding?.calendar?.getmMaxDate())
        // Authorized users with a corporate e-mail use a separate channel token
        result += "&channel_token=" + if (UIManager.isAutorized(context) && UIManager.isCorpEmail(context)) "YOUR_CORP_CHANNEL_TOKEN" else "YOUR_CHANNEL_TOKEN"

        return result
    }

    private fun updatePrices(objects: ArrayList<DatePrice>) {
        prices.clear()
        prices.addAll(objects)
        binding!!.calendar.setPrices(objects)
    }

    override fun actionAfterResponse(response: String, url: String) {
        // The parsed list comes back through actionAfterParse with the list parameter.
        ParseManager.parse(this, url, response, true)
    }

    override fun actionAfterParse(baseObject: BaseObject, url: String) {}

    /**
     * A null list leaves the current prices in place. Each parsed object is cast to DatePrice, so
     * any other type in the list would throw.
     */
    override fun actionAfterParse(objects: ArrayList<BaseObject>?, url: String) {
        if (objects != null) {
            val prices = ArrayList<DatePrice>()
            for (`object` in objects) {
                prices.add(`object` as DatePrice)
            }
            updatePrices(prices)
        }
    }

    override fun actionOnFail(code: Int, url: String) {}
}
