/*
 * Runs a three-tab notifications screen in one layout: subscriptions, stored pushes and banner
 * promos, each shown by toggling its section's visibility, with one shared empty-state panel that
 * any tab can fill. onCreateView opens the database, builds push rows from it, starts the banner
 * request through RequestManager and picks the first tab. The banner reply comes back through the
 * IRequestDone methods into ParseManager, then into actionAfterParse or actionOnFail, which fill
 * the pager. Subscriptions are fetched through PriceSubscriptionManager each time their tab opens,
 * and toggles, deletes and date edits report back through callbacks that may arrive after the view
 * is gone. Leaving the screen works by setting a result Intent on the host activity and finishing
 * it.
 */
package com.cyletro.app.modules.notifications

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteDatabaseLockedException
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter

import com.cyletro.app.R
import com.cyletro.app.app.Urls
import com.cyletro.app.databinding.FragmentNotificationsBinding
import com.cyletro.app.databinding.RowBannerBinding
import com.cyletro.app.databinding.ViewPriceSubscriptionItemBinding
import com.cyletro.app.databinding.ViewPriceSubscriptionSegmentBinding
import com.cyletro.app.databinding.ViewPushItemBinding
import com.cyletro.app.dataclasses.Banner
import com.cyletro.app.dataclasses.PriceSubscription
import com.cyletro.app.dataclasses.PriceSubscriptionSro
import com.cyletro.app.factorys.ProgressDialogBuilder
import com.cyletro.app.interfaces.BaseObject
import com.cyletro.app.interfaces.IRequestDone
import com.cyletro.app.managers.DBHelper
import com.cyletro.app.managers.DBManager
import com.cyletro.app.managers.ImageLoaderManager
import com.cyletro.app.managers.LogManager
import com.cyletro.app.managers.ParseManager
import com.cyletro.app.managers.PriceSubscriptionManager
import com.cyletro.app.managers.RequestManager
import com.cyletro.app.managers.SharedPrefManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.main.activities.WebViewActivity
import com.cyletro.app.modules.notifications.dialogs.PriceSubDeleteConfirmDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Экран «Уведомления». Три вкладки: «Подписки»,
 * «Уведомления» (входящие пуши) и «Промо».
 */
class NotificationsFragment : Fragment(), IRequestDone {

    /**
     * Opened in initDb during onCreateView and closed in onDestroyView; because it is lateinit,
     * onDestroyView checks isInitialized before closing.
     */
    private lateinit var db: SQLiteDatabase
    /**
     * Non-null only between onCreateView and onDestroyView, so every asynchronous callback
     * re-checks it (or isAdded) before touching views.
     */
    var binding: FragmentNotificationsBinding? = null
    /**
     * Null means the banner reply has not arrived yet, while an empty list means it arrived with
     * nothing usable; setPromoScreen relies on that difference.
     */
    private var banners: ArrayList<Banner>? = null
    /**
     * Handler and runnable form a fallback that dismisses the progress dialog if the banner reply
     * is late; every reply path and onDestroy remove the pending runnable.
     */
    private val progressHandler = Handler()
    private val progressRunnable = Runnable { ProgressDialogBuilder.dismiss() }
    /**
     * Kept so onDestroyView can dismiss a picker that is still open; its dismiss listener clears
     * it.
     */
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * True only while the subscriptions tab is selected; loads and deletes that finish later check
     * it so they never draw subscription content over another tab.
     */
    private var subscriptionsShown = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentNotificationsBinding.inflate(inflater)
        // initDb must run before initNotifications, which reads pushes from db.
        initDb()
        UIManager.setTypafaceByTag(binding!!.root)
        initNotifications(inflater)
        setListeners()
        // Starts the banner request now, so promo data may already be loading or present when the
        // user switches to that tab.
        getBanners()

