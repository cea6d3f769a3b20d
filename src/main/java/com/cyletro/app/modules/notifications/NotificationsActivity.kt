/*
 * Hosts the notifications screen. onCreate inflates a layout with a white toolbar and back arrow,
 * and wires the arrow to normal back navigation. It then applies fonts and a dark status bar, and
 * places a NotificationsFragment in R.id.container unless one is already there.
 */
package com.cyletro.app.modules.notifications

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.cyletro.app.R
import com.cyletro.app.managers.UIManager

class NotificationsActivity : AppCompatActivity() {
    private var fragment: Fragment? = null
    private var mToolbar: Toolbar? = null
    private var mBack: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base_back_white)

        mToolbar = findViewById<Toolbar>(R.id.toolbar_actionbar)
        val mTitle = findViewById<TextView>(R.id.tv_title)
        mBack = findViewById<View>(R.id.iv_back)
        mBack!!.setOnClickListener(View.OnClickListener {
            onBackClick()
        })

        setSupportActionBar(mToolbar)
        mTitle!!.typeface = UIManager.REGULAR
        UIManager.loadFonts(this)
        UIManager.setDarkStatusBar(this, window)

        choiseFragment()
    }

    fun onBackClick() {
        onBackPressed()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Reuses the fragment already in R.id.container, or creates one and adds it there.
     */
    protected fun choiseFragment() {
        // After the activity is recreated, the fragment manager has already restored the old
        // fragment. Looking it up first keeps a second NotificationsFragment from being stacked in
        // the container.
        if (fragment == null) fragment =
            supportFragmentManager.findFragmentById(R.id.container) ?: NotificationsFragment()
        // This guard stops the same instance from being added twice if choiseFragment is called
        // again.
        if (fragment!!.isAdded) return

        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment!!).commit()
    }
}
