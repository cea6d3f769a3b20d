/*
 * A bottom-sheet fragment lets the user type a search term and pick a destination from the
 * results. Each text change cancels and re-posts a 500 ms delayed request through one shared
 * Handler and Runnable, so only a pause in typing reaches RequestManager. Responses return through
 * actionAfterResponse. It drops results whose "part" parameter no longer matches the field, parses
 * the rest through ParseManager, and caches raw bodies by term in mCash. The parsed
 * HotelDestination list feeds DestinationsAdapter. A tap writes the choice into Criteria, reports
 * it through CriteriaUpdatedListener and dismisses the sheet.
 */
package com.cyletro.app.modules.search_params.dialogs

import android.graphics.Rect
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
import com.cyletro.app.dataclasses.HotelDestination
import com.cyletro.app.interfaces.BaseObject
import com.cyletro.app.interfaces.IRequestDone
import com.cyletro.app.interfaces.OnDestinationSelectedListener
import com.cyletro.app.managers.LogManager
import com.cyletro.app.managers.ParseManager
import com.cyletro.app.managers.RequestManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener
import com.cyletro.app.modules.search_params.adapters.DestinationsAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.ArrayList
import java.util.HashMap

class SelectDestinationDialog : BottomSheetDialogFragment(), OnDestinationSelectedListener, IRequestDone {

