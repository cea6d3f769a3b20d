/*
 * Shows a flight search form that edits an ordered list of Criteria, one per route segment, and
 * starts a search from them. onCreateView opens the database, seeds the list from the last stored
 * search or from one blank criteria, wires click listeners and renders through setViews. setViews
 * draws either the fixed one-segment form or one SearchParamsViewController per segment. The
 * dialogs and segment controllers report back through the listener methods, which change criterias
 * and call setViews again. search validates every segment, hands the URL built by
 * CriteriaToUrlHelper to MainActivity and stores the search, and addSearchHistoryViews lists up to
 * five distinct past searches that can be run again through searchByCriteria.
 */
package com.cyletro.app.modules.main.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import com.cyletro.app.R
import com.cyletro.app.databinding.FragmentNewSearchNewBinding
import com.cyletro.app.databinding.RowBannerBinding
import com.cyletro.app.databinding.RowSearchHistoryBinding
import com.cyletro.app.dataclasses.Banner
import com.cyletro.app.dataclasses.Criteria
import com.cyletro.app.managers.AnalyticsManager
import com.cyletro.app.managers.DBHelper
import com.cyletro.app.managers.DBManager
import com.cyletro.app.managers.DataManager
import com.cyletro.app.managers.ImageLoaderManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.main.activities.MainActivity
import com.cyletro.app.modules.main.activities.WebViewActivity
import com.cyletro.app.modules.search_params.ChaneCriteriasCountListener
import com.cyletro.app.modules.search_params.CriteriaToUrlHelper
import com.cyletro.app.modules.search_params.CriteriaUpdatedListener
import com.cyletro.app.modules.search_params.PassengersUpdatedListener
import com.cyletro.app.modules.search_params.dialogs.SelectAirportDialog
import com.cyletro.app.modules.search_params.dialogs.SelectDateDialog
import com.cyletro.app.modules.search_params.dialogs.SelectPassengersDialog
import com.cyletro.app.modules.search_params.view_controllers.SearchParamsViewController
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale


/**
 * Implements the three listener interfaces so the airport, date and passenger dialogs and the
 * segment controllers can be given this fragment as their callback target.
 */