        // После авторизации, открытой из «Подписок», сразу открываем подписки;
        // при новом пуше — уведомления, иначе — промо.
        if (activity?.intent?.getBooleanExtra("OPEN_SUBSCRIPTIONS_AFTER_LOGIN", false) == true) {
            // The extra is removed after use so a later recreation of this fragment from the same
            // intent does not jump to subscriptions again.
            activity?.intent?.removeExtra("OPEN_SUBSCRIPTIONS_AFTER_LOGIN")
            setSubscriptionsScreen()
        } else if (SharedPrefManager.getBool(activity, "NEW_PUSH")) {
            setPushesScreen()
        } else {
            setPromoScreen()
        }
        // The new-push flag is cleared only after being read above, so the next visit falls back
        // to promo unless another push sets it.
        SharedPrefManager.setBooll(activity, "NEW_PUSH", false)
        UIManager.setTypafaceByTag(binding!!.root)
        return binding!!.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 is the one BannersAdapter uses to open WebViewActivity; a RESULT_OK from
        // it is passed up unchanged and this screen closes.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            activity?.setResult(resultCode, data)
            activity?.finish()
        }
    }

    private fun initDb() {
        // If the writable database is locked, the readable one is opened instead, so the push list
        // can still be read.
        try {
            db = DBHelper(activity).writableDatabase
        } catch (e: SQLiteDatabaseLockedException) {
            db = DBHelper(activity).readableDatabase
        }
    }

    fun setListeners() {
        binding!!.tvPromo.setOnClickListener { setPromoScreen() }
        binding!!.tvPushes.setOnClickListener { setPushesScreen() }
        binding!!.tvSubscriptions.setOnClickListener { setSubscriptionsScreen() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending progress-dismiss run so it cannot fire after the fragment is destroyed.
        progressHandler.removeCallbacks(progressRunnable)
    }

    override fun onDestroyView() {
        // The picker is dismissed before binding is cleared because its callbacks update views
        // bound to this layout.
        datePickerDialog?.dismiss()
        datePickerDialog = null
        if (::db.isInitialized) db.close()
        binding = null
        super.onDestroyView()
    }

    // --- Промо (баннеры) ---

    private fun getBanners() {
        // If no reply has been handled within 10000 ms, progressRunnable dismisses the progress
        // dialog anyway.
        progressHandler.postDelayed(progressRunnable, 10000)
        RequestManager.getWithOkHttp(
            activity,
            this,
            Urls.BANNER_LIST,
            true
        )
    }

    override fun actionAfterResponse(response: String, url: String) {
        // The raw body is handed to ParseManager with this fragment as the target for the parsed
        // result.
        ParseManager.parse(this, url, response, true)
    }

    private fun setupViewPager() {
        // Returns quietly if the view is already destroyed, since a late reply can call this.
        val safe = binding ?: return
        if (banners.isNullOrEmpty()) {
            safe.vp.visibility = View.GONE
            safe.indicator.visibility = View.GONE
            return
        }
        safe.vp.visibility = View.VISIBLE
        // The page indicator is only useful with more than one banner, so it is hidden for a
        // single one.
        if (banners!!.size > 1) {
            safe.indicator.visibility = View.VISIBLE
        } else {
            safe.indicator.visibility = View.GONE
        }
        // Banners with neither a mobile nor a desktop image are removed in place, walking
        // backwards so removeAt does not shift indices still to be visited; for [A with image, B
        // none, C none], i=2 removes C, i=1 removes B, and A stays.
        for (i in banners!!.indices.reversed()) {
            val banner = banners!![i]
            val mobile = banner.mobileImage
            if (mobile.isNullOrEmpty()) {
                val desk = banner.desktopImage
                if (desk.isNullOrEmpty()) {
                    banners!!.removeAt(i)
                }
            }
        }
        // The adapter receives the same filtered list instance that the banners field holds.
        safe.vp.adapter = BannersAdapter(activity, banners!!)
        safe.indicator.setupWithViewPager(safe.vp)
    }

    override fun actionAfterParse(obj: BaseObject, url: String) {
        // A single parsed object carries no banners, so it only ends the progress state.
        progressHandler.removeCallbacks(progressRunnable)
        ProgressDialogBuilder.dismiss()
    }

    override fun actionAfterParse(objects: ArrayList<BaseObject>, url: String) {
        progressHandler.removeCallbacks(progressRunnable)
        ProgressDialogBuilder.dismiss()
        banners = ArrayList()
        // Each parsed item is cast to Banner; an object of any other type throws
        // ClassCastException here.
        for (i in objects.indices) {
            banners!!.add(objects[i] as Banner)
        }
        setupViewPager()
        // The empty panel is shown only if the promo tab is currently visible, so a late reply
        // never covers the pushes or subscriptions tab.
        if (banners!!.isEmpty() && binding?.llPromos?.visibility == View.VISIBLE) {
            showEmptyPromo()
        }
    }

    override fun actionOnFail(code: Int, url: String) {
        progressHandler.removeCallbacks(progressRunnable)
        ProgressDialogBuilder.dismiss()
        // A failed request is treated like an empty reply: the pager is hidden and, on the promo
        // tab, the empty panel appears.
        banners = ArrayList()
        setupViewPager()
        if (binding?.llPromos?.visibility == View.VISIBLE) {
            showEmptyPromo()
        }
    }

    /**
     * Declared inner so its click handler can call the fragment's startActivityForResult and reach
     * its activity.
     */
    inner class BannersAdapter(
        private val context: Activity?,
        private val banners: ArrayList<Banner>
    ) : PagerAdapter() {

        override fun getCount(): Int = banners.size

        /**
         * With several banners each page takes 96% of the width, so the edge of the next banner
         * shows; a single banner fills the whole width.
         */
        override fun getPageWidth(position: Int): Float = if (count > 1) 0.96f else 1f

        override fun instantiateItem(collection: ViewGroup, position: Int): Any {
            val banner = banners[position]
            // context is the fragment's activity passed in at construction; a null activity would
            // throw here.
            val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val binding = RowBannerBinding.inflate(inflater)
            val mobile = banner.mobileImage
            // The mobile image is preferred, and the desktop image is used when the mobile one is
            // null or empty; setupViewPager has already dropped banners that have neither.
            val imagePath = if (mobile.isNullOrEmpty()) banner.desktopImage else mobile
            ImageLoaderManager.displayImageWithBackground(activity, imagePath, binding.iv, null, null)
            collection.addView(binding.root)
            binding.iv.setOnClickListener {
                // Banners without an external link are not clickable; with one, the link opens
                // under request code 0, which onActivityResult handles.
                if (!TextUtils.isEmpty(banner.externalLink)) {
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("URL", banner.externalLink)
                    startActivityForResult(intent, 0)
                }
            }
            return binding.root
        }

        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            collection.removeView(view as View)
        }

        /**
         * instantiateItem returns the page view itself as its key, so identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean = view === any
    }

    // --- Таблы ---

    private fun selectTab(selected: TextView) {
        // The selected tab gets the white-text style and the other two get the unselected
        // background and text colour; any tab not passed in counts as unselected.
        val tabs = arrayOf(binding!!.tvSubscriptions, binding!!.tvPushes, binding!!.tvPromo)
        for (tab in tabs) {
            if (tab === selected) {
                tab.setBackgroundResource(R.drawable.corners_506296_8dp)
                tab.setTextColor(Color.WHITE)
            } else {
                tab.setBackgroundResource(R.drawable.corners_142c427c_8dp)
                tab.setTextColor(-0xaf9d6a)
            }
        }
    }

    fun setPushesScreen() {
        selectTab(binding!!.tvPushes)
        subscriptionsShown = false
        binding!!.rlEmpty.visibility = View.GONE
        binding!!.llSubscriptions.visibility = View.GONE
        binding!!.llPushes.visibility = View.VISIBLE
        binding!!.llPromos.visibility = View.GONE
        // initNotifications fills llPushes only once in onCreateView, so zero children means no
        // stored pushes.
        if (binding!!.llPushes.childCount == 0) {
            showEmptyPushes()
        }
    }

    fun setPromoScreen() {
        selectTab(binding!!.tvPromo)
        subscriptionsShown = false
        binding!!.rlEmpty.visibility = View.GONE
        binding!!.llSubscriptions.visibility = View.GONE
        binding!!.llPromos.visibility = View.VISIBLE
        binding!!.llPushes.visibility = View.GONE
        // While banners is still null the request is pending, so no empty panel is shown yet;
        // actionAfterParse or actionOnFail shows it later if this tab is still visible.
        if (banners != null && banners!!.isEmpty()) {
            showEmptyPromo()
        }
    }

    /**
     * Every open of this tab starts a fresh load, or shows the login prompt when the user is not
     * authorised.
     */
    fun setSubscriptionsScreen() {
        selectTab(binding!!.tvSubscriptions)
        subscriptionsShown = true
        binding!!.rlEmpty.visibility = View.GONE
        binding!!.llPushes.visibility = View.GONE
        binding!!.llPromos.visibility = View.GONE
        binding!!.llSubscriptions.visibility = View.VISIBLE
        if (!UIManager.isAutorized(activity)) {
            showAuthRequiredState()
        } else {
            loadSubscriptions()
        }
    }

    /** Неавторизованный пользователь: предлагаем войти и вернуться к подпискам. */
    private fun showAuthRequiredState() {
        showEmptyState(
            title = "Нужна авторизация",
            description = "Чтобы следить за ценой и управлять подписками, войдите в аккаунт",
            actionLabel = "Войти"
        ) { goToAuth() }
    }

    private fun showSubscriptionsError(code: Int) {
        // Code 0 is treated as no network; any other code gets the generic load-failure text, and
        // both offer a retry that reloads.
        val noInternet = code == 0
        showEmptyState(
            title = if (noInternet) "Нет соединения" else "Не удалось загрузить",
            description = if (noInternet)
                "Проверьте интернет и попробуйте снова"
            else
                "Попробуйте обновить чуть позже",
            actionLabel = "Повторить"
        ) { loadSubscriptions() }
    }

    /** Сессия протухла: чистим токен и показываем «нужна авторизация». true — событие обработано. */
    internal fun handleAuthExpired(code: Int): Boolean {
        // Only 401 counts as an expired session, and the token is cleared to an empty string; it
        // returns true even without an activity so callers still stop handling the error.
        if (code != 401) return false
        val act = activity ?: return true
        SharedPrefManager.setString(act, "TOKEN", "")
        showAuthRequiredState()
        return true
    }

    private fun goToAuth() {
        // The host activity receives both extras; OPEN_SUBSCRIPTIONS_AFTER_LOGIN is the same key
        // onCreateView reads from the activity intent.
        val intent = Intent()
        intent.putExtra("OPEN_AUTH", true)
        intent.putExtra("OPEN_SUBSCRIPTIONS_AFTER_LOGIN", true)
        activity?.setResult(Activity.RESULT_OK, intent)
        activity?.finish()
    }

    private fun loadSubscriptions() {
        val act = activity ?: return
        ProgressDialogBuilder.create()
        ProgressDialogBuilder.show(act)
        PriceSubscriptionManager.getSubscriptions(act, object : PriceSubscriptionManager.ListCallback {
            override fun onLoaded(subscriptions: List<PriceSubscription>) {
                ProgressDialogBuilder.dismiss()
                // The dialog is dismissed before the check, so it also closes when the view is
                // already gone.
                if (!isAdded || binding == null) return
                renderSubscriptions(subscriptions)
            }

            override fun onError(code: Int, message: String?) {
                ProgressDialogBuilder.dismiss()
                LogManager.log("PriceSub: ошибка загрузки [$code] $message")
                if (!isAdded || binding == null) return
                // Errors are checked in order: an expired session first, then whether the user has
                // left the tab, and only then is the error panel shown.
                if (handleAuthExpired(code)) return
                if (!subscriptionsShown) return
                showSubscriptionsError(code)
            }
        })
    }

    private fun renderSubscriptions(subscriptions: List<PriceSubscription>) {
        val act = activity ?: return
        val b = binding ?: return
        if (!subscriptionsShown) return
        // Old rows are removed first so repeated opens of the tab do not stack duplicate
        // subscriptions.
        b.llSubscriptionsList.removeAllViews()
        if (subscriptions.isEmpty()) {
            showEmptySubscriptions()
            return
        }
        // These restore the list views, since a previous empty or error panel may have hidden
        // them.
        b.rlEmpty.visibility = View.GONE
        b.llSubscriptions.visibility = View.VISIBLE
        b.tvSubscriptionsHeader.visibility = View.VISIBLE
        val inflater = LayoutInflater.from(act)
        for (sub in subscriptions) {
            // Inflated with attachToParent false so layout params come from the list, and the row
            // is added explicitly below.
            val itemBinding = ViewPriceSubscriptionItemBinding.inflate(inflater, b.llSubscriptionsList, false)
            bindSubscription(itemBinding, sub)
            UIManager.setTypafaceByTag(itemBinding.root)
            b.llSubscriptionsList.addView(itemBinding.root)
        }
    }

    private fun bindSubscription(itemBinding: ViewPriceSubscriptionItemBinding, sub: PriceSubscription) {
        // Only the displayed route gets an en dash; the raw route is still used for the segment
        // labels below.
        itemBinding.tvRoute.text = sub.sro.route.replace(" - ", " – ")
        itemBinding.tvPax.text = buildPaxText(sub.sro)

        val dates = sub.dates
        // The route is split on ", " to name each date leg; a leg without a matching name falls
        // back to its own route, for example a route of "A - B" with two dates labels the second
        // leg by dates[1].route.
        val names = sub.sro.route.split(", ")
        itemBinding.llSegments.removeAllViews()
        val inflater = LayoutInflater.from(itemBinding.root.context)
        for (i in dates.indices) {
            val segBinding = ViewPriceSubscriptionSegmentBinding.inflate(inflater, itemBinding.llSegments, false)
            segBinding.tvSegmentLabel.text = if (i < names.size) names[i] else dates[i].route
            segBinding.tvSegmentDate.text = formatDate(dates[i].date)
            // Stores the leg's position for the click handler that opens the date picker.
            val legIndex = i
            segBinding.flSegmentDate.setOnClickListener {
                onDateClick(sub, legIndex, segBinding.tvSegmentDate)
            }
            itemBinding.llSegments.addView(segBinding.root)
        }

        // The listener is removed before isChecked is set, so filling the row does not send a
        // setActive request.
        itemBinding.swActive.setOnCheckedChangeListener(null)
        itemBinding.swActive.isChecked = sub.isActive()
        tintSwitch(itemBinding)
        itemBinding.swActive.setOnCheckedChangeListener { _, isChecked ->
            onToggleActive(itemBinding, sub, isChecked)
        }

        itemBinding.tvDelete.setOnClickListener { onDeleteClick(itemBinding, sub) }
    }

    private fun tintSwitch(itemBinding: ViewPriceSubscriptionItemBinding) {
        val act = activity ?: return
        val colorRes = if (itemBinding.swActive.isChecked) R.color.price_sub_active else R.color.price_sub_inactive
        val color = ContextCompat.getColor(act, colorRes)
        // Бегунок всегда белый, цвет трека зависит от состояния
        itemBinding.swActive.thumbTintList = ColorStateList.valueOf(Color.WHITE)
        itemBinding.swActive.trackTintList = ColorStateList.valueOf(color)
    }

    private fun onToggleActive(itemBinding: ViewPriceSubscriptionItemBinding, sub: PriceSubscription, isChecked: Boolean) {
        val act = activity ?: return
        // The switch has already flipped when this runs, so it is tinted at once and disabled
        // until the server answers, which blocks a second request in flight.
        tintSwitch(itemBinding)
        itemBinding.swActive.isEnabled = false
        PriceSubscriptionManager.setActive(act, sub.id, isChecked, object : PriceSubscriptionManager.ActionCallback {
            override fun onSuccess() {
                if (!isAdded || binding == null) return
                // The local status is updated only after the server confirms, so a re-bind shows
                // the confirmed state.
                sub.status = if (isChecked) "active" else "disabled"
                itemBinding.swActive.isEnabled = true
            }

            override fun onError(code: Int, message: String?) {
                if (!isAdded || binding == null) return
                if (handleAuthExpired(code)) return
                // On failure the switch is reverted with its listener detached so the revert does
                // not send a new request, and then the listener is reattached.
                itemBinding.swActive.setOnCheckedChangeListener(null)
                itemBinding.swActive.isChecked = !isChecked
                tintSwitch(itemBinding)
                itemBinding.swActive.isEnabled = true
                itemBinding.swActive.setOnCheckedChangeListener { _, checked ->
                    onToggleActive(itemBinding, sub, checked)
                }
                val text = if (code == 0) "Нет соединения с интернетом"
                else "Не удалось изменить подписку"
                Toast.makeText(act, text, Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun onDeleteClick(itemBinding: ViewPriceSubscriptionItemBinding, sub: PriceSubscription) {
        // Showing a dialog after the state is saved would throw IllegalStateException, so the
        // click is ignored then.
        if (childFragmentManager.isStateSaved) return
        val dialog = PriceSubDeleteConfirmDialog()
        dialog.onConfirm = confirm@{
            val act = activity ?: return@confirm
            PriceSubscriptionManager.delete(act, sub.id, object : PriceSubscriptionManager.ActionCallback {
                override fun onSuccess() {
                    if (!isAdded || binding == null) return
                    // The row is removed only after the server confirms; when the last row goes
                    // and the tab is still shown, the empty panel replaces the list.
                    binding?.llSubscriptionsList?.removeView(itemBinding.root)
                    if (subscriptionsShown && binding?.llSubscriptionsList?.childCount == 0) {
                        showEmptySubscriptions()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    if (!isAdded || binding == null) return
                    if (handleAuthExpired(code)) return
                    val text = if (code == 0) "Нет соединения с интернетом"
                    else "Не удалось удалить подписку"
                    Toast.makeText(act, text, Toast.LENGTH_SHORT).show()
                }
            })
        }
        dialog.show(childFragmentManager, "price_sub_delete")
    }

    private fun onDateClick(sub: PriceSubscription, legIndex: Int, dateView: TextView) {
        val act = activity ?: return
        // Guards against an index that is no longer valid for sub.dates.
        if (legIndex >= sub.dates.size) return
        val leg = sub.dates[legIndex]
        val fmt = SimpleDateFormat(API_DATE, Locale.US)
        val cal = Calendar.getInstance()
        try {
            // The picker opens on the leg's current date; if that date does not parse, it opens on
            // today.
            fmt.parse(leg.date)?.let { cal.time = it }
        } catch (ignored: Exception) {}

        val dialog = DatePickerDialog(act, { _, year, month, day ->
            val newDate = Calendar.getInstance()
            // The picked day is set to midnight and turned back into the API format before it is
            // stored.
            newDate.set(year, month, day, 0, 0, 0)
            val newDateStr = fmt.format(newDate.time)
            val oldDate = leg.date
            // The leg is changed in place before the request, and the whole sub.dates list is
            // sent; on error the old string is put back in both the model and the view.
            leg.date = newDateStr
            dateView.text = formatDate(newDateStr)
            PriceSubscriptionManager.updateDates(act, sub.id, sub.dates,
                object : PriceSubscriptionManager.ActionCallback {
                    override fun onSuccess() {}
                    override fun onError(code: Int, message: String?) {
                        if (!isAdded || binding == null) return
                        if (handleAuthExpired(code)) return
                        leg.date = oldDate
                        dateView.text = formatDate(oldDate)
                        val text = if (code == 0) "Нет соединения с интернетом"
                        else "Не удалось изменить даты"
                        Toast.makeText(act, text, Toast.LENGTH_SHORT).show()
                    }
                })
        }, cal[Calendar.YEAR], cal[Calendar.MONTH], cal[Calendar.DAY_OF_MONTH])

        // Сегодня — нижняя граница; для транзитных дат — не раньше даты прошлого плеча
        var minMillis = System.currentTimeMillis() - 1000
        if (legIndex > 0) {
            try {
                fmt.parse(sub.dates[legIndex - 1].date)
                    ?.let { if (it.time > minMillis) minMillis = it.time }
            } catch (ignored: Exception) {}
        }
        dialog.datePicker.minDate = minMillis
        // maxDate is set to the next leg's date only when that date is not earlier than minDate,
        // so the picker never gets a maximum below its minimum.
        if (legIndex < sub.dates.size - 1) {
            try {
                fmt.parse(sub.dates[legIndex + 1].date)
                    ?.let { if (it.time >= minMillis) dialog.datePicker.maxDate = it.time }
            } catch (ignored: Exception) {}
        }
        // The field is cleared only if it still points to this dialog, so dismissing an older
        // picker cannot forget a newer one.
        dialog.setOnDismissListener { if (datePickerDialog === dialog) datePickerDialog = null }
        datePickerDialog = dialog
        dialog.show()
    }

    private fun buildPaxText(sro: PriceSubscriptionSro): String {
        // Zero counts and a blank class are left out; for 2 adults, 1 child, 0 infants and class
        // "econ" the result is "2 взр, 1 реб, econ".
        val parts = ArrayList<String>()
        if (sro.adults > 0) parts.add("${sro.adults} взр")
        if (sro.children > 0) parts.add("${sro.children} реб")
        if (sro.infants > 0) parts.add("${sro.infants} млад")
        if (sro.serviceClass.isNotEmpty()) parts.add(sro.serviceClass)
        return parts.joinToString(", ")
    }

    /** Дата из формата API для отображения в виде «d MMM, EE»; при ошибке разбора — как есть. */
    internal fun formatDate(date: String): String {
        return try {
            // A null parse result also returns the input unchanged; the output uses Russian month
            // and weekday names whatever the device locale is.
            val parsed = SimpleDateFormat(API_DATE, Locale.US).parse(date) ?: return date
            SimpleDateFormat("d MMM, EE", Locale.forLanguageTag("ru")).format(parsed)
        } catch (ignored: Exception) {
            date
        }
    }

    // --- Заглушки вкладок ---

    private fun showEmptyState(
        title: String,
        description: String,
        actionLabel: String? = null,
        action: (() -> Unit)? = null
    ) {
        val b = binding ?: return
        // All three tab sections are hidden and the subscription rows cleared, so the shared panel
        // is the only content, whichever tab called it.
        b.llPromos.visibility = View.GONE
        b.llPushes.visibility = View.GONE
        b.llSubscriptions.visibility = View.GONE
        b.llSubscriptionsList.removeAllViews()
        b.rlEmpty.visibility = View.VISIBLE
        b.tvEmptyTitle.text = title
        b.tvEmptyDescription.text = description
        // The button's listener is replaced or cleared each time, so an action from an earlier
        // panel, such as a retry or login, cannot fire from a panel without a button.
        if (actionLabel != null) {
            b.btnEmptyAction.visibility = View.VISIBLE
            b.btnEmptyAction.text = actionLabel
            b.btnEmptyAction.setOnClickListener { action?.invoke() }
        } else {
            b.btnEmptyAction.visibility = View.GONE
            b.btnEmptyAction.setOnClickListener(null)
        }
    }

    fun showEmptyPromo() {
        showEmptyState(
            title = "Пока акций нет",
            description = "Но конкуренты уже рады: их любимая акция «дороже и хуже» снова в деле"
        )
    }

    fun showEmptyPushes() {
        showEmptyState(
            title = "Мы всё обыскали — даже под креслом пилота",
            description = "Новостей нет. Попробуйте зайти позже"
        )
    }

    fun showEmptySubscriptions() {
        showEmptyState(
            title = "Пока вы ни за одной ценой не следите",
            description = "Оформите подписку на сайте — и пришлём пуш, как только цена на ваше направление изменится"
        )
    }

    private fun initNotifications(inflater: LayoutInflater) {
        // Pushes are read once here; the list is not refreshed while the screen stays open.
        val pushMessages = DBManager.getAllPushes(db)

        binding!!.llPushes.removeAllViews()
        val sdf = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        for (push in pushMessages) {
            val itemBinding = ViewPushItemBinding.inflate(inflater, binding!!.llPushes, false)
            // Если у root уже есть parent, addView выбросит IllegalStateException — отцепляем заранее.
            val parent = itemBinding.root.parent as? ViewGroup
            if (parent != null) {
                Log.w("Pushes", "Root already has parent ($parent), removing it first")
                parent.removeView(itemBinding.root)
            }
            itemBinding.tvTitle.text = push.title
            itemBinding.tvDescription.text = push.description
            // push.time is read as epoch milliseconds, both for the shown date and for the age
            // check on click.
            itemBinding.tvDate.text = sdf.format(Date(push.time))
            itemBinding.root.setOnClickListener {
                // A tap does nothing for an empty link or for two fixed site addresses.
                if (push.link.isNotEmpty() && push.link != "https://tickets-shop.example" && push.link != "https://www.tickets-shop.example/") {
                    val now = System.currentTimeMillis()
                    val due = now - push.time
                    // Only pushes younger than 2592000000 ms open; the link goes to the host
                    // activity as the URL extra of the result, and this screen closes.
                    if (due < 2592000000L) {
                        val intent = Intent()
                        intent.putExtra("URL", push.link)
                        activity?.setResult(Activity.RESULT_OK, intent)
                        activity?.finish()
                    }
                }
            }
            UIManager.setTypafaceByTag(itemBinding.root)
            binding!!.llPushes.addView(itemBinding.root)
        }
    }

    companion object {
        /**
         * The single API date pattern, shared by date parsing and formatting in onDateClick and
         * formatDate.
         */
        private const val API_DATE = "yyyy-MM-dd"
    }
}
