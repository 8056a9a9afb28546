/*
 * Shows one store's advance-payment records in a table with a footer total, and lets each row open
 * a reward-application H5 form prefilled from that row. gotoAction passes the store id and name as
 * intent extras. onCreate reads them back, hands the id to the view model, configures the table
 * and top bar, and subscribes to the list and total LiveData. Only then does it start a refresh,
 * so whatever the view model publishes lands in an already-wired table. The list fills the rows,
 * and the total drives both the footer and the headline text.
 */
package com.lorsavio.brivolio.project.jgs.advance.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.view.SimpleTableView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.utils.StringUtils
import app.ui.binding.StoreAdvanceDetailBinding
import workflow.navigation.WorkflowH5FormNavigator
import viewmodel.JgsStoreAdvanceViewModel

class JgsStoreAdvanceDetailActivity: BaseStatusActivity<JgsStoreAdvanceViewModel>() {
    private var storeId: String? = ""
    private var storeName: String? = ""
    lateinit var binding: StoreAdvanceDetailBinding

    companion object{
        @JvmStatic
        fun gotoAction(context: Activity?, storeId: String?, storeName: String?){
            val intent = Intent(context, JgsStoreAdvanceDetailActivity::class.java)
            // These extra keys must match the ones read in onCreate: the id goes under EXTRA_DATA
            // and the name under EXTRA_VALUE.
            intent.putExtra("EXTRA_DATA", storeId)
            intent.putExtra("EXTRA_VALUE", storeName)
            // With a null context nothing is started.
            context?.startActivity(intent)
        }
    }
    override fun createViewModel(): JgsStoreAdvanceViewModel {
        return ViewModelProvider(this).get(JgsStoreAdvanceViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = StoreAdvanceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        storeId = intent.getStringExtra("EXTRA_DATA")
        storeName = intent.getStringExtra("EXTRA_VALUE")
        viewModel.loadStoreAdvance(storeId)
        initUI()
        observeViewModel()

        // Observers are already registered here, so any data the refresh delivers reaches
        // updateTable and updateTotal.
        showWaitDialog("加载界面中...")
        viewModel.refresh(true)
    }

    private fun initUI() {
        val tabList = listOf("存款金额", "充款方式", "充款时间", "操作")
        // There are four column titles but only three data keys, because the fourth column holds
        // the row button set at index 3 below.
        val keyList = listOf("amount", "method","date_str")
        binding.storeDetail.setLabel("预收款明细")
        binding.storeDetail.setButton("奖励申请", 3)
        binding.storeDetail.setTabList(tabList)
        binding.storeDetail.setItemKeyList(keyList)
        binding.storeDetail.setLogic(object : SimpleTableView.ISimpleTableLogic{
            override fun onItemBtnClick(item: JSONObject, dataPosition: Int, itemPosition: Int) {
                // The form's initial data mixes the clicked row (its guid becomes pay_guid, plus
                // amount) with the store id and name taken from the launching intent.
                val data = JSONObject()
                data["pay_guid"] = item.getString("guid")
                data["store_guid"] = storeId
                data["store_name"] = storeName
                data["amount"] = item.getString("amount")
                data.put("{VALUEKEY_BIZCAPTION}", "门店奖励申请")
                WorkflowH5FormNavigator.startH5FormWithOptions(
                    this@JgsStoreAdvanceDetailActivity, "奖励申请",
                    null,
                    "C0EA2C0B1BCCCE60E050A8C0DA007150",
                    "form/jgs/jgs_reward_store_apply.json",
                    data, false, null, null
                )
            }

            override fun isItemBtnClickClickable(
                item: JSONObject, dataPosition: Int, itemPosition: Int
            ): Boolean {
                // Every row's button is enabled, whatever the row contains.
                return true
            }
        })

        binding.topBar.setTopBarClickListener(object :TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }
        })
    }

    private fun observeViewModel() {
        viewModel.listLiveData.observe(this) { list ->
            updateTable(list)
        }
        viewModel.getTotalLiveData().observe(this) { total ->
            updateTotal(total as Double)
        }
    }

    private fun updateTable(it: List<JSONObject>) {
        binding.storeDetail.setDataList(it)
    }

    private fun updateTotal(it: Double) {
        // The total is formatted once to two decimal places, and that same string feeds both the
        // table footer and the headline.
        val total = StringUtils.formatDecimalPlaces(it, 2)
        val footList = listOf("合计金额:", total)
        binding.storeDetail.setFooterTabList(footList)
        binding.totalAdvanceView.text = storeName + " 预收款总金额: " + total
    }
}
