/*
 * Shows a searchable dealer list and returns the tapped dealer to the calling activity. onCreate
 * builds the view, wires the top bar, search box and item adapter, observes the view model's list
 * data, then asks the view model to refresh. Each list emitted by listLiveData replaces the
 * adapter's data, and search keywords go to filterItems, so filtered results also arrive through
 * that observer. Tapping a row sets RESULT_OK with the dealer's guid and name and closes the
 * screen.
 */
package com.lorsavio.lib.common.dealerlist.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding3.ItemDealerListBinding
import app.databinding.QueryListLayout2Binding
import com.lorsavio.lib.common.bean.DistributorInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.base.listener.NoDoubleClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.zhy.adapter.abslistview.BindingItemAdapter
import dealer.search.DealerListViewModel
import kotlin.jvm.JvmStatic

class CommonDealerListActivity : BaseStatusActivity<DealerListViewModel>() {
    private lateinit var binding:QueryListLayout2Binding
    private var extraData:String ?= null
    private lateinit var adapter: BindingItemAdapter<DistributorInfo, ItemDealerListBinding>

    companion object {
        @JvmStatic
        fun gotoAction(context: Activity, requestCode: Int) {
            val intent = Intent(context, CommonDealerListActivity::class.java)
            context.startActivityForResult(intent, requestCode)
        }
    }

    override fun createViewModel(): DealerListViewModel {
        return ViewModelProvider(this).get(DealerListViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // 获取传入的extra数据
        extraData = intent.getStringExtra("EXTRA_DATA")

        // 初始化UI
        initUI()

        // 初始化数据观察
        observeData()

        // 显示等待对话框
        showWaitDialog("加载界面中...")

        // 触发初始数据加载
        (getViewModel() as DealerListViewModel).refresh(true)
    }

    /**
     * Must run after initUI: the observer passes each emitted list to refreshAdapter, which uses
     * the lateinit adapter assigned there and would throw if it were still unset. The cast assumes
     * every emitted list holds DistributorInfo items.
     */
    private fun observeData(){
        // 列表数据监听
        (getViewModel() as DealerListViewModel).listLiveData.observe(this){list->refreshAdapter(list as List<DistributorInfo>)}
    }

    private fun refreshAdapter(list: List<DistributorInfo>){
        this.adapter.refreshData(list)
    }

    /**
     * The filtered list is not returned here; it reaches the screen through the listLiveData
     * observer.
     */
    private fun searchDealers(keyword: String){
        (getViewModel() as DealerListViewModel).filterItems(keyword)
    }

    private fun initUI() {
        binding!!.panelTop.setTitle("经销商列表")
        // 搜索控件
        binding!!.panelSearch.setHint("请输入名称或编码")
        binding!!.panelListView.setEmptyView(binding!!.panelEmptyView)
        // 标题栏点击事件
        binding!!.panelTop.setTopBarClickListener(object : TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }
            override fun rightBtnClick() {}
        })
        // 搜索事件
        binding!!.panelSearch.setOnSearchListener {searchDealers(it)}
        this.adapter = object : BindingItemAdapter<DistributorInfo, ItemDealerListBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): ItemDealerListBinding {
                return ItemDealerListBinding.inflate(layoutInflater, parent, false)
            }

            // Null fields are shown as empty text so each label still appears, e.g. a dealer with
            // no code shows only the code label.
            override fun convertView(binding: ItemDealerListBinding, item: DistributorInfo, position: Int) {
                val name = item.name ?: ""
                val address = item.address ?: ""
                val code = item.code ?: ""
                val master = item.master ?: ""
                val contact = item.contact ?: ""
                binding.nameView.text = name
                binding.addrView.text = "地址: $address"
                binding.codeView.text = "经销商编码: $code"
                binding.masterView.text = "经销商负责人: $master"
                binding.contactView.text = "经销商联系方式: $contact"
                // Set on each bind so the listener captures the item bound at this position; the
                // extras and RESULT_OK must be set before back() closes the screen.
                binding.getRoot().setOnClickListener(object :NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        val intent = Intent()
                        intent.putExtra("infoid", item.guid);
                        intent.putExtra("infoname", item.name);
                        setResult(RESULT_OK, intent);
                        back()
                    }
                })
            }
        }
        binding!!.panelListView.setAdapter(adapter)
    }
}
