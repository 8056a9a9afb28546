package com.lorsavio.lib.im.push2.noticelist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.lifecycle.ViewModelProvider
import app.binding.FragmentNoticeListBinding
import app.notify.register.NotifyConverterRegistry
import com.lorsavio.lib.component.util.RefreshUtils
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.NotificationsInfo
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import viewmodel.NoticeListViewModel
import notification.NotificationDao
import notification.NotificationHost
import refresh.api.RefreshLayout
import java.util.Date

class NoticeListFragment : BaseStatusFragment<NoticeListViewModel, FragmentNoticeListBinding>(), NotificationHost {
    companion object {
        val BUNDLE_KEY_TYPE = "BUNDLE_KEY_TYPE"
        val TYPE_UNREAD = 1
        val TYPE_READED = 2

        fun newFragment(type: Int): NoticeListFragment {
            val fragment = NoticeListFragment()
            val bundle = Bundle()
            bundle.putInt(BUNDLE_KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var type = TYPE_UNREAD
    private lateinit var adapter: NotificationListAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNoticeListBinding {
        return FragmentNoticeListBinding.inflate(inflater, container, false)
    }

    override fun fetchActivity(): BaseActivity {
        return baseActivity!!
    }
    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }
    override fun createViewModel(): NoticeListViewModel {
        type = arguments?.getInt(BUNDLE_KEY_TYPE, TYPE_UNREAD) ?: TYPE_UNREAD
        val viewModel = ViewModelProvider(requireActivity()).get(type.toString(), NoticeListViewModel::class.java)
        viewModel.setNoticeType(type)
        return viewModel
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initUI()
        observeNotices()
    }

    private fun observeNotices() {
        viewModel.notices.observe(this) { notices ->
            applyNoticeList(notices)
        }
    }

    private fun initUI() {
        binding.searchView.visibility = View.VISIBLE
        binding.searchView.setHint("搜索")
        //已处理的需要根据日期搜索
        if (type == TYPE_READED) {
            binding.dateView.visibility = View.VISIBLE
            queryByDateRange()
            binding.dateView.setListener { date, isStart -> onDateChanged(date, isStart) }
            binding.dateView.setQueryBtnListener { start, end -> onQueryClick(start, end) }
        }
        binding.searchView.setOnSearchListener { text -> onSearch(text) }

        binding.listView.setEmptyView(binding.emptyView)
        binding.refreshLayout.setRefreshEnabled(true)
        binding.refreshLayout.setLoadMoreEnabled(true)
        RefreshUtils.initRefreshLayout(baseActivity, binding.refreshLayout)
        binding.refreshLayout.setAutoLoadMoreEnabled(false)
        binding.refreshLayout.setOnRefreshListener { j ->
            handleRefresh(j)
        }
        binding.refreshLayout.setOnLoadMoreListener { j ->
            handleLoadMore(j)
        }
        binding.listView.setOnItemClickListener { parent, view, position, id ->
            onNoticeItemClick(parent, view, position, id)
        }
        adapter = NotificationListAdapter(this, null)
        binding.listView.adapter = adapter
    }

    private fun handleLoadMore(j: RefreshLayout) {
        if (!viewModel.canLoadMore()) {
            j.finishLoadMore()
        }
    }

    private fun handleRefresh(j: RefreshLayout) {
        if (viewModel.loadData(false)) {
            ViewModelProvider(requireActivity()).get(NoticeListViewModel::class.java).notifyBadgeChanged()
        } else {
            j.finishRefresh()
        }
    }

    private fun onNoticeItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val notice = adapter.getNotification(position)
        if (notice != null) {
            val converter = NotifyConverterRegistry.createConverter(notice.fetchNotifyType())
            converter?.onItemClick(this, notice, position)
            notice.setIsread(true)
            if (type == TYPE_UNREAD) {
                val guid = notice.guid
                if (guid != null) {
                    NotificationDao.markRead(guid, null)
                }
                viewModel.removeNotification(position)
                ViewModelProvider(requireActivity()).get(NoticeListViewModel::class.java).updateUnreadCount()
            }
        }
    }

    private fun onSearch(text: String) {
        viewModel.search(text)
    }

    private fun onQueryClick(start: String, end: String) {
        viewModel.clearSearch()
        viewModel.loadData(true)
    }

    private fun onDateChanged(date: Date, isStart: Boolean) {
        queryByDateRange()
    }

    fun queryByDateRange() {
        val startDate = binding.dateView.formatStartDate
        //结束日期包含当天全部时间
        val endDate = binding.dateView.formatEndDate + " 23:59:59"
        viewModel.queryByDateRange(startDate, endDate)
    }

    private fun applyNoticeList(notices: List<NotificationsInfo>) {
        adapter.setNotifications(notices)
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh()
        }
        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadData(false)
    }
}
