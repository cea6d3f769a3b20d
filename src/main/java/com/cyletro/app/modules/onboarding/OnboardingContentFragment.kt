/*
 * Shows one onboarding page. The pager creates it through newInstance with a page index, and
 * onCreate reads that index back from the arguments. onCreateView then fills the image, title and
 * description from three parallel arrays at that index. PAGE_COUNT tells the pager how many pages
 * exist and must match the array lengths.
 */
package com.cyletro.app.modules.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyletro.app.R
import com.cyletro.app.databinding.FragmentOnboardingContentBinding
import com.cyletro.app.managers.UIManager

class OnboardingContentFragment: Fragment() {

    /**
     * Zero-based page index, which stays 0 when no arguments were set.
     */
    private var position: Int = 0
    private lateinit var binding: FragmentOnboardingContentBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // Reading the index from arguments lets it survive recreation, because Android rebuilds
        // fragments with the no-arg constructor and restores the same Bundle.
        position = arguments?.getInt(POSITION) ?: 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentOnboardingContentBinding.inflate(inflater)

        // An index outside 0..4 throws ArrayIndexOutOfBoundsException here. For example,
        // newInstance(2) shows img_onboarding_3 with the title "Поддержка 24/7".
        binding.iv.setImageResource(IMAGES[position])
        binding.tvTitle.text = TITLES[position]
        binding.tvDescription.text = DESCRIPTIONS[position]

        UIManager.setTypafaceByTag(binding.root)

        return binding.root
    }

    companion object {

        /**
         * Must equal the size of IMAGES, TITLES and DESCRIPTIONS, since the pager asks for
         * positions 0 through PAGE_COUNT - 1.
         */
        const val PAGE_COUNT = 5
        private val IMAGES = intArrayOf(
            R.drawable.img_onboarding_1,
            R.drawable.img_onboarding_2,
            R.drawable.img_onboarding_3,
            R.drawable.img_onboarding_4,
            R.drawable.img_onboarding_5
            )
        /**
         * The \n in a title splits it over two lines.
         */
        private val TITLES = arrayOf(
            "Путешествие\nначинается здесь",
            "Дешёвые\nавиабилеты и отели",
            "Поддержка 24/7",
            "Удобная оплата",
            "Войдите, чтобы\nпродолжить"
        )
        private val DESCRIPTIONS = arrayOf(
            "Простой поиск, честные цены и удобное управление заказами — всё, что нужно для комфортной поездки.",
            "Мы собираем лучшие предложения от сотен авиакомпаний и агентств, чтобы вы могли путешествовать экономно",
            "Наша команда всегда готова помочь с вашим бронированием или ответить на вопросы",
            "Платите как вам удобно — через СБП, Т-Пей, СберПей или банковской картой",
            "Войдите или зарегистрируйтесь, чтобы получать персональные предложения, сохранять данные пассажиров и быстрее оформлять билеты"
        )

        /**
         * Stores the position in a Bundle under POSITION so onCreate can read it back.
         */
        fun newInstance(position: Int): OnboardingContentFragment {
            val fragment = OnboardingContentFragment()
            val arguments = Bundle()
            arguments.putInt(POSITION, position)
            fragment.arguments = arguments
            return fragment
        }

        private const val POSITION = "POSITION"
    }
}
