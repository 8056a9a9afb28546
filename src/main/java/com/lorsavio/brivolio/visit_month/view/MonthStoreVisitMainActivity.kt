/*
 * Hosts the monthly visit screen, with three store-list tabs: all stores, not yet visited, and
 * visited. onCreate inflates the binding, wires the top bar, the tab group and the pager, observes
 * the view model status, and then starts loading. Loading clears the visit history on a pool
 * thread and posts the adapter setup back to the UI thread, which then calls initData. The tab
 * buttons and the pager keep each other in step by index. The last selected page is stored so it
 * can be handed to the view model when a result comes back.
 */
package com.lorsavio.brivolio.visit_month.view

import adapter.FragmentListAdapter
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.visit_month.viewmodel.MonthStoreVisitMainViewModel
import com.lorsavio.lib.component.view.FlowRadioGroup
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import app.ui.binding.VisitPlanBinding

/**
 * 本月拜访Activity
 */
class MonthStoreVisitMainActivity : BaseStatusActivity<MonthStoreVisitMainViewModel>() {

    private lateinit var binding: VisitPlanBinding

    /**
     * Passed to every list fragment as its read-only flag.
     */
    private var readOnly: Boolean = false

    /**
     * 当前页
     */
    private var currentPage: Int = 0

    /**
     * Passed to every list fragment alongside readOnly.
     */
    private val enabled: Boolean = true

    /**
     * 准备数据
     */
    private fun prepareData() {
        // Runs on the pool thread started by initFragment, so the history is cleared before the
        // adapter or any fragment exists.
        viewModel.clearVisitHistory()
        // setupAdapter touches views and the fragment manager, so it must run on the UI thread.
        runOnUiThread(this::setupAdapter)
    }

    /**
     * 设置ViewPager 适配器
     */
    private fun setupAdapter() {
        try {
            // 门店列表片段
            val fragments = listOf<Fragment>(
                MonthVisitStoreListFragment.newFragment(MonthVisitStoreListFragment.TYPE_ALL, readOnly, enabled),
                MonthVisitStoreListFragment.newFragment(MonthVisitStoreListFragment.TYPE_NO_VISIT, readOnly, enabled),
                MonthVisitStoreListFragment.newFragment(MonthVisitStoreListFragment.TYPE_VISITED, readOnly, enabled)
            )
            // The fragment order fixes the page indices 0, 1 and 2 that onTabChecked and
            // onPageSelected map to the three tab buttons.
            val pagerAdapter = FragmentListAdapter(supportFragmentManager, fragments)
            binding.visitPlanPager.adapter = pagerAdapter
            // Data loading starts only after the pager has its fragments.
            viewModel.initData()
        } catch (e: Exception) {
            // A failure here is only printed; the pager may be left without an adapter.
            e.printStackTrace()
        }
    }

    private fun observeStatus() {
        // Observed with the activity as lifecycle owner, so updates arrive only while it is
        // active.
        viewModel.statusData.observe(this) { status ->
            onStatusChanged(status)
        }
    }

    private fun onStatusChanged(status: Int?) {
        // The not-visited status selects the second tab button, which onTabChecked maps to page 1.
        if (status == MonthStoreVisitMainViewModel.STATUS_TURN_NOVISIT) {
            binding.radioGroup.check(R.id.radiobtn_content2)
        }
    }


    /**
     * Tab列表选择事件回调
     */
    private fun onTabChecked(group: FlowRadioGroup, checkedId: Int) {
        // Called on every tab change, before the page switches.
        viewModel.setDataLoaded(true)
        if (checkedId == R.id.radiobtn_content) {
            // Passing false makes the pager jump straight to the page without a scroll animation.
            binding.visitPlanPager.setCurrentItem(0, false)
        } else if (checkedId == R.id.radiobtn_content2) {
            binding.visitPlanPager.setCurrentItem(1, false)
        } else if (checkedId == R.id.radiobtn_content3) {
            binding.visitPlanPager.setCurrentItem(2, false)
        }
    }

    /**
     * 初始化片段
     */
    private fun initFragment() {
        // 展示等待View
        showWaitDialog("界面加载中...")
        // prepareData runs on AsyncTask's shared thread pool while the wait dialog is shown.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this::prepareData)
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        binding.visitPlanTopBar.setTitle(title)
        binding.contentRadio.setText("门店清单")
        binding.contentRadio2.setText("本月未拜访")
        binding.contentRadio3.setText("本月已拜访")
        // The progress bar works on a 0–100 scale.
        binding.updateProgress.max = 100

        binding.visitPlanTopBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                this@MonthStoreVisitMainActivity.back()
            }

            override fun rightBtnClick() {
            }
        })

        // 设置tab事件处理
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            onTabChecked(group, checkedId)
        }

        // 页面切换时同步tab选中状态
        binding.visitPlanPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The position is kept for onActivityResult, and the tab buttons are set by hand so
            // the highlighted tab follows swipes.
            override fun onPageSelected(position: Int) {
                currentPage = position
                if (position == 0) {
                    binding.contentRadio.isChecked = true
                    binding.contentRadio2.isChecked = false
                    binding.contentRadio3.isChecked = false
                } else if (position == 1) {
                    binding.contentRadio.isChecked = false
                    binding.contentRadio2.isChecked = true
                    binding.contentRadio3.isChecked = false
                } else if (position == 2) {
                    binding.contentRadio.isChecked = false
                    binding.contentRadio2.isChecked = false
                    binding.contentRadio3.isChecked = true
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * 创建ViewModel
     */
    override fun createViewModel(): MonthStoreVisitMainViewModel {
        // Scoped to this activity, so the same instance survives configuration changes.
        return ViewModelProvider(this).get(MonthStoreVisitMainViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reports the page showing when the result came back, whatever the request or result code.
        viewModel.onActivityResult(this, currentPage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 初始化界面
        binding = VisitPlanBinding.inflate(layoutInflater)
        // The binding must be inflated and set before initUI, which reads its views.
        setContentView(binding.root)
        initUI()
        observeStatus()
        // Loading starts last, after the listeners and the status observer are in place.
        initFragment()
    }
}
