/*
 * Hosts a single OnboardingFragment in R.id.container and sends the system back button to it, so
 * back moves the pager instead of closing the screen.
 */
package com.cyletro.app.modules.onboarding

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cyletro.app.R

class OnboardingActivity : FragmentActivity() {

    private lateinit var fragment: OnboardingFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        choiseFragment()
    }

    protected fun choiseFragment() {
        // Reuses the fragment restored after recreation, so the lateinit field is set without
        // adding a duplicate.
        val existing = supportFragmentManager.findFragmentById(R.id.container) as? OnboardingFragment
        if (existing != null) {
            fragment = existing
            return
        }
        fragment = OnboardingFragment()
        supportFragmentManager.beginTransaction()
            .add(R.id.container, fragment).commit()
    }

    override fun onBackPressed() {
        // super is never called, so back never closes this activity and only steps the pager back.
        fragment.finish()
    }
}
