/*
 * Builds a visit plan for one day: a month picker and a calendar choose the date, and a list below
 * shows the lines planned for that date. Selecting a date stores it in the view model, reloads the
 * list and, when the selection did not come from a tap, reloads the calendar's date marks. The
 * view model sends back the list, status codes and the map of marked dates through three LiveData
 * observers. Drag reordering is allowed only for today or later, and swipe-to-delete only for
 * future dates; both changes are sent back through the view model. Adding lines opens a selection
 * screen, and a successful result reloads the list.
 */
package com.lorsavio.yefeng.visitplan.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseItemDraggableBindingAdapter
import com.chad.library.adapter.base.BindingViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeBindingCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.lorsavio.base.util.CommonTools
import com.lorsavio.form.view.DateTimeSelectionView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.utils.DateUtil
import com.lorsavio.utils.DensityUtils
import com.lorsavio.yefeng.R
import com.lorsavio.yefeng.visitplan.viewmodel.YefengVisitPlanMakeViewModel
import com.xiaojinzi.component.anno.RouterAnno
import com.yanzhenjie.recyclerview.swipe.SwipeMenu
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import app.binding2.LineListItemBinding
import app.binding2.VisitPlanMakeBinding
import com.lorsavio.base.listener.NoDoubleClickListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.TimeZone

