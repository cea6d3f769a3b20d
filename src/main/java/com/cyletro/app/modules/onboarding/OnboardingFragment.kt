/*
 * Runs the onboarding flow. On the first launch it stores a shared-preferences flag and shows a
 * five-page pager with an indicator; on later launches it forwards straight to MainActivity. Page
 * changes switch between a Next button and the final login, register and close controls. Each of
 * those three logs an analytics event, starts MainActivity with a TYPE extra, and finishes the
 * host activity a second later. OnboardingActivity calls finish() on back press to step one page
 * back.
 */
package com.cyletro.app.modules.onboarding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.cyletro.app.databinding.FragmentOnboardingBinding
import com.cyletro.app.managers.AnalyticsManager
import com.cyletro.app.managers.SharedPrefManager
import com.cyletro.app.managers.UIManager
import com.cyletro.app.modules.main.activities.MainActivity
import java.util.HashMap

class OnboardingFragment : Fragment() {
    private lateinit var binding: FragmentOnboardingBinding
    private var adapter: FragmentPagerAdapter? = null

    /**
     * When true, finishActivity opens MainActivity with TYPE_LK instead of TYPE_SEARCH. Only
     * openLogin sets it.
     */
    var lk = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingBinding.inflate(inflater)

        // This is true once the NOT_IS_FIRST_LAUNCH flag has been stored, meaning onboarding has
        // been shown before.
        val isFirstLaunch: Boolean =
            SharedPrefManager.getBool(requireActivity(), "NOT_IS_FIRST_LAUNCH")
        // On a repeat launch MainActivity starts at once, while the rest of onCreateView still
        // runs and returns the view. On a first launch the flag is written now, so the next launch
        // skips onboarding even if this one is left early.
        if (isFirstLaunch) finishActivity()
        else SharedPrefManager.setBooll(requireActivity(), "NOT_IS_FIRST_LAUNCH", true)

        initAdapter()
        setListeners()

        UIManager.setTypafaceByTag(binding.root)

        return binding.root
    }

    public fun finishActivity() {
        val intent = Intent(requireActivity(), MainActivity::class.java)
        if (lk) intent.putExtra("TYPE", MainActivity.TYPE_LK)
        else intent.putExtra("TYPE", MainActivity.TYPE_SEARCH)
        startActivity(intent)

        // The host activity finishes 1000 ms after startActivity. The activity?. call does nothing
        // if the fragment is detached by then.
        Handler().postDelayed({ activity?.finish() }, 1000)
    }

    private fun openLogin() {
        AnalyticsManager.logEvent(requireActivity(), "onboarding_login_click", HashMap())
        lk = true
        finishActivity()
    }

    private fun openRegistration() {
        AnalyticsManager.logEvent(requireActivity(), "onboarding_register_click", HashMap())
        // Like finishActivity, but it always sends TYPE_REGISTRATION and ignores lk.
        val intent = Intent(requireActivity(), MainActivity::class.java)
        intent.putExtra("TYPE", MainActivity.TYPE_REGISTRATION)
        startActivity(intent)

        Handler().postDelayed({ activity?.finish() }, 1000)
    }

    private fun initAdapter() {
        val fm = childFragmentManager
        // FragmentPagerAdapter keeps page fragments in childFragmentManager, so getItem runs only
        // for a page that is not already held there.
        adapter = object : FragmentPagerAdapter(fm) {
            override fun getCount(): Int {
                return OnboardingContentFragment.PAGE_COUNT
            }

            override fun getItem(position: Int): Fragment {
                return OnboardingContentFragment.newInstance(position)
            }
        }
        binding.vpOnboarding.adapter = adapter

        val indicator = binding.onboardingIndicator
        indicator.attachTo(binding.vpOnboarding)
    }

    private fun updateButtons(position: Int) {
        // With PAGE_COUNT at 5, the end page is position 4. Using >= also treats any higher index
        // as the end.
        val isEndPage = position >= OnboardingContentFragment.PAGE_COUNT - 1
        if (isEndPage) {
            // This is logged every time the last page is selected, so swiping away and back logs
            // it again.
            AnalyticsManager.logEvent(requireActivity(), "onboarding_completed", HashMap())
            binding.tvNext.visibility = View.GONE
            binding.llLastButtons.visibility = View.VISIBLE
            binding.ivClose.visibility = View.VISIBLE
        } else {
            binding.tvNext.visibility = View.VISIBLE
            binding.llLastButtons.visibility = View.GONE
            binding.ivClose.visibility = View.GONE
        }
    }

    fun setListeners() {
        // ViewPager does not call onPageSelected for the initial page, so the buttons change only
        // after the first page change.
        binding.vpOnboarding.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                updateButtons(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding.tvNext.setOnClickListener {
            // ViewPager clamps the index to the last page, so this cannot move past position 4.
            // Next is hidden there anyway.
            binding.vpOnboarding.currentItem = binding.vpOnboarding.currentItem + 1
        }

        binding.tvLogin.setOnClickListener { openLogin() }
        binding.tvRegister.setOnClickListener { openRegistration() }
        binding.ivClose.setOnClickListener {
            AnalyticsManager.logEvent(requireActivity(), "onboarding_skipped", HashMap())
            finishActivity()
        }

    }

    fun finish() {
        // On page 0 nothing happens, so back presses never leave onboarding.
        if (binding.vpOnboarding.currentItem > 0) {
            binding.vpOnboarding.currentItem = binding.vpOnboarding.currentItem - 1
        }
    }
}