    companion object {
        @JvmStatic
        fun newInstance(criteria: Criteria?, isArrival: Boolean): SelectDestinationDialog {
            // The flags travel in the fragment arguments Bundle, so they survive recreation;
            // onCreate reads them back under the same two keys.
            return SelectDestinationDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("IS_ARRIVAL", isArrival)
                    putParcelable("CRITERIA", criteria)
                }
            }
        }
    }

    private lateinit var binding: DialogSelectAirportBinding
    private var criteria: Criteria? = null
    /**
     * Holds the latest filtered result list; each parse replaces it wholesale and initList
     * rebuilds the adapter from it.
     */
    private var mDestinations: ArrayList<HotelDestination>? = null
    private var isArrival = false
    private var listener: CriteriaUpdatedListener? = null

    /**
     * The Handler and Runnable together debounce typing: the same Runnable instance must be both
     * posted and removed, so it is created once in onCreateView.
     */
    private var mHandler: Handler? = null
    private var mRunnable: Runnable? = null

    private var mAdapter: DestinationsAdapter? = null
    /**
     * Maps a search term, exactly as decoded from the request's "part" parameter, to the raw
     * response body; it is created lazily on the first response.
     */
    private var mCash: HashMap<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        criteria = arguments?.getParcelable("CRITERIA")
        // The comparison with true turns absent arguments into false, so a missing flag shows the
        // departure title.
        isArrival = arguments?.getBoolean("IS_ARRIVAL") == true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // Adjust soft keyboard behavior
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        binding = DialogSelectAirportBinding.inflate(inflater)
        setListeners()

        mRunnable = Runnable { getDestinationsByTerm() }

        setViews()

        mHandler = Handler()

        UIManager.setTypafaceByTag(binding.root)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view's parent is the sheet container, so the behavior is taken from it; with hiding
        // disabled, the sheet cannot be swiped away and closes through ivCloseDialog.
        if (view.parent != null) {
            val bottomSheet = view.parent as View
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.isHideable = false

            behavior.skipCollapsed = false
        }
    }

    private fun setViews() {
        if (isArrival) {
            binding.tvTitle.text = "Куда"
        } else {
            binding.tvTitle.text = "Откуда"
        }
    }

    private fun setListeners() {
        binding.ivClear.setOnClickListener {
            binding.etSearch.setText("")
        }

        binding.etSearch.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Cancelling the pending request first means fast typing, such as three keystrokes
                // within 500 ms, results in one request, for the final text only.
                mHandler!!.removeCallbacks(mRunnable!!)

                // Reuse a cached response for this term, otherwise request it after a short delay
                if (mCash != null && mCash!!.containsKey(binding.etSearch.getText().toString())) {
                    actionAfterResponse(
                        mCash!![binding.etSearch.getText().toString()]!!,
                        Urls.HOTEL_DESTINATION)
                } else {
                    mHandler!!.postDelayed(mRunnable!!, 500)
                }

                if (binding.etSearch.text.toString().length > 0) {
                    binding.ivClear.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space, so the search field does
                    // not shift when the text empties.
                    binding.ivClear.visibility = View.INVISIBLE
                }
            }
        })

        binding.ivCloseDialog.setOnClickListener {
            dialog!!.dismiss()
        }

        // Expand the sheet when the soft keyboard is shown
        binding.etSearch.getViewTreeObserver().addOnGlobalLayoutListener {
            val rect = Rect()
            binding.etSearch.getRootView().getWindowVisibleDisplayFrame(rect)
            val screenHeight = binding.etSearch.getRootView().getHeight()

            // The keyboard height is whatever the visible frame leaves below it; for example, a
            // 2000 px root with a visible bottom at 1200 gives 800, above the 300 threshold, so
            // the sheet expands.
            val keypadHeight = screenHeight - rect.bottom

            if (keypadHeight > screenHeight * 0.15) {
                val dialog = dialog as BottomSheetDialog?
                dialog?.apply {
                    val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
                    bottomSheet?.let {
                        BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }
        }
    }

    fun setListener(listener: CriteriaUpdatedListener?) {
        this.listener = listener
    }

    /**
     * The same criteria object, already changed by onDestinationSelected, is handed back before
     * the sheet closes.
     */
    private fun setResult() {
        listener?.onCriteriaUpdated(criteria!!)
        dialog!!.dismiss()
    }

    override fun actionAfterResponse(response: String, url: String) {
        val uri = Uri.parse(url)

        // Stale-response guard: a reply for "mo" arriving after the user typed "mos" is not shown,
        // because its part differs from the field text, though it is still cached below. The
        // comparison ignores case, and a url without "part" is parsed unconditionally.
        if (uri.getQueryParameter("part") != null) {
            if (uri.getQueryParameter("part").equals(binding.etSearch.getText().toString(), ignoreCase = true)) {
                ParseManager.parse(this, url, response, true)
            }
        } else {
            ParseManager.parse(this, url, response, true)
        }

        if (mCash == null) {
            mCash = HashMap()
        }

        // Only non-empty terms are cached, so an empty search is never answered from the map; the
        // key is the decoded parameter, which matches the raw field text used for lookup.
        if (uri.getQueryParameter("part") != null && uri.getQueryParameter("part")!!.isNotEmpty()) {
            mCash!![uri.getQueryParameter("part")!!] = response
        }
    }

    override fun actionAfterParse(objects: ArrayList<BaseObject>, url: String) {
        // Parsing delivers the list here, so each accepted response replaces the shown results.
        mDestinations = getDestinations(objects)
        initList()
    }

    override fun actionAfterParse(`object`: BaseObject, url: String) {  }

    override fun actionOnFail(code: Int, url: String) {  }

    fun getDestinationsByTerm() {
        // The term is percent-encoded and the locale is appended; the reply comes back to this
        // fragment through IRequestDone, and the delayed Runnable calls this on the main thread.
        RequestManager.getWithOkHttp(activity, this, Urls.HOTEL_DESTINATION + "part="+Uri.encode(binding.etSearch.text.toString())+"&lang="+UIManager.getLocale(activity),false)
    }

    /**
     * Keeps only HotelDestination entries, in their original order, and skips any other BaseObject
     * the parser returns.
     */
    private fun getDestinations(objects: ArrayList<BaseObject>): ArrayList<HotelDestination> {
        val destinations = ArrayList<HotelDestination>()

            for (i in 0 until objects.size) {
                if (objects[i] is HotelDestination) {
                    destinations.add(objects[i] as HotelDestination)
                }
            }

        return destinations
    }

    private fun initZero() {
        LogManager.log("INIT ZERO")
        actionAfterResponse("{ success: true, code: 0, pid: \"34199_20250228163201626771_ak_prod\", time: { execution: 0.039 }, data: [ { name: \"Москва\", iata: \"MOW\", longitude: null, latitude: null, airport_aggregation: \"MOW\", country: \"Россия\", country_iata: \"RU\", city_name: \"Москва\", iatacity: \"MOW\"}, { name: \"Пулково\", iata: \"LED\", longitude: 30.262, latitude: 59.8, airport_aggregation: \"LED\", country: \"Россия\", country_iata: \"RU\", city_name: \"Санкт-Петербург\", iatacity: \"LED\" }, { name: \"Сочи Интернешнл\", iata: \"AER\", longitude: 39.957, latitude: 43.45, airport_aggregation: \"AER\", country: \"Россия\", country_iata: \"RU\", city_name: \"Сочи (Адлер)\", iatacity: \"AER\" }, { name: \"Кольцово\", iata: \"SVX\", longitude: 60.803, latitude: 56.743, airport_aggregation: \"SVX\", country: \"Россия\", country_iata: \"RU\", city_name: \"Екатеринбург\", iatacity: \"SVX\"}, { name: \"Толмачево\", iata: \"OVB\", longitude: 82.651, latitude: 55.013, airport_aggregation: \"OVB\", country: \"Россия\", country_iata: \"RU\", city_name: \"Новосибирск\", iatacity: \"OVB\" }, { name: \"Аэропорт Стамбула\", iata: \"IST\", longitude: 28.815, latitude: 40.977, airport_aggregation: \"IST\", country: \"Турция\", country_iata: \"TR\", city_name: \"Стамбул\", iatacity: \"IST\" }, { name: \"Владивосток\", iata: \"VVO\", longitude: 132.148, latitude: 43.399, airport_aggregation: \"VVO\", country: \"Россия\", country_iata: \"RU\", city_name: \"Владивосток\", iatacity: \"VVO\" }, { name: \"Минск-2 Интернешнл\", iata: \"MSQ\", longitude: 28.031, latitude: 53.883, airport_aggregation: \"MSQ\", country: \"Беларусь\", country_iata: \"BY\", city_name: \"Минск\", iatacity: \"MSQ\" }, { name: \"Бишкек\", iata: \"FRU\", longitude: 74.478, latitude: 43.061, airport_aggregation: \"FRU\", country: \"Кыргызстан\", country_iata: \"KG\",city_name: \"Бишкек\", iatacity: \"FRU\" }, { name: \"Международный Аэропорт Ташкент\", iata: \"TAS\", longitude: 69.281, latitude: 41.258, airport_aggregation: \"TAS\", country: \"Узбекистан\", country_iata: \"UZ\", city_name: \"Ташкент\", iatacity: \"TAS\" }] }", Urls.HOTEL_DESTINATION + "part=")
    }

    private fun initList() {
        // A response can arrive after the fragment has left its activity; the list is then left
        // untouched, because the layout manager needs that activity as its context.
        if (activity != null) {
            mAdapter = DestinationsAdapter(mDestinations!!, this)
            binding.rvAirports.setAdapter(mAdapter)
            binding.rvAirports.setLayoutManager(LinearLayoutManager(activity))
        }
    }

    override fun onDestinationSelected(destination: HotelDestination?) {
        // When criteria is null, the choice is discarded, but setResult is still reached.
        criteria?.let {
            it.setHotelDestination(destination)
        }

        setResult()
    }
}
