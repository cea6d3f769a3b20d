/*
 * Shows a bottom sheet where the user types a place name and picks a departure or arrival airport
 * for a Criteria passed in through the newInstance arguments. Each edit cancels any pending
 * lookup. It then either replays a cached raw response for that exact text or schedules
 * getAirportByTerm 500 ms later. Responses pass through actionAfterResponse to ParseManager, and
 * the list form of actionAfterParse fills the RecyclerView with the Destination items, falling
 * back to a built-in response when an empty search yields nothing usable. Tapping a row writes the
 * choice into criteria, reports it to the registered CriteriaUpdatedListener and closes the sheet.
 */
package com.cyletro.app.modules.search_params.dialogs

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyletro.app.R
import com.cyletro.app.app.Urls
import com.cyletro.app.databinding.DialogSelectAirportBinding
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.dataclasses.Destination
import com.cyletro.app.dataclasses.ErrorObject
import com.cyletro.app.interfaces.BaseObject
import com.cyletro.app.interfaces.IRequestDone
import com.cyletro.app.managers.LogManager
import com.cyletro.app.managers.ParseManager
import com.cyletro.app.managers.RequestManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener
import com.cyletro.app.modules.search_params.OnCitySelectedListener
import com.cyletro.app.modules.search_params.adapters.AirportAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class SelectAirportDialog : BottomSheetDialogFragment(), OnCitySelectedListener, IRequestDone {

    private lateinit var binding: DialogSelectAirportBinding
    private var criteria: Criteria? = null
    /**
     * Selects which end of the trip a pick fills: true writes criteria.to, false writes
     * criteria.from.
     */
    private var isArrival = false
    private var listener: CriteriaUpdatedListener? = null
    private var mDestinations: ArrayList<Destination>? = null
    private var mAdapter: AirportAdapter? = null
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null
    /**
     * Raw response bodies keyed by the exact search text they were requested for; the map is
     * created on the first response and only non-empty terms are stored, so returning to an empty
     * box always schedules a new request.
     */
    private var mCash: HashMap<String, String>? = null

    companion object {
        @JvmStatic
        fun newInstance(criteria: Criteria?, isArrival: Boolean): SelectAirportDialog {
            val fragment = SelectAirportDialog()
            // Values go into the arguments bundle so onCreate can read them back when the fragment
            // is created.
            fragment.arguments = Bundle().apply {
                putBoolean("IS_ARRIVAL", isArrival)
                putParcelable("CRITERIA", criteria)
            }
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            criteria = getParcelable("CRITERIA")
            isArrival = getBoolean("IS_ARRIVAL")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Lets the window shrink when the soft keyboard opens instead of being covered by it.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        binding = DialogSelectAirportBinding.inflate(inflater)
        setListeners()
        // A single Runnable instance is kept so removeCallbacks in the text watcher can cancel
        // exactly the lookup posted earlier.
        mRunnable = Runnable { getAirportByTerm() }
        setViews()
        // Must exist before the first text edit, because afterTextChanged dereferences it with !!.
        mHandler = Handler()
        UIManager.setTypafaceByTag(binding.root as ViewGroup)
        // First request uses the current text, normally empty, so the sheet opens with the
        // empty-search results.
        getAirportByTerm()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (view.parent != null) {
            val parent = view.parent as View
            val bottomSheetBehavior = BottomSheetBehavior.from(parent)
            // The sheet cannot be hidden by dragging it down.
            bottomSheetBehavior.isHideable = false
            bottomSheetBehavior.skipCollapsed = false
        }
    }

    private fun setViews() {
        if (isArrival)
            binding.tvTitle.text = "Куда"
        else
            binding.tvTitle.text = "Откуда"
    }

    private fun setListeners() {
        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
        }

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // Debounce: typing m, o and s less than 500 ms apart cancels the first two posts,
                // so only the request for mos is sent.
                mHandler!!.apply {
                    removeCallbacks(mRunnable!!)
                    // reuse a cached response for this term, otherwise request after a short pause
                    if (mCash != null && mCash!!.containsKey(binding.etSearch.text.toString())) {
                        actionAfterResponse(mCash!![binding.etSearch.text.toString()]!!, Urls.GET_AIRPORTS)
                    } else
                        postDelayed(mRunnable!!, 500)
                }
                // The clear icon is shown only while there is text to clear.
                if (binding.etSearch.text.toString().isNotEmpty())
                    binding.ivClear.visibility = View.VISIBLE
                else
                    binding.ivClear.visibility = View.INVISIBLE
            }
        })
        binding.ivCloseDialog.setOnClickListener {
            dialog!!.dismiss()
        }
        // Runs on every layout pass of the window, so the keyboard check repeats whenever the
        // keyboard appears or the layout changes.
        binding.etSearch.getViewTreeObserver().addOnGlobalLayoutListener {
            val r = android.graphics.Rect()
            binding.etSearch.rootView.getWindowVisibleDisplayFrame(r)
            val screenHeight: Int = binding.etSearch.rootView.height
            val keypadHeight = screenHeight - r.bottom
            // Keyboard height is the root height minus the bottom of the visible frame; e.g. a
            // root of 2000 px and a frame bottom of 1200 px give 800 px, above the 300 px
            // threshold, so the sheet is forced to expanded.
            if (keypadHeight > screenHeight * 0.15) {
                // keyboard is opened
                val dialog = dialog as BottomSheetDialog?
                val sheetInternal: View? = dialog?.findViewById(R.id.design_bottom_sheet)
                if (sheetInternal != null) {
                    BottomSheetBehavior.from(sheetInternal).setState(BottomSheetBehavior.STATE_EXPANDED)
                }
            }
        }
    }

    fun setListener(listener: CriteriaUpdatedListener?) {
        this.listener = listener
    }

    private fun setResult() {
        // Requires criteria to be non-null; the listener is optional, but the dialog is dismissed
        // either way.
        listener?.onCriteriaUpdated(criteria!!)
        dialog!!.dismiss()
    }

    override fun actionAfterResponse(response: String, url: String) {
        var uri = Uri.parse(url)


        // A response whose part value no longer matches the search text, ignoring case, is not
        // parsed, so a late reply for an earlier keystroke cannot overwrite the list for the
        // current one.
        if (uri.getQueryParameter("part") != null) {
            if (uri.getQueryParameter("part").equals(binding.etSearch.text.toString(), true)) {
                ParseManager.parse(
                    this,
                    url,
                    response,
                    true
                )

            }
        } else {
            // A url without a part parameter is parsed unconditionally.
            ParseManager.parse(
                this,
                url,
                response,
                true
            )
        }

        if (mCash == null) {
            mCash = HashMap()
        }

        // Caching happens even for discarded stale responses, so going back to that earlier text
        // later reuses the body without a request.
        if (uri.getQueryParameter("part") != null) {
            if (uri.getQueryParameter("part")!!.isNotEmpty())
                mCash!![uri.getQueryParameter("part")!!] = response
        }
    }

    override fun actionAfterParse(`object`: BaseObject, url: String) {
    }

    override fun actionAfterParse(objects: ArrayList<BaseObject>, url: String) {
        LogManager.log("actionAfterParse ${objects.size}")
        // An empty result or a lone ErrorObject triggers the fallback only while the search box is
        // empty; with text present, execution falls through and getDestinations returns an empty
        // list, which clears the rows.
        if (objects.isEmpty() || objects.size==1&&objects[0] is ErrorObject){
            if (binding.etSearch.text.length == 0) {
                initZero()
                return
            }
        }
        mDestinations = getDestinations(objects)
        initList()

    }

    override fun actionOnFail(code: Int, url: String) {
    }

    /**
     * Public so mRunnable can call it; the term is URL-encoded and the app locale is sent as lang.
     */
    fun getAirportByTerm() {
        RequestManager.getWithOkHttp(
            activity, this,
            Urls.GET_AIRPORTS + "part=" + Uri.encode(binding.etSearch.text.toString()) + "&lang=${UIManager.getLocale(activity)}", false
        )
    }

    /**
     * Keeps only Destination items in their original order and drops any other BaseObject, such as
     * an ErrorObject.
     */
    private fun getDestinations(objects: ArrayList<BaseObject>): ArrayList<Destination> {
        var destinations = ArrayList<Destination>()
        for (i in 0 until objects.size) {
            if (objects[i] is Destination)
                destinations.add(objects[i] as Destination)
        }
        return destinations
    }

    private fun initZero() {
        LogManager.log("INIT ZERO")
        // Feeds a fixed JSON body back through actionAfterResponse with a url ending in an empty
        // part=, so it is handled like a server reply for the empty search and is not added to the
        // cache.
        actionAfterResponse("{ success: true, code: 0, pid: \"34199_20250228163201626771_ak_prod\", time: { execution: 0.039 }, data: [ { name: \"Москва\", iata: \"MOW\", longitude: null, latitude: null, airport_aggregation: \"MOW\", country: \"Россия\", country_iata: \"RU\", city_name: \"Москва\", iatacity: \"MOW\"}, { name: \"Пулково\", iata: \"LED\", longitude: 30.262, latitude: 59.8, airport_aggregation: \"LED\", country: \"Россия\", country_iata: \"RU\", city_name: \"Санкт-Петербург\", iatacity: \"LED\" }, { name: \"Сочи Интернешнл\", iata: \"AER\", longitude: 39.957, latitude: 43.45, airport_aggregation: \"AER\", country: \"Россия\", country_iata: \"RU\", city_name: \"Сочи (Адлер)\", iatacity: \"AER\" }, { name: \"Кольцово\", iata: \"SVX\", longitude: 60.803, latitude: 56.743, airport_aggregation: \"SVX\", country: \"Россия\", country_iata: \"RU\", city_name: \"Екатеринбург\", iatacity: \"SVX\"}, { name: \"Толмачево\", iata: \"OVB\", longitude: 82.651, latitude: 55.013, airport_aggregation: \"OVB\", country: \"Россия\", country_iata: \"RU\", city_name: \"Новосибирск\", iatacity: \"OVB\" }, { name: \"Аэропорт Стамбула\", iata: \"IST\", longitude: 28.815, latitude: 40.977, airport_aggregation: \"IST\", country: \"Турция\", country_iata: \"TR\", city_name: \"Стамбул\", iatacity: \"IST\" }, { name: \"Владивосток\", iata: \"VVO\", longitude: 132.148, latitude: 43.399, airport_aggregation: \"VVO\", country: \"Россия\", country_iata: \"RU\", city_name: \"Владивосток\", iatacity: \"VVO\" }, { name: \"Минск-2 Интернешнл\", iata: \"MSQ\", longitude: 28.031, latitude: 53.883, airport_aggregation: \"MSQ\", country: \"Беларусь\", country_iata: \"BY\", city_name: \"Минск\", iatacity: \"MSQ\" }, { name: \"Бишкек\", iata: \"FRU\", longitude: 74.478, latitude: 43.061, airport_aggregation: \"FRU\", country: \"Кыргызстан\", country_iata: \"KG\",city_name: \"Бишкек\", iatacity: \"FRU\" }, { name: \"Международный Аэропорт Ташкент\", iata: \"TAS\", longitude: 69.281, latitude: 41.258, airport_aggregation: \"TAS\", country: \"Узбекистан\", country_iata: \"UZ\", city_name: \"Ташкент\", iatacity: \"TAS\" }] }", Urls.GET_AIRPORTS+"part=")
    }

    private fun initList() {
        // Skipped when the fragment has no activity, since the layout manager needs a Context;
        // each result builds a new adapter that replaces the previous one.
        if (activity != null) {
            mAdapter = AirportAdapter(
                mDestinations!!, this
            )
            binding.rvAirports.adapter = mAdapter
            binding.rvAirports.layoutManager = LinearLayoutManager(activity as Context)
        }
    }

    override fun onCitySelected(city: Destination) {
        if (isArrival) {
            // A city whose code equals the departure's code, ignoring case, is refused with a
            // toast and the sheet stays open; e.g. with from already MOW, picking mow as the
            // arrival is rejected.
            if (criteria!!.from != null && criteria!!.from.city.code.equals(city.city.code,true)) {
                UIManager.showToastShort(activity, getString(R.string.select_airport_equals_error))
                return
            }
            criteria!!.to = city
            setResult()
        } else {
            // Same check for the departure side: it may not match the already chosen arrival city.
            if (criteria!!.to != null && criteria!!.to.city.code.equals(city.city.code,true)) {
                UIManager.showToastShort(activity, getString(R.string.select_airport_equals_error))
                return
            }
            criteria!!.from = city
            setResult()
        }

    }


}
