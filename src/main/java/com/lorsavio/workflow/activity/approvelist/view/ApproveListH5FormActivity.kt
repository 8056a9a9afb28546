/*
 * Shows one of four workflow lists (to-do, done, copied to me, my applications), picked by an int
 * extra, and opens a row's form in a web page on tap. The list arrives through listLiveData and
 * goes to handleListUpdate, which fills the adapter, toggles the empty view and stops any running
 * refresh or load-more spinner. Pull-to-refresh, load-more, search and onResume all ask the view
 * model for data. A status value from the view model closes an open swipe menu. The list type must
 * be read from the intent before the view model and the lazy typeCode use it.
 */
package com.lorsavio.workflow.activity.approvelist.view

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.lorsavio.base.util.CommonTools
import com.lorsavio.lib.component.activity.NaviWebViewActivity
import com.lorsavio.lib.component.util.RefreshUtils
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.DensityUtils
import com.lorsavio.utils.NumberUtils
import com.lorsavio.workflow.R
import com.lorsavio.workflow.activity.approvelist.viewmodel.ApproveListViewModel
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import databinding.ActivityApproveListH5FormBinding
import databinding.ItemApproveListBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import refresh.api.RefreshLayout
import todo.ApproveItem
import todo.TodoItem

class ApproveListH5FormActivity : BaseStatusActivity<ApproveListViewModel>() {

    /**
     * The four type values are the list kinds: initUI maps them to titles and typeCode maps them
     * to the wfType code sent in the form URL.
     */
    companion object {
        const val TYPE_FOR_ME_APPROVAL = 0 // 待办
        const val TYPE_MY_HAVE_DONE = 1 // 已办
        const val TYPE_MY_COPY = 2 // 抄送给我
        const val TYPE_MY_APPLY = 3 // 我的发起

        @JvmStatic
        fun gotoAction(activity: Activity?, type: Int) {
            val intent = Intent(activity, ApproveListH5FormActivity::class.java)
            intent.putExtra("EXTRA_TYPE", type)
            activity?.startActivity(intent)
        }
    }

    private lateinit var binding: ActivityApproveListH5FormBinding
    private lateinit var adapter: ItemBindingAdapter<TodoItem, ItemApproveListBinding>
    private var type: Int = TYPE_FOR_ME_APPROVAL

    /**
     * Lazy because resources can only be read once the activity has a context; it is used as the
     * background of the revoke swipe item.
     */
    private val redColor by lazy { resources.getColor(R.color.text_red) }

    /**
     * Width in pixels of the revoke swipe item, converted from 50dp.
     */
    private val menuWidth by lazy { DensityUtils.dpToPx(this, 50f) }

    /**
     * Lazy, so the code is fixed on first access. It is only read inside the row click handler,
     * after onCreate has set type. Any unknown type falls back to the to-do code.
     */
    private val typeCode by lazy {
        when (type) {
            TYPE_FOR_ME_APPROVAL -> "for_me_approval"
            TYPE_MY_HAVE_DONE -> "my_have_done"
            TYPE_MY_COPY -> "my_copy"
            TYPE_MY_APPLY -> "my_apply"
            else -> "for_me_approval"
        }
    }

    // ========================= 生命周期 =========================

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that createViewModel, which passes type to
        // setPosition, sees the extra rather than the default even if the base class creates the
        // view model during its own onCreate.
        type = intent.getIntExtra("EXTRA_TYPE", TYPE_FOR_ME_APPROVAL)

