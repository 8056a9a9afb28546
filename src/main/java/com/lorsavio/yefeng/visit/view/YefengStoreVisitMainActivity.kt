/*
 * Hosts three pages in a ViewPager: the line list, the free store list and the visited store list,
 * each paired with a radio button. The radio group and the pager drive each other through two
 * listeners, so changing either one keeps the other in step. onCreate attaches the listeners in
 * initUI before initFragment installs the adapter and checks the first button. The line list
 * fragment calls selectFreeStoreTab when it gets no lines, and a one-shot flag limits that jump to
 * the first request.
 */
package com.lorsavio.yefeng.visit.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.binding2.StoreVisitBinding
import com.lorsavio.lib.common.bean.BaseStoreInfo
import com.lorsavio.lib.component.view.FlowRadioGroup
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.yefeng.R
import pager.FragmentListPagerAdapter

class YefengStoreVisitMainActivity : BaseActivity() {

    private lateinit var binding: StoreVisitBinding
    /**
     * Cleared on the first selectFreeStoreTab call and never set again, so later empty line lists
     * leave the current tab alone.
     */
    private var defaultTabPending = true

    private fun initFragment() {
        // Runs each time the activity is created, before the pages are built.
        BaseStoreInfo.clearHistoryVisitState()
        val fragmentList = mutableListOf<Fragment>(
            YefengVisitLineListFragment(),
            YefengVisitStoreListFragment.newFragment(YefengVisitStoreListFragment.TYPE_FREE),
            YefengVisitStoreListFragment.newFragment(YefengVisitStoreListFragment.TYPE_VISITED)
        )
        val adapter = FragmentListPagerAdapter(supportFragmentManager, fragmentList)
        binding.viewPager.adapter = adapter
        // The listeners already exist, so this check also moves the pager to page 0 through the
        // radio group listener.
        binding.radioGroup.check(R.id.radiobtn_content)
    }

    private fun initUI() {
        binding.topBar.setTitle(title)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })

        // Radio buttons map to pages 0 to 2. The pager listener below checks the matching button,
        // and the round trip stops there because checking the button that is already checked fires
        // no further change.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radiobtn_content -> binding.viewPager.setCurrentItem(0, true)
                R.id.radiobtn_content2 -> binding.viewPager.setCurrentItem(1, true)
                R.id.radiobtn_content3 -> binding.viewPager.setCurrentItem(2, true)
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> binding.radioGroup.check(R.id.radiobtn_content)
                    1 -> binding.radioGroup.check(R.id.radiobtn_content2)
                    2 -> binding.radioGroup.check(R.id.radiobtn_content3)
                }
            }
        })
    }

    // Switches to the second tab only the first time it is requested
    fun selectFreeStoreTab() {
        if (defaultTabPending) {
            defaultTabPending = false
            // Checking the button is enough, because the radio group listener then moves the pager
            // to page 1.
            binding.radioGroup.check(R.id.radiobtn_content2)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoreVisitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        initFragment()
    }
}
