/*
 * Shows the stores of one visit line, lets the user filter them by name, and shows how far each
 * store is from a chosen place. onCreate reads the line id, line name and region name from the
 * intent and gives the line id to the view model. It then builds the UI, subscribes to the view
 * model's location and list LiveData, and starts a refresh behind a wait dialog. When the user
 * picks a place in the POI picker, the view model recomputes distances and reposts the list, and
 * the adapter redraws it.
 */
package com.lorsavio.yefeng.visitplan.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding2.VisitPlanStoreListBinding
import app.binding2.VisitPlanStoreListItemBinding
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.map.AMapSelectPoiActivity
import com.lorsavio.lib.component.map.PoiInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.locate.bean.LocationInfo
import com.lorsavio.yefeng.visitplan.viewmodel.YefengVisitPlanStoreListViewModel
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

class YefengVisitPlanStoreListActivity : BaseStatusActivity<YefengVisitPlanStoreListViewModel>() {
    /**
     * Tags the POI picker launch so onActivityResult handles only that result and ignores every
     * other request code.
     */
    private val selectPoiRequestCode: Int = 1722

    private lateinit var binding: VisitPlanStoreListBinding

    /**
     * Built in initUI, and updateStoreList reads it, so initUI has to run before observeData
     * registers the list observer.
     */
    private lateinit var adapter: ItemBindingAdapter<StoreInfo, VisitPlanStoreListItemBinding>
    /**
     * Read from the "param" extra and used only in the top bar title.
     */
    private var lineName: String? = null
    private var regionName: String? = null

    private fun observeData() {
        // Location fixes overwrite the address text, and a picked POI's name is written to the
        // same view, so the text shows whichever arrived last.
        storeListViewModel().locationLiveData.observe(this) {
            updateAddress(it)
        }
        storeListViewModel().listLiveData.observe(this) {
            // The shared list LiveData is untyped here, so each emission is cast to a store list
            // before it reaches the adapter.
            updateStoreList(it as List<StoreInfo>?)
        }
    }

    private fun updateAddress(info: LocationInfo) {
        binding.locateView.text = info.address
    }

    /**
     * Whether the empty view shows depends on the adapter's state after the refresh, not on the
     * argument, so a null or empty list both show it.
     */
    private fun updateStoreList(list: List<StoreInfo>?) {
        adapter.refreshData(list)
        if (adapter.isEmpty) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    /**
     * Filtering happens in the view model, which matches store names locally.
     */
    private fun searchStores(content: String) {
        storeListViewModel().filterItems(content)
    }

    private fun initUI() {
        // A missing extra becomes an empty string, so region "East" with no line name gives the
        // title "East-".
        binding.topBar.setTitle("${regionName ?: ""}-${lineName ?: ""}")
        binding.searchView.setHint("请输入门店名称")
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            // The view model opens the path map, or shows a message instead when there are no
            // stores.
            override fun rightBtnClick() {
                storeListViewModel().openMap(this@YefengVisitPlanStoreListActivity)
            }
        })
        binding.searchView.setOnSearchListener {
            searchStores(it)
        }
        binding.locateLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Opens the POI picker with extra_type 1; its result comes back through
                // onActivityResult under selectPoiRequestCode.
                val intent = Intent(this@YefengVisitPlanStoreListActivity, AMapSelectPoiActivity::class.java)
                intent.putExtra("extra_type", 1)
                startActivityForResult(intent, selectPoiRequestCode)
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Each row shows the store name, its address after a label (empty when null), the store's
        // own distance string and its line name (empty when null).
        adapter = object : ItemBindingAdapter<StoreInfo, VisitPlanStoreListItemBinding>() {
            override fun convertView(
                itemBinding: VisitPlanStoreListItemBinding,
                item: StoreInfo,
                position: Int
            ) {
                val storeAddress = item.address
                // This local shadows the activity's lineName field, so each row shows the store's
                // own line, not the line in the title.
                val lineName = item.line_name
                itemBinding.nameView.text = item.name
                itemBinding.addrView.text = "地址: ${storeAddress ?: ""}"
                itemBinding.distanceView.text = item.getStore_distance_str()
                itemBinding.lineView.text = lineName ?: ""
            }

            override fun createItemViewBinding(parent: ViewGroup): VisitPlanStoreListItemBinding {
                return VisitPlanStoreListItemBinding.inflate(
                    layoutInflater,
                    parent,
                    false
                )
            }
        }
        binding.recyclerView.adapter = adapter
    }

    override fun createViewModel(): YefengVisitPlanStoreListViewModel {
        return ViewModelProvider(this).get(YefengVisitPlanStoreListViewModel::class.java)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only picker results that carry data are handled. The POI's coordinates are turned into
        // strings (for example lat 31.2 becomes "31.2"), and the view model recomputes distances
        // from that point off the main thread.
        if (requestCode == selectPoiRequestCode && data != null) {
            val info = data.getSerializableExtra("EXTRA_SELECTDATA") as PoiInfo
            binding.locateView.text = info.name
            val lat = info.lat
            val lng = info.lng
            val address = info.addr
            val locationInfo = LocationInfo("$lat", "$lng", address)
            storeListViewModel().refreshDistance(locationInfo)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initUI and the observers touch its views.
        binding = VisitPlanStoreListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The line id goes to the view model before the refresh call at the end of onCreate.
        val lineId = intent.getStringExtra("EXTRA_DATA")
        storeListViewModel().loadStores(lineId)

        lineName = intent.getStringExtra("param")
        regionName = intent.getStringExtra("EXTRA_CONTENT")
        initUI()
        observeData()
        showWaitDialog("加载界面中...")
        storeListViewModel().refresh(true)
    }

    /**
     * The base class holds the view model under its generic type, and this cast gives the
     * store-list methods.
     */
    private fun storeListViewModel() = viewModel as YefengVisitPlanStoreListViewModel

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity?, lineGuid: String?, lineName: String?, regionName: String?) {
            val intent = Intent(activity, YefengVisitPlanStoreListActivity::class.java)
            intent.putExtra("EXTRA_DATA", lineGuid)
            intent.putExtra("param", lineName)
            intent.putExtra("EXTRA_CONTENT", regionName)
            activity?.startActivity(intent)
        }
    }
}