        super.onCreate(savedInstanceState)
        binding = ActivityApproveListH5FormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        showWaitDialog("加载界面中...")
        // Reloads from the first page each time the screen comes back, so changes made in the
        // opened form page show up on return.
        viewModel.refresh(true)
    }

    // ========================= 初始化 UI =========================

    private fun initUI() {
        when (type) {
            TYPE_FOR_ME_APPROVAL -> binding.topBar.setTitle("待办")
            TYPE_MY_HAVE_DONE -> binding.topBar.setTitle("已办")
            TYPE_MY_COPY -> binding.topBar.setTitle("抄送给我")
            TYPE_MY_APPLY -> binding.topBar.setTitle("我的发起")
        }

        binding.searchView.setHint("搜索")
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        binding.searchView.setOnSearchListener { text: String? ->
            onSearch(
                text
            )
        }

        // 刷新
        binding.refreshLayout.setRefreshEnabled(true)
        // Load-more stays on, but auto load-more is turned off after RefreshUtils configures the
        // layout, so the next page loads only on an explicit pull-up.
        binding.refreshLayout.setLoadMoreEnabled(true)
        RefreshUtils.initRefreshLayout(this, binding.refreshLayout)
        binding.refreshLayout.setAutoLoadMoreEnabled(false)
        binding.refreshLayout.setOnRefreshListener { refresh: RefreshLayout -> onRefreshRequest(refresh) }
        binding.refreshLayout.setOnLoadMoreListener { refresh: RefreshLayout -> onLoadMoreRequest(refresh) }

        // RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        // Builds the swipe menu for each row from the item at that adapter position.
        binding.recyclerView.setSwipeMenuCreator { leftMenu, rightMenu, position ->
            createSwipeMenu(
                leftMenu,
                rightMenu,
                position
            )
        }
        binding.recyclerView.setSwipeMenuItemClickListener { bridge: SwipeMenuBridge, position: Int ->
            onSwipeMenuItemClick(
                bridge,
                position
            )
        }


        adapter = object : ItemBindingAdapter<TodoItem, ItemApproveListBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): ItemApproveListBinding {
                return ItemApproveListBinding.inflate(layoutInflater, parent, false)
            }

            // createTime is a millisecond string. toLongOrZero turns null or unparseable input
            // into 0, and the "yyyy-MM-dd HH:mm" result is split on its single space into date and
            // time.
            override fun convertView(binding: ItemApproveListBinding, item: TodoItem?, position: Int) {
                val createTime: String? = item?.createTime
                val createTimeStr = DateUtil.formatMillis(NumberUtils.toLongOrZero(createTime), "yyyy-MM-dd HH:mm")
                val dateArray = createTimeStr.split(" ")
                binding.iconView.setCircularImage(true)
                binding.iconView.setInitials(null,"11111111111")
                binding.iconView.setText(null)
                binding.titleView.setText(item?.title)
                binding.contentView.setText(item?.content)
                // If the split gives fewer than two parts, both views keep whatever text they held
                // before, which on a recycled row is another item's date.
                if (dateArray.size >= 2) {
                    binding.dateView.setText(dateArray[0])
                    binding.timeView.setText(dateArray[1])
                }
                // Captured per row, so the click listener below uses this row's ids even after the
                // view is reused for another item.
                val formGuid: String? = item?.formGuid
                val taskItemGuid: String? = item?.taskItemGuid
                val bizGuid : String?= item?.bizGuid
                val processInstanceGuid : String?= item?.processInstanceGuid
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        val baseUrl = BaseApplication.getBaseUrl()
                        // Built at click time, so the current base URL is used. The guids are the
                        // row's; a row without a task (CC, my applications) sends taskItemGuid empty.
                        val url = "$baseUrl/plugins/mobi/index.html?is_native=true#/wf-form" +
                                "?wfType=${typeCode}" +
                                "&formGuid=${formGuid}" +
                                "&taskItemGuid=${taskItemGuid ?: ""}" +
                                "&bizGuid=${bizGuid}"+
                                "&processInstanceGuid=${processInstanceGuid}"

                        NaviWebViewActivity.startNaviPage(this@ApproveListH5FormActivity,url,"",false,true,false,false)
                    }
                })
            }
        }

        binding.recyclerView.setAdapter(adapter)
    }

    /**
     * Only STATUS_CLOSEMENU_SMOOTH acts. Null and every other status are ignored.
     */
    private fun closeMenuOnStatus(status: Int?) {
        if (status != null && status == ApproveListViewModel.STATUS_CLOSEMENU_SMOOTH) {
            binding.recyclerView.smoothCloseMenu()
        }
    }

    /**
     * Ends both spinners, so whichever request produced this list, refresh or load-more, stops its
     * indicator here.
     */
    private fun handleListUpdate(list: List<TodoItem?>?) {
        adapter.refreshData(list)
        // Decided from the adapter after refreshData, so an empty result from search filtering
        // also shows the empty view.
        if (adapter.isEmpty) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
        if (binding.refreshLayout.isRefreshing()) {
            binding.refreshLayout.finishRefresh()
        }
        if (binding.refreshLayout.isLoading()) {
            binding.refreshLayout.finishLoadMore()
        }
    }

    private fun onSearch(text: String?) {
        viewModel.filterItems(text)
    }


    private fun onRefreshRequest(refresh: RefreshLayout) {
        // A false result is taken to mean no reload started. No list update will then come to stop
        // the spinner, so it is finished here.
        if (!viewModel.refresh(true)) {
            refresh.finishRefresh()
        }
    }

    private fun onLoadMoreRequest(refresh: RefreshLayout) {
        // The || short-circuits: refresh(false) is called only when canLoadMore is true. Either
        // failing check ends the load-more spinner at once.
        if (!viewModel.canLoadMore() || !viewModel.refresh(false)) {
            refresh.finishLoadMore()
        }
    }

    private fun createSwipeMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu, position: Int) {
        val todoItem: TodoItem? = adapter.getItem(position)
        // The revoke item can be added only for the my-applications list, and only on the
        // early-return path. Every other path clears the right menu, so those rows have no swipe
        // action.
        if (type == TYPE_MY_APPLY) { // 我的发起
            val status = if (todoItem != null) null else null
            if ("Running" == status) {
                val deleteItem = SwipeMenuItem(this)
                deleteItem.text = "撤销"
                deleteItem.setBackgroundColor(redColor)
                deleteItem.setTextColor(Color.WHITE)
                // A height of -1 makes the item match the row height.
                deleteItem.height = -1
                deleteItem.width = menuWidth
                rightMenu.addMenuItem(deleteItem)
                return
            }
        }

        // 清除所有菜单项
        rightMenu.menuItems.clear()
    }

    private fun onSwipeMenuItemClick(bridge: SwipeMenuBridge, position: Int) {
        // The tapped item is not checked; any swipe item asks for confirmation and then runs
        // cancelApprove for the row at that position.
        CommonTools.showConfirmPromptDialog(this, null, "确认撤销") {
            cancelApprove(
                position
            )
        }
    }

    private fun cancelApprove(position: Int) {
        adapter.getItem(position)
        val guid: String? = null
        val vm = viewModel
        // Hands the row position and its item to the view model's onItemClicked, which carries out
        // the revoke.
        vm.onItemClicked(position, adapter.getItem(position) as ApproveItem)
    }

    // ========================= 监听器 =========================

    private fun observeViewModel() {
        viewModel.listLiveData.observe(this) { list ->
            handleListUpdate(
                list as List<TodoItem?>?
            )
        }
        viewModel.getStatusLiveData().observe(this) { status: Int? ->
            closeMenuOnStatus(
                status
            )
        }
    }

    override fun createViewModel(): ApproveListViewModel {
        val viewModel = ViewModelProvider(this).get(ApproveListViewModel::class.java)
        // Tells the view model which of the four lists to load, using the type read from the
        // intent.
        viewModel.setPosition(type)
        return viewModel
    }
}