class NewSearchFragment : Fragment(),
    CriteriaUpdatedListener,
    ChaneCriteriasCountListener,
    PassengersUpdatedListener {

    /**
     * Null until onCreateView inflates it; setViews and addSearchHistoryViews return early while
     * it is null, and the other view code reads it with !!.
     */
    private var binding: FragmentNewSearchNewBinding? = null

    /**
     * Opened in onCreateView through initDb and closed in onDestroy; it is used to read the last
     * search and to store new ones, while addSearchHistoryViews opens its own separate connection.
     */
    private lateinit var mDB: SQLiteDatabase

    /**
     * Route segments in order; index 0 is the segment that the single-segment form shows and the
     * dialogs edit. After onCreateView it holds at least one item, and much of the code reads
     * criterias[0] without checking the size.
     */
    private val criterias:ArrayList<Criteria> = ArrayList()
    /**
     * Rebuilt on every multi-segment render so that index i belongs to criterias[i], which
     * validateCriteria relies on when it marks errors.
     */
    private val searchParamsViewControllers: ArrayList<SearchParamsViewController> = ArrayList()

    /**
     * Created again on every search from the current criterias.
     */
    private lateinit var urlHelper: CriteriaToUrlHelper

    /**
     * The order matters: initDb must run before createNewCriteria reads the last search from mDB,
     * and the listeners and typefaces are applied before setViews fills the texts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentNewSearchNewBinding.inflate(inflater)
        initDb()
        createNewCriteria()
        setListeners()
        UIManager.setTypafaceByTag(binding!!.root)
        setViews()
        return binding!!.root
    }

    /**
     * Rebuilds the history strip each time the fragment comes back, so searches stored by search()
     * show up.
     */
    override fun onResume() {
        super.onResume()
        addSearchHistoryViews()
    }

    /**
     * The initialisation check covers the case where onCreateView never ran and mDB was never
     * assigned.
     */
    override fun onDestroy() {
        if (::mDB.isInitialized && mDB.isOpen) mDB.close()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        addSearchHistoryViews()
    }

    /**
     * Only the first segment is replaced by the criteria the dialog returns, and then the form is
     * redrawn.
     */
    override fun onCriteriaUpdated(criteria: Criteria) {
        criterias[0] = criteria
        setViews()
    }

    /**
     * Passenger counts and class apply to the whole route, so every segment takes the dialog's
     * values, not just the first.
     */
    override fun onPassengersUpdated(criteria: Criteria) {
        for (cr in criterias) {
            cr.adultsCount = criteria.adultsCount
            cr.kidsCount = criteria.kidsCount
            cr.infantsCount = criteria.infantsCount
            cr.classType = criteria.classType
        }

        setViews()
    }

    /**
     * Any connection that is already open is closed first, so calling this again does not leave
     * two connections open.
     */
    private fun initDb() {
        if (::mDB.isInitialized && mDB.isOpen) mDB.close()
        try {
            mDB = DBHelper(activity).writableDatabase
        } catch (e: SQLiteDatabaseLockedException) {
            // retry until the database is no longer locked
            initDb()
        }
    }

    private fun setListeners() {
        binding!!.ivReplaceAirports.setOnClickListener {
            replaceCities()
        }
        binding!!.rlFrom.setOnClickListener {
            onCityFromClick()
        }
        binding!!.rlTo.setOnClickListener {
            onCityToClick()
        }
        binding!!.rlDateTo.setOnClickListener {
            onDateToClick()
        }
        binding!!.rlDateBack.setOnClickListener {
            onDateBackClick()
        }
        binding!!.rlPassengers.setOnClickListener {
            onPassengersClick()
        }
        binding!!.tvSearch.setOnClickListener {
            search()
        }
        binding!!.ivClearBackDate.setOnClickListener {
            criterias[0].dateBack = null
            setViews()
        }
        binding!!.rlAddSegment.setOnClickListener {
            if (criterias.size > 1) {
                toSingleCity()
            }else {
                toMultiCity()
            }

        }
    }

    /**
     * When the origin has a city, the label reads "title, code"; for example, a city titled Paris
     * with code CDG gives "Paris, CDG". Without a city, only the code is shown. Resetting the
     * background to the plain drawable also clears a red frame left by validateCriteria.
     */
    private fun setDestFromInfo() {
        val from = criterias[0].from
        if (from != null) {
            if (from.city != null) {
                binding!!.tvCityFrom.text = from.city.title + ", "
            } else {
                binding!!.tvCityFrom.text = ""
            }

            // append adds the code after whatever text the branch above left.
            binding!!.tvCityFrom.append(from.code)
            binding!!.tvCityFrom.setTextColor(Color.parseColor("#0D0D0D"))

            binding!!.rlFrom.setBackgroundResource(R.drawable.corners_white_12dp)
        } else {
            binding!!.tvCityFrom.setTextColor(Color.parseColor("#B3B3B3"))
            binding!!.tvCityFrom.setText(R.string.point_of_departure)
        }
    }

    /**
     * Follows the same rules as setDestFromInfo, but builds the label in one expression.
     */
    private fun setDestToInfo() {
        val to = criterias[0].to
        if (to != null) {
            binding!!.tvCityTo.text = (if (to.city != null) to.city.title + ", " else "") + to.code
            binding!!.tvCityTo.setTextColor(Color.parseColor("#0D0D0D"))

            binding!!.rlTo.setBackgroundResource(R.drawable.corners_white_12dp)
        } else {
            binding!!.tvCityTo.setTextColor(Color.parseColor("#B3B3B3"))
            binding!!.tvCityTo.setText(R.string.point_of_arrival)
        }
    }

    /**
     * Shows the day and month followed by the weekday name from UIManager; the left-rounded
     * background fits next to the return-date field, which uses the right-rounded one.
     */
    private fun setDateToInfo() {
        if (criterias[0].dateTo != null) {
            val date_to = criterias[0].dateTo
            val sdf = SimpleDateFormat("dd MMMM")
            binding!!.tvDateTo.text = sdf.format(date_to) + ", " + UIManager.getDayOfWeekName(date_to)
            binding!!.tvDateTo.setTextColor(Color.parseColor("#0D0D0D"))

            binding!!.rlDateTo.setBackgroundResource(R.drawable.corners_white_12dp_left)
        } else {
            binding!!.tvDateTo.setTextColor(Color.parseColor("#B3B3B3"))
            binding!!.tvDateTo.setText(getString(R.string.`when`))
        }
    }

    /**
     * The clear button sets dateBack to null and calls setViews, which lands in the else branch
     * and puts back the placeholder text and color.
     */
    private fun setDateBackInfo() {
        if (criterias[0].dateBack != null) {
            val date_back = criterias[0].dateBack
            val sdf = SimpleDateFormat("dd MMMM")
            binding!!.tvDateBack.text = sdf.format(date_back) + ", " + UIManager.getDayOfWeekName(date_back)
            binding!!.tvDateBack.setTextColor(Color.parseColor("#0D0D0D"))

            binding!!.rlDateBack.setBackgroundResource(R.drawable.corners_white_12dp_right)
        } else {
            binding!!.tvDateBack.setTextColor(Color.parseColor("#B3B3B3"))
            binding!!.tvDateBack.setText(getString(R.string.back))
        }
    }



    /**
     * Shows the total passenger count plus the lowercased class name. For example, 2 adults, 1
     * kid, 0 infants and classType 1 give "3, " followed by the business string. Any classType
     * other than 0, 1, 2 or 4 leaves just the number.
     */
    private fun setPassengersInfo() {
        val criteria = criterias[0]

        binding!!.tvPasCount.text = "" + (criteria.adultsCount + criteria.kidsCount + criteria.infantsCount)

        if (criteria.classType == 1) {
            binding!!.tvPasCount.append(", " + getString(R.string.business).lowercase(Locale.getDefault()))
        }
        if (criteria.classType == 0) {
            binding!!.tvPasCount.append(", " + getString(R.string.economy).lowercase(Locale.getDefault()))
        }
        if (criteria.classType == 2) {
            binding!!.tvPasCount.append(", " + getString(R.string.first).lowercase(Locale.getDefault()))
        }
        if (criteria.classType == 4) {
            binding!!.tvPasCount.append(", " + getString(R.string.premium).lowercase(Locale.getDefault()))
        }
    }

    /**
     * isArrival is false for the departure airport; onCityToClick passes true.
     */
    private fun onCityFromClick() {
        startCityDialog(false)
    }

    private fun onCityToClick() {
        startCityDialog(true)
    }

    /**
     * The tag lookup keeps a second date dialog from opening on a repeated tap. The third argument
     * tells the dialog whether the route has more than one segment.
     */
    private fun onDateToClick() {
        if (requireActivity().supportFragmentManager.findFragmentByTag(SELECT_DATE_TO_DIALOG_TAG) == null) {
            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val dialogFragment = SelectDateDialog.newInstance(criterias[0], false, criterias.size > 1)
            dialogFragment.setListener(this)
            dialogFragment.show(ft, SELECT_DATE_TO_DIALOG_TAG)
        }
    }

    /**
     * Opens the same dialog with the return-date flag set; no segment-count argument is passed,
     * since the return field exists only in the single-segment form.
     */
    private fun onDateBackClick() {
        if (requireActivity().supportFragmentManager.findFragmentByTag(SELECT_DATE_BACK_DIALOG_TAG) == null) {

            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val dialogFragment = SelectDateDialog.newInstance(criterias[0], true)
            dialogFragment.setListener(this)
            dialogFragment.show(ft, SELECT_DATE_BACK_DIALOG_TAG)

        }
    }

    private fun onPassengersClick() {
        startSelectPassengersDialog()
    }


    /**
     * Swaps origin and destination of the first segment; a null side is swapped too, so an empty
     * field moves to the other side.
     */
    private fun replaceCities() {
        val from = criterias[0].from
        criterias[0].from = criterias[0].to
        criterias[0].to = from
        setViews()
    }


    /**
     * Nothing happens unless every segment passes validate. When online, it logs the event, clears
     * the stored passengers in DataManager and hands the URL and criterias to MainActivity.
     */
    private fun search() {
        if (validate()) {

            val inet = UIManager.isInternetConnected(activity)
            if (inet) {
                AnalyticsManager.logEvent(activity, "avia_search_button", HashMap())
                urlHelper = CriteriaToUrlHelper(criterias, "https://webview.flight-booking.example/avia/results/", requireActivity())
                DataManager.getInstance(activity).passengers = null
                (activity as MainActivity).choiseSearchFragment(urlHelper.getUrlFromCriteria(), criterias)
            } else {
                UIManager.showInternetError(activity as AppCompatActivity?)
            }
            // Runs whether or not the device is online, so offline attempts also enter the
            // history; a locked database only skips the insert.
            try {
                DBManager.insertSearch(mDB, criterias)
            } catch (e: SQLiteDatabaseLockedException) {
                //lock
            }
        }
    }


    /**
     * The same tag guard as the date dialogs keeps a single passengers dialog open at a time.
     */
    private fun startSelectPassengersDialog() {

        if (requireActivity().supportFragmentManager.findFragmentByTag(SELECT_PASSENGERS_DIALOG_TAG) == null) {

            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val dialogFragment = SelectPassengersDialog.newInstance(criterias[0])
            dialogFragment.listener = this
            dialogFragment.show(ft, SELECT_PASSENGERS_DIALOG_TAG)

        }
    }

    /**
     * Both city fields share one tag, so only one airport dialog can be open, whichever side was
     * tapped.
     */
    private fun startCityDialog(isArrival:Boolean) {

        if (requireActivity().supportFragmentManager.findFragmentByTag(SELECT_CITY_DIALOG_TAG) == null) {

            val ft = requireActivity().supportFragmentManager.beginTransaction()
            val dialogFragment = SelectAirportDialog.newInstance(criterias[0], isArrival)
            dialogFragment.setListener(this)
            dialogFragment.show(ft, SELECT_CITY_DIALOG_TAG)

        }
    }

    /**
     * Replaces the contents without redrawing, so the caller has to call setViews afterwards.
     */
    fun setCriterias(criterias: ArrayList<Criteria>) {
        this.criterias.clear()
        this.criterias.addAll(criterias)
    }

    /**
     * Safe to call before onCreateView, since it returns without drawing while binding is null.
     * With one segment it fills the fixed fields; with more it rebuilds the segment container from
     * scratch. The passenger summary is refreshed in both modes.
     */
    fun setViews() {
        if (binding == null) return

        if (criterias.size == 1) {
            binding!!.llOneCriteria.visibility = View.VISIBLE
            binding!!.llMultiCriteria.visibility = View.GONE
            // The label text flips between the two modes, while the rlAddSegment listener decides
            // the direction from criterias.size, not from this text.
            binding!!.tvMultiCity.text = "Составить сложный маршрут"

            setDestFromInfo()
            setDestToInfo()
            setDateToInfo()
            setDateBackInfo()
        } else {
            binding!!.llOneCriteria.visibility = View.GONE
            binding!!.llMultiCriteria.visibility = View.VISIBLE
            binding!!.tvMultiCity.text = "К простому маршруту"

            // Old views and controllers are cleared first, so controller indexes stay aligned with
            // criterias after segments are added or removed.
            binding!!.llMultiCriteria.removeAllViews()
            searchParamsViewControllers.clear()

            for (i in criterias.indices) {
                // Each controller gets its index and the total, so it can call back through
                // onAddCriteriaClick, onRemoveCriteriaClick and paramUpdated with that index.
                val criteriaViewController = SearchParamsViewController(getActivity() as AppCompatActivity, criterias[i], i, criterias.size, this)
                binding!!.llMultiCriteria.addView(criteriaViewController.getView())
                searchParamsViewControllers.add(criteriaViewController)
            }

        }

        setPassengersInfo()
    }

    /**
     * Uses the last stored search when there is one; otherwise it falls back to a single blank
     * criteria.
     */
    private fun createNewCriteria() {
        var searches: ArrayList<Criteria>? = DBManager.getLastSearch(mDB)
        if (searches != null && searches.size > 0)
            criterias.addAll(createNewCriteria(searches))
        else
            criterias.addAll(createNewCriteria(null))
    }

    /**
     * With null, it builds one criteria with 1 adult, 0 kids and 0 infants. Otherwise it changes
     * and returns the same Criteria objects, dropping dates that are already past; a return date
     * left without an outbound date is dropped too. For example, dateTo yesterday and dateBack
     * next week leave both null.
     */
    private fun createNewCriteria(criteriasArray: ArrayList<Criteria>?): ArrayList<Criteria> {
        val criterias = ArrayList<Criteria>()
        if (criteriasArray == null) {
            val criteria = Criteria()
            criteria.adultsCount = 1
            criteria.infantsCount = 0
            criteria.kidsCount = 0
            criterias.add(criteria)
        } else {
            for (criteria in criteriasArray) {
                val date_to = criteria.dateTo
                if (date_to != null) {
                    if (date_to.time < System.currentTimeMillis()) {
                        criteria.dateTo = null
                    }
                }
                val date_back = criteria.dateBack
                if (date_back != null) {
                    if (date_back.time < System.currentTimeMillis()) {
                        criteria.dateBack = null
                    }
                }
                if (criteria.dateTo == null) {
                    criteria.dateBack = null
                }
                criterias.add(criteria)
            }
        }
        return criterias
    }

    /**
     * Checks every segment instead of stopping at the first failure, so all invalid segments get
     * marked at once.
     */
    private fun validate(): Boolean {
        var result = true

        for (i in criterias.indices) {
            val criteriaIsValid = validateCriteria(i, criterias.size > 1)
            if (!criteriaIsValid) result = false
        }

        return result
    }

    /**
     * Each missing field shows the same toast, so several missing fields show it several times. In
     * single mode the field background gets a red frame; in multi mode the segment's controller
     * marks its own errors, which needs setViews to have built the controllers first.
     */
    private fun validateCriteria(number: Int, mulitRoute:Boolean): Boolean {
        var result = true
        val criteria = criterias[number]
        if (criteria.from == null) {
            UIManager.showToastShort(activity, "Заполните все поля")
            result = false
            if (!mulitRoute)
                binding!!.rlFrom.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)
        }
        if (criteria.to == null) {
            UIManager.showToastShort(activity, "Заполните все поля")
            result = false
            if (!mulitRoute)
                binding!!.rlTo.setBackgroundResource(R.drawable.corners_white_12dp_frame_red)

        }
        if (criteria.dateTo == null) {
            UIManager.showToastShort(activity, "Заполните все поля")
            if (!mulitRoute) {
                binding!!.rlDateTo.setBackgroundResource(R.drawable.corners_white_12dp_left_frame_red)
            }
            result = false
        }

        if (mulitRoute && !result)
            searchParamsViewControllers[number].setErrors()

        return result
    }

    /**
     * Used by history rows. Past dates are cleared through createNewCriteria before the search, so
     * a stale entry fails validation and the form shows the empty date.
     */
    fun searchByCriteria(criterias: ArrayList<Criteria>) {
        this.criterias.clear()
        this.criterias.addAll(createNewCriteria(criterias))
        setViews()
        search()
    }


    /**
     * Opens its own writable connection, reads all stored searches and closes it before any views
     * are built.
     */
    fun addSearchHistoryViews() {
        if (binding == null) return

        binding!!.svSearchHistory.visibility = View.VISIBLE
        val historyDb = DBHelper(activity).writableDatabase
        val searches = DBManager.getSearches(historyDb)
        historyDb.close()
        if (searches.size == 0) {
            binding!!.svSearchHistory.visibility = View.GONE
            return
        }
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding!!.llSearchHistory.removeAllViews()

        // Leading spacer 24dp wide, converted to pixels by density; for example, density 2.0 gives
        // 48px.
        val view1 = View(activity)
        view1.layoutParams = LinearLayout.LayoutParams((24*resources.displayMetrics.density).toInt(), 1)
        binding!!.llSearchHistory.addView(view1)

        // keep at most 5 distinct searches
        val uniqueSearches = ArrayList<ArrayList<Criteria>>()
        // Duplicates are found with equals on the Criteria lists; the first occurrence wins and
        // the order from getSearches is kept.
        for (s in searches) {
            var unique = true
            for (s2 in uniqueSearches) {
                if (s.equals(s2)) {
                    unique = false
                    break
                }
            }
            if (unique) {
                uniqueSearches.add(s)
                if (uniqueSearches.size == 5)
                    break
            }
        }
        val sdf = SimpleDateFormat("dd MMM")
        for (i in uniqueSearches.indices) {
            val s = uniqueSearches[i]
            val binding =  RowSearchHistoryBinding.inflate(inflater)
            var text = ""
            var dateText = java.lang.StringBuilder()
            var classText = ""
            var pasText = ""
            for (i2 in s.indices) {
                val cr = s[i2]

                // A one-segment search shows names, with "to - back" dates when isBack and
                // dateBack are set. A multi-segment search shows codes joined by commas and
                // outbound dates joined by " - ", for example "AAA → BBB, BBB → CCC".
                if (s.size == 1) {
                    text = cr.from!!.name + " \u2192 " + cr.to!!.name
                    dateText.append(sdf.format(cr.dateTo))
                    if (cr.isBack && cr.dateBack != null) {
                        dateText.append(" - ").append(sdf.format(cr.dateBack))
                    }
                } else {
                    if (i2 > 0) {
                        text += ", "
                        dateText.append(" - ")
                    }
                    dateText.append(sdf.format(cr.dateTo))
                    text += cr.from!!.code + " \u2192 " + cr.to!!.code
                }

                // Class and passengers are taken from the first segment only, because every
                // segment carries the same values.
                if (i2 == 0) {
                    if (cr.classType == 1) classText = getString(R.string.business_class)
                    if (cr.classType == 0) classText = getString(R.string.economy_class)
                    if (cr.classType == 2) classText = getString(R.string.first_class)
                    if (cr.classType == 4) classText = getString(R.string.premium_class)
                    pasText = getPasString(cr.adultsCount, cr.kidsCount, cr.infantsCount)
                }
            }
            binding.tvDestination.text = text
            binding.tvPassengers.text = dateText
            if (dateText.isNotEmpty())
                binding.tvPassengers.append(", ")
            binding.tvPassengers.append(pasText)
            binding.tvPassengers.append(", $classText")
            val cr = s[0]
            val date_to = cr.dateTo
            // The arrow is shown only while the first segment's outbound time has not passed.
            if (date_to!!.time >= System.currentTimeMillis()) {
                binding.ivArrow.visibility = View.VISIBLE
            } else {
                binding.ivArrow.visibility = View.GONE
            }

            // Tapping a row runs the search again with the stored list through searchByCriteria.
            binding.root.setOnClickListener { v -> searchByCriteria(s) }

            this.binding!!.llSearchHistory.addView(binding.root)

            // Spacer after each row is 8dp, and 32dp after the last one as a trailing margin.
            var px = (8*resources.displayMetrics.density).toInt()
            if (uniqueSearches.size - 1 == i) px = (32*resources.displayMetrics.density).toInt()
            val view = View(activity)
            view.layoutParams = LinearLayout.LayoutParams(px, 1)
            this.binding!!.llSearchHistory.addView(view)
        }
    }

    /**
     * Builds a short passenger summary from Russian abbreviations: the kids abbreviation changes
     * only for exactly one child, and zero kids or infants are left out. For example, (2, 0, 1)
     * gives "2" with the adult abbreviation, then ", 1" with the infant one.
     */
    private fun getPasString(adultCount: Int, kidCount: Int, infantCount: Int): String {
        var pasText = "$adultCount взр."
        if (kidCount > 0) {
            pasText += ", $kidCount "
            if (kidCount == 1)
                pasText += "реб."
            else
                pasText += "дет."
        }
        if (infantCount > 0)
            pasText += ", $infantCount млд."
        return pasText
    }

    /**
     * Allows at most three segments. The new segment goes right after the tapped one, copies its
     * passengers and class, starts at its destination, and the tapped segment loses its return
     * date.
     */
    override fun onAddCriteriaClick(number: Int) {
        if (criterias.size < 3) {
            val cr = createNewCriteria(null)
            criterias[number].dateBack = null
            cr[0].adultsCount = criterias[number].adultsCount
            cr[0].kidsCount = criterias[number].kidsCount
            cr[0].infantsCount = criterias[number].infantsCount
            cr[0].classType = criterias[number].classType
            cr[0].from = criterias[number].to
            criterias.add(number + 1, cr[0])
            setViews()
        } else {
            UIManager.showToastShort(activity, "Нельзя добавить более 3-х сегментов")
        }
    }

    /**
     * Turns the single form into two segments, where the second starts where the first ends; the
     * first segment's return date is dropped.
     */
    fun toMultiCity() {
        val cr = createNewCriteria(null)
        criterias[0].dateBack = null
        cr[0].adultsCount = criterias[0].adultsCount
        cr[0].kidsCount = criterias[0].kidsCount
        cr[0].infantsCount = criterias[0].infantsCount
        cr[0].classType = criterias[0].classType
        cr[0].from = criterias[0].to
        criterias.add(1, cr[0])
        setViews()
    }

    /**
     * The last segment's destination and outbound date become the first segment's destination and
     * return date, then every segment after the first is removed. For example, A→B plus B→C on the
     * 10th becomes A→C returning on the 10th.
     */
    fun toSingleCity() {
        if (criterias.size > 1) {
            val criteria = criterias[criterias.size - 1]
            criterias[0].dateBack = criteria.dateTo
            criterias[0].to = criteria.to
        }
        while (criterias.size > 1) {
            criterias.removeAt(1)
        }
        setViews()
    }

    /**
     * No minimum-size check is made here.
     */
    override fun onRemoveCriteriaClick(number: Int) {
        criterias.removeAt(number)
        setViews()
    }

    /**
     * Copies passengers and class from the edited segment number to all others. Then, for each
     * pair i<j where the later segment departs before the earlier one, it clears the date of the
     * segment that was not just edited, or clears i's date when j is the edited one. For example,
     * dates 10 and 5 with segment 1 edited clear segment 0's date. It redraws only when something
     * changed.
     */
    override fun paramUpdated(number: Int) {
        var isUpdated = false
        val crOld = criterias[number]

        for (i in criterias.indices) {
            if (crOld.adultsCount != criterias[i].adultsCount) {
                criterias[i].adultsCount = crOld.adultsCount
                isUpdated = true
            }
            if (crOld.kidsCount != criterias[i].kidsCount) {
                criterias[i].kidsCount = crOld.kidsCount
                isUpdated = true
            }
            if (crOld.infantsCount != criterias[i].infantsCount) {
                criterias[i].infantsCount = crOld.infantsCount
                isUpdated = true
            }
            if (crOld.classType != criterias[i].classType) {
                criterias[i].classType = crOld.classType
                isUpdated = true
            }
            if (criterias[i].dateTo != null) {
                for (j in i + 1 until criterias.size) {
                    if (criterias[i].dateTo != null && criterias[j].dateTo != null && criterias[j].dateTo!!.time < criterias[i].dateTo!!.time) {
                        if (j != number) {
                            criterias[j].dateTo = null
                        } else {
                            criterias[i].dateTo = null
                        }
                        isUpdated = true
                    }
                }
            }
        }
        if (isUpdated) setViews()
    }

    /**
     * Receives the result of WebViewActivity, opened from a banner with request code 0, and passes
     * the returned URL to MainActivity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_URL && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("URL")) {
                (requireActivity() as MainActivity).startActivityFromUrl(data.getStringExtra("URL"))
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Redraws when the fragment is shown again, so criteria changes made while it was hidden
        // appear.
        if (!hidden) setViews()
    }

    /**
     * Pager adapter for banners; instantiateItem inflates a page for each position, and
     * destroyItem removes it.
     */
    inner class BannersAdapter(private val context:Activity?, private val banners:ArrayList<Banner>):PagerAdapter(){

        override fun getCount(): Int {
            return banners.size
        }

        override fun getPageWidth(position: Int): Float {
            // With several banners, each page takes 96% of the width, so the next one shows at the
            // edge.
            return if (count > 1) 0.96f else 1f
        }
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val banner = banners[position]
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding:RowBannerBinding = RowBannerBinding.inflate(inflater)
            // Uses mobileImage and falls back to mobileUri when it is empty.
            var uri = banner.mobileImage
            if (uri!!.isEmpty()) uri = banner.mobileUri
            ImageLoaderManager.displayImageWithBackground(activity, uri, binding.iv, null, null)
            container.addView(binding.root)
            // Only banners with an external link react to taps; the link opens in WebViewActivity
            // with code 0, so onActivityResult can handle the result.
            binding.iv.setOnClickListener { v ->
                if (!TextUtils.isEmpty(banner.externalLink)) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("URL", banner.externalLink)
                    startActivityForResult(intent, 0)
                }
            }
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        /**
         * instantiateItem returns the root view itself, so an identity check is enough.
         */
        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view === item
        }
    }

    /**
     * These tags let each dialog be found in the fragment manager, which blocks duplicates.
     */
    companion object {
        private const val SELECT_DATE_TO_DIALOG_TAG = "selectDateToDialog"
        private const val SELECT_DATE_BACK_DIALOG_TAG = "selectDateBackDialog"
        private const val SELECT_PASSENGERS_DIALOG_TAG = "selectPassengersDialog"
        private const val SELECT_CITY_DIALOG_TAG = "selectCityDialog"

        /**
         * Must match the 0 passed to startActivityForResult in BannersAdapter.
         */
        private const val REQUEST_URL = 0
    }

}
