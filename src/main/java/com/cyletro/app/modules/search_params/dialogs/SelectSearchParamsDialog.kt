/*
 * A bottom sheet that edits a flight search made of one or more route segments and starts the
 * search. Child dialogs for airports, dates and passengers call back through the listener
 * interfaces. Each callback writes into criterias and calls setViews. setViews redraws either the
 * single-segment layout or one view controller per segment. search validates every segment, passes
 * a URL from CriteriaToUrlHelper to MainActivity, saves the search through mDB and dismisses the
 * sheet. Segment 0 feeds the single layout and is the criteria passed to every child dialog.
 */
package com.cyletro.app.modules.search_params.dialogs

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction

import com.cyletro.app.R
import com.cyletro.app.databinding.DialogSelectSearchParamsBinding
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.managers.AnalyticsManager
import com.cyletro.app.managers.DBHelper
import com.cyletro.app.managers.DBManager
import com.cyletro.app.managers.DataManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.main.activities.MainActivity
import com.cyletro.app.modules.search_params.ChaneCriteriasCountListener
import com.cyletro.app.modules.search_params.CriteriaToUrlHelper
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener
import com.cyletro.app.modules.search_params.PassengersUpdatedListener
import com.cyletro.app.modules.search_params.view_controllers.SearchParamsViewController
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class SelectSearchParamsDialog : BottomSheetDialogFragment(), CriteriaUpdatedListener,
    ChaneCriteriasCountListener, PassengersUpdatedListener {

    /**
     * Assigned only inside search, just before it is read, so no other method may touch it.
     */
    private lateinit var urlHelper: CriteriaToUrlHelper
    /**
     * Segments in route order. Most methods index [0] directly, so the list must never be empty
     * while the view exists.
     */
    private val criterias = ArrayList<Criteria>()
    /**
     * Rebuilt on every multi-segment setViews, so index i always belongs to criterias[i].
     * validateCriteria relies on that to mark errors on the right segment.
     */
    private val searchParamsViewControllers = ArrayList<SearchParamsViewController>()
    /**
     * Null until onCreateView. Every view method dereferences it with !!, so those methods must
     * only run while the view exists.
     */
    private var binding: DialogSelectSearchParamsBinding? = null
    /**
     * Opened in onCreateView and closed in onDestroyView. The isInitialized check covers a view
     * destroyed before the database was opened.
     */
    private lateinit var mDB: SQLiteDatabase

    //region lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        criterias.clear()
        // Expects the list that newInstance stored under "CRITERIA". The !! throws if the
        // arguments or the key are missing. Each item is stored through copy().
        arguments?.getParcelableArrayList<Criteria>("CRITERIA")!!.forEach {
            criterias.add(it.copy())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DialogSelectSearchParamsBinding.inflate(inflater)
        // Opened before listeners are set, so the search button can always write to mDB.
        initDb()
        setListeners()
        UIManager.setTypafaceByTag(binding!!.root as ViewGroup)
        // Runs last, after inflation and typeface setup, because it fills views from binding.
        setViews()

        return binding!!.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onDestroyView() {
        if (::mDB.isInitialized) mDB.close()
        super.onDestroyView()
    }

    override fun onCriteriaUpdated(criteria: Criteria) {
        // The returned object replaces segment 0 outright, so any edit a child dialog made becomes
        // the stored state.
        criterias[0] = criteria
        setViews()

        // The flag lives on the object now stored as segment 0. It is cleared before the
        // return-date picker opens so a later update does not reopen that picker.
        if (criteria.isUserSelectDateFrom) {
            criteria.isUserSelectDateFrom = false
            onDateBackClick()
        }
    }

    // Retries until the database is no longer locked
    private fun initDb() {
        try {
            mDB = DBHelper(activity).writableDatabase
        } catch (e: SQLiteDatabaseLockedException) {
            initDb()
        }
    }

    private fun setListeners() {
        binding!!.ivReplaceAirports.setOnClickListener { replaceCities() }
        binding!!.rlFrom.setOnClickListener { onCityFromClick() }
        binding!!.rlTo.setOnClickListener { onCityToClick() }
        binding!!.rlDateTo.setOnClickListener { onDateToClick() }
        binding!!.rlDateBack.setOnClickListener { onDateBackClick() }
        binding!!.rlPassengers.setOnClickListener { onPassengersClick() }
        binding!!.tvSearch.setOnClickListener { search() }
        // Clearing the return date turns the trip into one-way. The redraw then shows the
        // placeholder text.
        binding!!.ivClearBackDate.setOnClickListener {
            criterias[0].setDateBack(null)
            setViews()
        }
        // Adds a segment right after segment 0.
        binding!!.rlAddSegment.setOnClickListener { onAddCriteriaClick(0) }
    }

    //endregion

    //region Setup views

    private fun setDestFromInfo() {
        // With a city the label reads title, comma, code. For example, title "Riga" and code "RIX"
        // give "Riga, RIX". Without a city only the code is shown.
        val dest = criterias[0].from
        if (dest != null) {
            if (dest.city != null) binding!!.tvCityFrom.text = dest.city!!.title + ", "
            else binding!!.tvCityFrom.text = ""
            binding!!.tvCityFrom.append(dest.getCode())
            binding!!.tvCityFrom.setTextColor(-0xf2f2f3)
            binding!!.rlFrom.setBackgroundResource(R.drawable.corners_white_12dp)
        } else {
            binding!!.tvCityFrom.setTextColor(-0x4c4c4d)
            binding!!.tvCityFrom.setText(R.string.point_of_departure)
        }
    }

    private fun setDestToInfo() {
        val dest = criterias[0].getTo()
        if (dest != null) {
            if (dest.city != null) binding!!.tvCityTo.text = dest.city!!.title + ", "
            else binding!!.tvCityTo.text = ""
            binding!!.tvCityTo.append(dest.getCode())
            binding!!.tvCityTo.setTextColor(-0xf2f2f3)
            binding!!.rlTo.setBackgroundResource(R.drawable.corners_white_12dp)
        } else {
            binding!!.tvCityTo.setTextColor(-0x4c4c4d)
            binding!!.tvCityTo.setText(R.string.point_of_arrival)
        }
    }

    private fun setDateToInfo() {
        if (criterias[0].getDateTo() != null) {
            val date = criterias[0].getDateTo()
            // No locale is passed, so SimpleDateFormat uses the default locale. A date prints as
            // "05 March" followed by the day name from UIManager.
            val month = SimpleDateFormat("dd MMMM")
            binding!!.tvDateTo.text =
                month.format(date) + ", " + UIManager.getDayOfWeekName(date!!)
            binding!!.tvDateTo.setTextColor(-0xf2f2f3)
            binding!!.rlDateTo.setBackgroundResource(R.drawable.corners_white_12dp_left)
        } else {
            binding!!.tvDateTo.setTextColor(-0x4c4c4d)
            binding!!.tvDateTo.setText(getString(R.string.`when`))
        }
    }

    /**
     * Mirrors setDateToInfo, but it uses the right-rounded background so the two date fields form
     * one pair.
     */
    private fun setDateBackInfo() {
        if (criterias[0].getDateBack() != null) {
            val date = criterias[0].getDateBack()
            val month = SimpleDateFormat("dd MMMM")
            binding!!.tvDateBack.text =
                month.format(date) + ", " + UIManager.getDayOfWeekName(date!!)
            binding!!.tvDateBack.setTextColor(-0xf2f2f3)
            binding!!.rlDateBack.setBackgroundResource(R.drawable.corners_white_12dp_right)
        } else {
            binding!!.tvDateBack.setTextColor(-0x4c4c4d)
            binding!!.tvDateBack.setText(getString(R.string.back))
        }
    }

    private fun setPassengersInfo() {
        val criteria = criterias[0]
        // The label starts with the total head count. For example, 2 adults, 1 kid and 0 infants
        // give "3". A lowercase class name is then appended for classType 0, 1, 2 or 4. Any other
        // value gets no suffix.
        binding!!.tvPasCount.text =
            "" + (criteria.adultsCount + criteria.kidsCount + criteria.infantsCount)
        if (criteria.classType == 1) binding!!.tvPasCount.append(", " + getString(R.string.business).lowercase(
            Locale.getDefault()
        ))
        if (criteria.classType == 0) binding!!.tvPasCount.append(", " + getString(R.string.economy).lowercase(
            Locale.getDefault()
        ))
        if (criteria.classType == 2) binding!!.tvPasCount.append(", " + getString(R.string.first).lowercase(
            Locale.getDefault()
        ))
        if (criteria.classType == 4) binding!!.tvPasCount.append(", " + getString(R.string.premium).lowercase(
            Locale.getDefault()
        ))
    }

    //endregion

    //region Actions

    private fun onCityFromClick() {
        startCityDialog(false)
    }

    private fun onCityToClick() {
        startCityDialog(true)
    }

    private fun onDateToClick() {
        // The tag lookup stops repeated taps from stacking a second date dialog.
        if (requireActivity().supportFragmentManager.findFragmentByTag("selectDateToDialog") == null) {
            val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()

            val dialog =
                SelectDateDialog.newInstance(criterias[0], false, criterias.size > 1)
            dialog.setListener(this)

            dialog.show(ft, "selectDateToDialog")
        }
    }

    private fun onDateBackClick() {
        if (requireActivity().supportFragmentManager.findFragmentByTag("selectDateBackDialog") == null) {
            val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()

            val dialog =
                SelectDateDialog.newInstance(criterias[0], true)
            dialog.setListener(this)

            dialog.show(ft, "selectDateBackDialog")
        }
    }

    private fun onPassengersClick() {
        startSelectPassengersDialog()
    }

    private fun replaceCities() {
        // Swaps origin and destination through a temporary value, then redraws both labels.
        val tempDest = criterias[0].from
        criterias[0].from = criterias[0].getTo()
        criterias[0].setTo(tempDest)
        setViews()
    }

    private fun search() {
        // validate checks every segment first. If it fails, nothing is sent, saved or dismissed.
        if (validate()) {

            if (UIManager.isInternetConnected(activity)) {
                AnalyticsManager.logEvent(activity, "avia_search_button", HashMap())

                // The helper gets the full segment list, so multi-segment routes go into one URL.
                urlHelper = CriteriaToUrlHelper(criterias, "https://webview.flight-booking.example/avia/results/", requireActivity())
                DataManager.getInstance(activity).setPassengers(null)

                (activity as MainActivity).choiseSearchFragment(urlHelper.getUrlFromCriteria(), criterias)

                // newSearchFragmet can be null, so it only receives the criteria when it exists.
                if ((activity as MainActivity).newSearchFragmet != null )
                    (activity as MainActivity).newSearchFragmet.setCriterias(criterias)
            } else {
                UIManager.showInternetError(activity as AppCompatActivity?)
            }

            // Runs outside the connectivity check, so the search is saved even offline. A locked
            // database is ignored so the sheet still closes.
            try {
                DBManager.insertSearch(mDB, criterias)
            } catch (ignored: SQLiteDatabaseLockedException) {
            }

            // Reached whenever validation passes, including when only the internet error was
            // shown.
            dismiss()
        }
    }


    //endregion

    //region dialogs

    private fun startSelectPassengersDialog() {

        if (requireActivity().supportFragmentManager.findFragmentByTag("selectPassengersDialog") == null) {
            val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            val dialog = SelectPassengersDialog.newInstance(criterias[0])

            dialog.listener = this
            dialog.show(ft, "selectPassengersDialog")
        }
    }

    private fun startCityDialog(isArrival: Boolean) {
        // Origin and destination share one tag, so only one airport dialog can be open at a time.
        if (requireActivity().supportFragmentManager.findFragmentByTag("selectCityDialog") === null) {
            val ft: FragmentTransaction = requireActivity().supportFragmentManager.beginTransaction()
            val dialog = SelectAirportDialog.newInstance(criterias[0], isArrival)

            dialog.setListener(this)
            dialog.show(ft, "selectCityDialog")
        }
    }

    //endregion

    private fun setViews() {
        // One segment uses the fixed layout. Several segments use a list built from
        // SearchParamsViewController instances.
        if (criterias.size == 1) {
            binding!!.llOneCriteria.visibility = View.VISIBLE
            binding!!.llMultiCriteria.visibility = View.GONE

            setDestFromInfo()
            setDestToInfo()
            setDateToInfo()
            setDateBackInfo()
        } else {
            binding!!.llOneCriteria.visibility = View.GONE
            binding!!.llMultiCriteria.visibility = View.VISIBLE
            // Old rows and controllers are both cleared before the rebuild so their indices stay
            // aligned with criterias.
            binding!!.llMultiCriteria.removeAllViews()
            searchParamsViewControllers.clear()

            for (i in criterias.indices) {
                val viewController =
                    SearchParamsViewController(activity as AppCompatActivity, criterias[i], i, criterias.size, this)
                binding!!.llMultiCriteria.addView(viewController.getView())
                searchParamsViewControllers.add(viewController)
            }
        }

        // The passenger label shows in both layouts because counts are kept equal across segments.
        setPassengersInfo()
    }

    //region Multicitrias

    private fun createNewCriteria(criterias: ArrayList<Criteria>?): ArrayList<Criteria> {
        // With null input it returns one blank criteria with 1 adult, 0 kids and 0 infants.
        // Otherwise it changes the given objects in place and returns them in a new list. A past
        // departure date is cleared. A return date is cleared when it is past or when the
        // departure date is missing. For example, a departure of yesterday becomes null, so its
        // return date is cleared too.
        val res = ArrayList<Criteria>()
        if (criterias == null) {
            val criteria = Criteria()

            criteria.adultsCount = 1
            criteria.infantsCount = 0
            criteria.kidsCount = 0

            res.add(criteria)
        } else {
            for (criteria in criterias) {
                if (criteria.dateTo != null && criteria.dateTo.time < System.currentTimeMillis()) criteria.dateTo =
                    null
                if ((criteria.dateBack != null && criteria.dateBack.time < System.currentTimeMillis()) || criteria.dateTo == null) criteria.dateBack =
                    null
                res.add(criteria)
            }
        }


        return res
    }

    private fun validate(): Boolean {
        var result = true
        // Every segment is checked without stopping at the first failure, so all invalid fields
        // get marked.
        for (i in criterias.indices) {
            val localResult = validateCriteria(i, criterias.size > 1)
            if (!localResult) result = false
        }

        return result
    }

    /**
     * For a single route, the fixed layout backgrounds turn red. For several segments, the
     * matching view controller shows the errors, so controllers must already exist from setViews.
     * A toast appears for each missing origin, destination or departure date.
     */
    private fun validateCriteria(number: Int, multiRoute: Boolean): Boolean {
        val criteria = criterias[number]
        var result = true

        if (criteria.from == null) {
            UIManager.showToastShort(activity, "Заполните все поля")
            if (!multiRoute) binding!!.rlFrom.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)
            result = false
        }

        if (criteria.getTo() == null) {
            UIManager.showToastShort(activity, "Заполните все поля")
            if (!multiRoute) binding!!.rlTo.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)
            result = false
        }

        if (criteria.getDateTo() == null) {
            UIManager.showToastShort(activity, "Заполните все поля")
            if (!multiRoute) binding!!.rlDateTo.setBackgroundResource(R.drawable.corners_white_12dp_left_frame_red)
            result = false
        }

        if (multiRoute && !result) searchParamsViewControllers[number].setErrors()

        return result
    }

    /**
     * Replaces all segments, redraws and searches at once. The view and mDB must already exist.
     */
    fun searchByCriteria(criterias: ArrayList<Criteria>?) {
        this.criterias.clear()
        this.criterias.addAll(createNewCriteria(criterias))
        setViews()
        search()
    }

    //Mluticriteria listeners
    override fun onAddCriteriaClick(number: Int) {
        // Caps the route at 3 segments. The new segment copies passenger counts and class and
        // starts at the previous segment's destination. The return date of segment number is
        // cleared. For example, A→B at index 0 gains a segment from B at index 1.
        if (criterias.size < 3) {
            val newCriterias = createNewCriteria(null)

            criterias[number].setDateBack(null)

            newCriterias[0].adultsCount = criterias[number].adultsCount
            newCriterias[0].setKidsCount(criterias[number].kidsCount)
            newCriterias[0].infantsCount = criterias[number].infantsCount
            newCriterias[0].setClassType(criterias[number].classType)
            newCriterias[0].from = criterias[number].getTo()


            criterias.add(number + 1, newCriterias[0])
            setViews()
        } else UIManager.showToastShort(activity, "Нельзя добавить более 3-х сегментов")
    }

    override fun onRemoveCriteriaClick(number: Int) {
        // Removes the segment and redraws with no size guard. The layout switches to single when
        // one segment is left.
        criterias.removeAt(number)
        setViews()
    }

    /**
     * Copies the passenger counts and class of segment number to every segment. It then looks at
     * each pair i<j where the later segment departs before the earlier one and clears one date.
     * The later segment's date is cleared unless it is the edited one. In that case the earlier
     * date is cleared. For example, with segment 0 on the 10th and segment 1 on the 8th, editing
     * segment 1 clears segment 0's date.
     */
    override fun paramUpdated(number: Int) {
        val criteria = criterias[number]
        var wasChanged = false

        for (i in criterias.indices) {
            if (criteria.adultsCount != criterias[i].adultsCount) {
                wasChanged = true
                criterias[i].adultsCount = criteria.adultsCount
            }
            if (criteria.kidsCount != criterias[i].kidsCount) {
                wasChanged = true
                criterias[i].kidsCount = criteria.kidsCount
            }
            if (criteria.infantsCount != criterias[i].infantsCount) {
                wasChanged = true
                criterias[i].infantsCount = criteria.infantsCount
            }
            if (criteria.classType != criterias[i].classType) {
                wasChanged = true
                criterias[i].classType = criteria.classType
            }

            if (criterias[i].dateTo != null) {
                for (j in i + 1 until criterias.size) {
                    if (criterias[i].dateTo != null && criterias[j].dateTo != null && criterias[j].dateTo.time < criterias[i].dateTo.time) {
                        wasChanged = true
                        if (j != number) criterias[j].dateTo = null else criterias[i].dateTo =
                            null
                    }
                }
            }
        }

        // Redraws only when a count, class or date actually changed.
        if (wasChanged) setViews()
    }

    //endregion

    companion object {

        /**
         * Packs the list under the key that onCreate reads back.
         */
        fun newInstance(criterias: ArrayList<Criteria>): SelectSearchParamsDialog {

            val dialog = SelectSearchParamsDialog()
            val bundle = Bundle()
            bundle.putParcelableArrayList("CRITERIA", criterias)
            dialog.arguments = bundle
            return dialog
        }

    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 0 is handled. A RESULT_OK reply that carries a "URL" extra is passed
        // to MainActivity to open.
        if (requestCode == 0) {
            if (resultCode == AppCompatActivity.RESULT_OK) {
                if (data != null && data.hasExtra("URL")) {
                    (requireActivity() as MainActivity).startActivityFromUrl(
                        data.getStringExtra(
                            "URL"
                        )
                    )
                }
            }
        }
    }

    /**
     * Passenger counts and class are kept the same in every segment, so one update is applied to
     * all of them before the redraw.
     */
    override fun onPassengersUpdated(criteria: Criteria) {
        for (thisCriteria in criterias) {
            thisCriteria.adultsCount = criteria.adultsCount
            thisCriteria.kidsCount = criteria.kidsCount
            thisCriteria.infantsCount = criteria.infantsCount
            thisCriteria.classType = criteria.classType
        }

        setViews()
    }
}
