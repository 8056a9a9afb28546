/*
 * Shows the stores on one line, lets the user search them, opens a map of the stores, and starts a
 * store visit when a row is tapped. `onCreate` reads the two intent extras and passes them to the
 * view model, builds the UI, and subscribes to `listLiveData`, whose lists are pushed into the
 * adapter. `onResume` calls `refresh(true)` each time the screen is shown, and a result from the
 * visit screen triggers `reloadData`. `extraData` is read once in `onCreate` and later sent with
 * each visit route. `initUI` must run before `observeStoreList`, because the observer writes into
 * the `lateinit` adapter.
 */
package com.lorsavio.yefeng.association.view

import androidx.viewbinding.ViewBinding
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.binding3.ItemStoreViewBinding
import app.databinding.QueryListLayout2Binding
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.yefeng.association.viewmodel.YefengLineStoreListViewModel
import com.xiaojinzi.component.impl.Router
import com.zhy.adapter.abslistview.BindingItemAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

class YefengLineStoreListActivity : BaseStatusActivity<YefengLineStoreListViewModel>() {

    private lateinit var binding: QueryListLayout2Binding
    private lateinit var adapter: BindingItemAdapter<Any?, ViewBinding>

    private var extraData: String? = null

    companion object
    {
        @JvmStatic
        fun gotoAction(context: Context, userId : String?,lineId:String?)
        {
            // The user id goes under "EXTRA_DATA" and the line id under "param", which are the
            // same keys `onCreate` reads back.
            val intent = Intent(context,YefengLineStoreListActivity::class.java)
            intent.putExtra("EXTRA_DATA",userId)
            intent.putExtra("param",lineId)
            context.startActivity(intent)
        }

        // Casts the base class's view model to the concrete type, so every helper below can reach
        // the store-specific methods.
        private fun getViewModel(activity: YefengLineStoreListActivity):YefengLineStoreListViewModel
        {
            return activity.getViewModel() as YefengLineStoreListViewModel
        }

        private fun searchStores(activity: YefengLineStoreListActivity,filter:String)
        {
            getViewModel(activity).filterItems(filter)
        }

        private fun getExtraData(activity: YefengLineStoreListActivity): String?
        {
            return activity.extraData
        }

        // Hands the observed list, which may be null, straight to the adapter. It needs `initUI`
        // to have already assigned `adapter`.
        private fun refreshAdapter(activity: YefengLineStoreListActivity,list : List<Any?>?)
        {
            activity.adapter.refreshData(list)
        }
    }

    override fun createViewModel(): YefengLineStoreListViewModel {
        return ViewModelProvider(this).get(YefengLineStoreListViewModel::class.java)
    }

    private fun initUI()
    {
        binding.panelTop.setTitle("门店选择")
        binding.panelTop.setRightText("查看地图")
        binding.panelSearch.setHint("请输入门店名称或编码")
        binding.panelListView.setEmptyView(binding.panelEmptyView)

        binding.panelTop.setTopBarClickListener(object:TopBarClickListener
        {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
                // The map button passes the activity as the Context that `scanMap` uses to launch
                // the map screen.
                getViewModel(this@YefengLineStoreListActivity).scanMap(this@YefengLineStoreListActivity)
            }
        })
        // Each search string goes to the view model's `filterItems`. This view model reports local
        // filtering and matches on name or code.
        binding.panelSearch.setOnSearchListener { param ->searchStores(this,param) }
        adapter = object :BindingItemAdapter<Any?, ViewBinding>(){
            override fun createItemViewBinding(parent: ViewGroup): ViewBinding =
                ItemStoreViewBinding.inflate(layoutInflater,parent,false)

            override fun convertView(itemBinding: ViewBinding, item: Any?, position: Int) {
                // Every item is cast to `StoreInfo`, so a list holding any other type fails here
                // with a ClassCastException.
                convertView(itemBinding as ItemStoreViewBinding,item as StoreInfo,position)
            }

            fun convertView(itemBinding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                // The state and type views are hidden before binding, so a reused row does not
                // keep the previous store's labels.
                itemBinding.storeView.setStateViewVisbile(false)
                itemBinding.storeView.setTypeViewVisible(false)
                // The status comes from the model's `resolveCheckState` and drives both the
                // visit-state binding and the label below.
                val status = getViewModel(this@YefengLineStoreListActivity).getStoreStatus(item)
                itemBinding.storeView.setNameView2Text(item.name)
                itemBinding.storeView.bindWithVisitState(this@YefengLineStoreListActivity,item,2000,status)
                val group1Visible = itemBinding.storeView.updateVisitStateLabel(status)
                // The second state view shows only when `display_label` equals that exact literal.
                // A null or any other text hides it.
                itemBinding.storeView.setStateView2Visbile(item.display_label=="陈列店")

                val group2Visible = itemBinding.storeView.setQualifiedLabel(item.qualified_label)
                // The label row is shown if either group is visible. For example, a store with no
                // visit-state label but with a qualified label still shows the row.
                itemBinding.storeView.setStateLayoutVisbile(group1Visible||group2Visible)
                itemBinding.root.setOnClickListener(
                    object :NoDoubleClickListener(){
                        override fun onNoDoubleClick(v: View?) {
                            // The store is stored in the model first, so the model already holds
                            // it as the current store when the visit screen opens.
                            getViewModel(this@YefengLineStoreListActivity).saveSelectedStore(item)
                            // Request code 1 opens the screen for a result, so returning from it
                            // reaches `onActivityResult`. The association flag, the linked id from
                            // `extraData`, and the store's guid, category and visit guid travel
                            // with it.
                            Router.with(this@YefengLineStoreListActivity)
                                .hostAndPath("sale/activity_store_visit")
                                .putBoolean("EXTRA_ISASSOCIATION",true)
                                .putString("EXTRA_ASSOCIATE_LINKEMPID",getExtraData(this@YefengLineStoreListActivity))
                                .putBoolean("EXTRA_ASSOCIATE_BACKCLEAR",false)
                                .putSerializable("EXTRA_DATA",item)
                                .putString("EXTRA_STOREID",item.guid)
                                .putString("EXTRA_STORE_TYPE",item.client_category)
                                .putString("EXTRA_LINKVISITGUID",item.visit_guid)
                                .requestCode(1)
                                .forward()
                        }

                    }
                )
            }

        }
        binding.panelListView.setAdapter(adapter)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are not checked, so any result at all makes the model
        // refresh the store check states.
        getViewModel(this).reloadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // The extra is kept in a field because the row click handler reads it later through
        // `getExtraData`.
        extraData = intent.getStringExtra("EXTRA_DATA")
        val param = intent.getStringExtra("param")
        getViewModel(this).setExtraData(extraData)
        getViewModel(this).setParam(param)
        initUI()
        observeStoreList()

        // Clears the static visit history in `BaseStoreInfo` once per creation of this screen, not
        // on each resume.
        getViewModel(this).clearVisitState()
    }

    override fun onResume() {
        super.onResume()
        // Shows the wait dialog and reloads the list on every resume, including the first one
        // right after `onCreate`.
        showWaitDialog("加载界面中...")
        getViewModel(this).refresh(true)
    }

    private fun observeStoreList()
    {
        getViewModel(this).listLiveData.observe(this, Observer {
            refreshAdapter(this,it)
        })
    }
}
