/*
 * Hosts three store-list pages (planned, free and visited) in a ViewPager that stays in step with
 * a three-button radio group. onCreate inflates the layout, wires the top bar, radio group and
 * pager listeners, and subscribes to the view model. It then clears visit history on a background
 * executor and, back on the UI thread, builds the pages and calls initData. The status LiveData
 * picks the selected tab, the refresh LiveData reapplies the filters of the plan and free list
 * view models, and any returning activity result refreshes the current store.
 */
package com.lorsavio.brivolio.visit2.view

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.ui.binding.VisitPlanBinding
import pager.FragmentListPagerAdapter
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.visit2.viewmodel.AreaStoreVisitMainViewModel
import com.lorsavio.brivolio.visit2.viewmodel.FreeVisitStoreListViewModel
import com.lorsavio.brivolio.visit2.viewmodel.PlanVisitStoreListViewModel
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity

class AreaStoreVisitMainActivity : BaseStatusActivity<AreaStoreVisitMainViewModel>() {
    private lateinit var binding: VisitPlanBinding
    /**
     * Neither flag is changed in this class, so every page is built with hiddenStoreProperty false
     * and showCreateName true.
     */
    private var hiddenStoreProperty = false
    private var showCreateName = true

    override fun createViewModel() = ViewModelProvider(this)[AreaStoreVisitMainViewModel::class.java]

    /**
     * Runs for every result regardless of requestCode or resultCode, and data is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.refreshCurrentStore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VisitPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
        observeViewModel()
        // The views and observers are set up first, so the listeners exist before setupViewPager
        // attaches the adapter and calls initData.
        initFragment()
    }

    private fun initFragment() {
        showWaitDialog("界面加载中...")
        // The history is cleared off the main thread; the pages are set up back on it
        AsyncTask.THREAD_POOL_EXECUTOR.execute {
            viewModel.clearVisitHistory()
            runOnUiThread { setupViewPager() }
        }
    }

    private fun initUI() {
        binding.apply {
            visitPlanTopBar.setTitle(title)
            updateProgress.max = 100
            visitPlanTopBar.setTopBarClickListener(object : TopBarClickListener {
                override fun leftBtnClick() {
                    back()
                }

                override fun rightBtnClick() {}
            })
            // The radio listener and the page listener feed each other. A check moves the pager,
            // and the selected page re-checks the same button. The loop ends because
            // RadioGroup.check on the already-checked id raises no new change.
            radioGroup.setOnCheckedChangeListener { _, checkedId: Int ->
                when (checkedId) {
                    R.id.radiobtn_content -> visitPlanPager.setCurrentItem(0, true)
                    R.id.radiobtn_content2 -> visitPlanPager.setCurrentItem(1, true)
                    R.id.radiobtn_content3 -> visitPlanPager.setCurrentItem(2, true)
                }
            }
            visitPlanPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    when (position) {
                        0 -> binding.radioGroup.check(R.id.radiobtn_content)
                        1 -> binding.radioGroup.check(R.id.radiobtn_content2)
                        2 -> binding.radioGroup.check(R.id.radiobtn_content3)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
        }
    }

    private fun setupViewPager() {
        // If building the pages throws, the error is only printed, and the pager is left without
        // an adapter and without initData being called.
        try {
            val fragments = listOf(
                PlanVisitStoreListFragment.newFragment(hiddenStoreProperty, showCreateName),
                FreeVisitStoreListFragment.newFragment(hiddenStoreProperty, showCreateName),
                VisitedStoreListFragment.newFragment(hiddenStoreProperty, showCreateName)
            )
            val adapter = FragmentListPagerAdapter(supportFragmentManager, fragments)
            binding.visitPlanPager.adapter = adapter
            // initData runs only after the pager has its adapter, so a status it posts can switch
            // to a page that already exists.
            viewModel.initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun observeViewModel() {
        // Only STATUS_TURNFREE selects the free page (index 1). Every other value selects the
        // planned page (index 0), and the radio listener then moves the pager.
        viewModel.getStatusLiveData().observe(this) {
            if (it == AreaStoreVisitMainViewModel.STATUS_TURNFREE) {
                binding.radioGroup.check(R.id.radiobtn_content2)
            } else {
                binding.radioGroup.check(R.id.radiobtn_content)
            }
        }
        // The emitted value is ignored. The free list fragment gets its view model from this same
        // activity scope, so applyFilter here acts on the instance that fragment displays.
        viewModel.getRefreshLiveData().observe(this) {
            ViewModelProvider(this)[PlanVisitStoreListViewModel::class.java].applyFilter()
            ViewModelProvider(this)[FreeVisitStoreListViewModel::class.java].applyFilter()
        }
    }
}