@RouterAnno(
    hostAndPath = "yefeng/activity_visitplan_make"
)
class YefengVisitPlanMakeActivity :
    BaseStatusActivity<YefengVisitPlanMakeViewModel>() {

    private lateinit var binding: VisitPlanMakeBinding

    /** 路线List适配器 */
    private lateinit var adapter: BaseItemDraggableBindingAdapter<JSONObject, LineListItemBinding>

    /** 拖拽排序帮助 **/
    private val touchHelper: ItemTouchHelper by lazy {
        createTouchHelper()
    }

    companion object {

        /** 选择路线请求码 */
        private const val REQUEST_SELECT_LINE: Int = 1738

        /** 跳转进来（可能为空） */
        @JvmStatic
        fun gotoAction(activity: Activity?, title: String?) {
            val intent = Intent(activity, YefengVisitPlanMakeActivity::class.java)
            intent.putExtra("EXTRA_TITLE", title)
            // The screen is started only when a caller activity is given.
            activity?.startActivity(intent)
        }
    }

    /**
     * 初始化UI
     */
    private fun initUI() {
        binding.topBar.setTitle(title)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        //点击切换时间
        binding.monthView.type = DateTimeSelectionView.Type.YEAR_MONTH
        binding.monthView.setContent(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy年MM月"))
        binding.monthView.setListener { date, dateStr -> onDateSelected(date, dateStr) }
        //日历选择日期
        binding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar) {}

            // Calendar fields are 1-based for the month, so a month of 3 is shown as "03" and 11
            // stays "11" in the year-month label.
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                val subYear = calendar.year
                val subMonth = calendar.month
                val subDay = calendar.day

                //保存
                viewModel.updateVisitDate(subYear, subMonth, subDay)
                val month = if (subMonth < 10) "0$subMonth" else subMonth.toString()
                val dateStr = subYear.toString() + "年" + month + "月"
                binding.monthView.setContent(dateStr)
                // The wait dialog covers the reload that refresh(true) starts.
                showWaitDialog("加载界面中...")

                //重新请求列表
                viewModel.refresh(true)

                //非点击选择时刷新日期标记
                if (!isClick) {
                    viewModel.loadData(false)
                }

                //可拖拽排序
                if (viewModel.isTodayOrFuture()) {
                    adapter.enableDragItem(touchHelper)
                } else {
                    adapter.disableDragItem()
                }
            }
        })
        //跳转添加路线（选择路线页面）
        binding.btn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                viewModel.selectLines(this@YefengVisitPlanMakeActivity, REQUEST_SELECT_LINE)
            }
        })

        //初始RecyclerView
        binding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        )

        //初始左滑按钮框架
        binding.recyclerView.setSwipeMenuCreator { leftMenu: SwipeMenu?, rightMenu: SwipeMenu, viewType: Int ->
            this.createSwipeMenu(
                leftMenu,
                rightMenu,
                viewType
            )
        }
        //初始左滑按钮点击事件
        binding.recyclerView.setSwipeMenuItemClickListener { menuBridge, adapterPosition ->
            this.onSwipeMenuItemClick(
                menuBridge,
                adapterPosition
            )
        }

        //初始RecyclerView适配器
        adapter = object :
            BaseItemDraggableBindingAdapter<JSONObject, LineListItemBinding>() {
            // Inside this adapter, binding is the row's LineListItemBinding and shadows the
            // activity's binding.
            override fun convertView(binding: LineListItemBinding, item: JSONObject, position: Int) {
                val regionName = item.getString("region_name")
                val lineGuid = item.getString("line_guid")
                val lineName = item.getString("line_name")
                val storeCount = item.getIntValue("store_count")


                binding.numView.setVisibility(View.VISIBLE)
                if (viewModel.isTodayOrFuture()) binding.dragIconView.visibility = View.VISIBLE
                else binding.dragIconView.visibility = View.GONE

                // Row numbers are 1-based from the adapter position, so the first row shows 1.
                binding.numView.setText((position + 1).toString())
                binding.userNameView.text = regionName
                binding.userNameView.visibility = View.VISIBLE

                binding.lineNameView.text = lineName

                binding.countView.text = "门店数量: $storeCount"

                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {
                        // Captures this row's guid, name and region at bind time for the
                        // store-list screen.
                        YefengVisitPlanStoreListActivity.gotoAction(this@YefengVisitPlanMakeActivity, lineGuid, lineName, regionName)
                    }
                })
            }

            override fun initToggleView(holder: BindingViewHolder<LineListItemBinding>): View {
                // The drag icon is the handle that starts a drag for the row.
                return holder.binding.dragIconView
            }

            override fun createItemViewBinding(parent: ViewGroup): LineListItemBinding {
                return LineListItemBinding.inflate(layoutInflater, parent, false)
            }
        }

        //拖拽事件
        adapter.setOnItemDragListener(object : OnItemDragListener {
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {}

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {}

            // Only the drop is handled: the new order is submitted once per drag, not on every
            // move.
            override fun onItemDragEnd(vh: RecyclerView.ViewHolder, pos: Int) {
                showWaitDialog("调整顺序中...")
                viewModel.submitPlan()
            }
        })

        binding.recyclerView.adapter = adapter
    }

    /**
     * 选择月份后更新显示并滚动日历
     */
    private fun onDateSelected(date: Date, dateStr: String?) {
        // Formatted in the default time zone, which onResume sets to GMT+8.
        val content = SimpleDateFormat("yyyy年MM月").format(date)
        binding.monthView.setContent(content)
        val calendar = java.util.Calendar.getInstance()
        calendar.time = date
        // java.util.Calendar months are 0-based, so 1 is added to match the calendar view's
        // 1-based month.
        binding.calendarView.scrollToCalendar(
            calendar.get(java.util.Calendar.YEAR),
            calendar.get(java.util.Calendar.MONTH) + 1,
            calendar.get(java.util.Calendar.DAY_OF_MONTH),
            true
        )
        // The calendar jumps to a new month, so the marked dates for that range are reloaded.
        viewModel.loadData(false)
    }

    /**
     * ViewModel监听
     */
    private fun observeViewModel() {
        //监听List<Obj>
        viewModel.listLiveData.observe(this) { list -> this.refreshList(list as List<JSONObject?>?) }
        //监听状态
        viewModel.statusLiveData4.observe(this) { status -> this.handleStatus(status as Int?) }
        //监听有拜访计划的日期
        viewModel.mapLiveData.observe(this) { map ->
            this.updateSchemeDates(map as HashMap<String, Calendar?>?)
        }
    }

    /**
     * 刷新线路List数据
     */
    private fun refreshList(list: List<JSONObject?>?) {
        adapter.refreshData(list)
        // The empty view is toggled after each refresh, including when the list is null.
        if (adapter.isEmpty) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    /**
     * 对状态进行处理
     */
    private fun handleStatus(status: Int?) {
        // A null status or any other code is ignored.
        if (status != null && status == YefengVisitPlanMakeViewModel.STATUS_CLOSEMENU_SMOOTH) {
            //关闭滑动菜单
            binding.recyclerView.smoothCloseMenu()
        } else if (status != null && status == YefengVisitPlanMakeViewModel.STATUS_REFRESH_ADAPTER) {
            //刷新适配器
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 更新日历标记
     */
    private fun updateSchemeDates(map: HashMap<String, Calendar?>?) {
        // A null map removes all marks instead of keeping stale ones.
        if (map == null) binding.calendarView.clearSchemeDate()
        else binding.calendarView.setSchemeDate(map)
    }

    /**
     * 选择路线回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //更新路线List
        if (requestCode == REQUEST_SELECT_LINE && resultCode == RESULT_OK) {
            showWaitDialog("加载界面中...")
            viewModel.refresh(true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initUI, which uses it throughout.
        binding = VisitPlanMakeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()

        // Observers are registered after initUI so that adapter is assigned before any list or
        // status value arrives.
        observeViewModel()

        showWaitDialog("加载界面中...")
        //初始化Calendar日期标记
        viewModel.loadData(false)
        //初始化ListRecycler数据
        viewModel.refresh(true)
    }

    override fun onResume() {
        super.onResume()
        //固定默认时区为GMT+8
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"))
    }

    /** 删除按钮颜色 */
    private val deleteColor: Int by lazy {
        resources.getColor(R.color.text_red)
    }

    /** 菜单按钮宽度 */
    private val menuItemWidth: Int by lazy {
        // 50 dp converted to pixels for the current screen density.
        DensityUtils.dip2px(this, 50f)
    }

    /**
     * 创建滑动按钮菜单
     */
    private fun createSwipeMenu(leftMenu: SwipeMenu?, rightMenu: SwipeMenu, viewType: Int) {
        // Delete is offered only for future dates; for other dates the right menu is emptied, so
        // no swipe button appears.
        if (viewModel.isFutureDate()) {
            val deleteItem = SwipeMenuItem(this)
            deleteItem
                .setText("删除")
                .setBackgroundColor(deleteColor)
                .setTextColor(0xFFFFFFFF.toInt())
                .setHeight(-1)
                .setWidth(menuItemWidth)
            rightMenu.addMenuItem(deleteItem)
        } else {
            rightMenu.menuItems.clear()
        }
    }

    /**
     * 点击滑动按钮菜单
     */
    private fun onSwipeMenuItemClick(menuBridge: SwipeMenuBridge?, adapterPosition: Int) {
        // The row is deleted only after the user confirms; the position is the one captured at the
        // time of the click.
        CommonTools.showConfirmPromptDialog(this, null, "确认删除") { deleteItem(adapterPosition) }
    }

    /**
     * 删除一个线路
     */
    private fun deleteItem(adapterPosition: Int) {
        val `object` = adapter.getItem(adapterPosition)
        // The position and the row object are passed together so that the view model can remove
        // the row and update the plan.
        viewModel.deleteVisitPlanLine(adapterPosition, `object`)
    }

    /**
     * 拖拽排序
     */
    private fun createTouchHelper(): ItemTouchHelper {
        val callback = ItemDragAndSwipeBindingCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        return touchHelper
    }

    override fun createViewModel(): YefengVisitPlanMakeViewModel {
        // Scoped to this activity, so the same view model instance is kept across configuration
        // changes.
        return ViewModelProvider(this).get(YefengVisitPlanMakeViewModel::class.java)
    }
}
