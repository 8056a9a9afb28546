/*
 * Shows the advance-payment detail of one dealer: the dealer's own receipt list, the receipt list
 * of its stores, a total for each list and an overall total. gotoAction packs the dealer guid and
 * name into the Intent, and onCreate reads them back, passes the guid to the view model, sets up
 * both tables and starts a forced refresh. Each LiveData from JgsDealerAdvanceDetailViewModel is
 * observed and pushed into its table rows, table footer or total label.
 */
package com.lorsavio.brivolio.project.jgs.advance.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.utils.StringUtils
import databinding.JgsDealerAdvanceDetailBinding
import viewmodel.JgsDealerAdvanceDetailViewModel

class JgsDealerAdvanceDetailActivity:BaseStatusActivity<JgsDealerAdvanceDetailViewModel>() {
    private lateinit var binding: JgsDealerAdvanceDetailBinding
    private var title: String? = null

    override fun createViewModel(): JgsDealerAdvanceDetailViewModel {
        return ViewModelProvider(this).get(JgsDealerAdvanceDetailViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = JgsDealerAdvanceDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // These extra keys must match the ones written in gotoAction.
        val guid = intent.getStringExtra("EXTRA_DATA")
        val param=intent.getStringExtra("param")
        // A missing name becomes an empty string, so the table label is not prefixed with null.
        title = param ?: ""
        (viewModel as JgsDealerAdvanceDetailViewModel).loadData(guid)
        // initUI runs after title is set because the dealer table label is built from it.
        initUI()
        observeData()
        showWaitDialog("加载界面中...")
        viewModel.refresh(true)
    }

    private fun observeData() {
        (viewModel as JgsDealerAdvanceDetailViewModel).receiptList.observe(this){
            binding.dealerReceiptList.setDataList(it)
        }
        (viewModel as JgsDealerAdvanceDetailViewModel).storeReceiptList.observe(this){
            binding.storeReceiptList.setDataList(it)
        }
        (viewModel as JgsDealerAdvanceDetailViewModel).receiptTotal.observe(this){
            // The total observers dereference the value with !!, so a null posted to any total
            // LiveData throws NullPointerException.
            val footers = listOf("合计金额:", StringUtils.formatDecimalPlaces(it!!,2))
            binding.dealerReceiptList.setFooterTabList(footers)
        }
        (viewModel as JgsDealerAdvanceDetailViewModel).storeReceiptTotal.observe(this){
            val footers = listOf("合计金额:", StringUtils.formatDecimalPlaces(it!!,2))
            binding.storeReceiptList.setFooterTabList(footers)
        }
        (viewModel as JgsDealerAdvanceDetailViewModel).totalAmount.observe(this){
            binding.totalAmountView.text = "预收款总金额: ${StringUtils.formatDecimalPlaces(it!!,2)}"
        }
    }

    private fun initUI() {
        // Headers and keys pair by index. For example, the first header heads the column filled
        // from each item's amount field, so each pair of lists must keep the same length and
        // order.
        val show1 = listOf("收款金额", "经办人", "收款方式", "收款时间")
        val key1 = listOf("amount", "agent", "method", "date_str")
        val show2 = listOf("门店名称", "存款金额", "充值方式", "充值时间")
        val key2 = listOf("name", "amount", "method", "date_str")
        binding.dealerReceiptList.setLabel("${title}预收款明细")
        binding.dealerReceiptList.setTabList(show1)
        binding.dealerReceiptList.setItemKeyList(key1)

        binding.storeReceiptList.setLabel("所属门店预收款明细")
        binding.storeReceiptList.setTabList(show2)
        binding.storeReceiptList.setItemKeyList(key2)

        binding.topBar.setTopBarClickListener(object :TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }

        })
    }


    companion object {
        @JvmStatic
        fun gotoAction(
            context: Activity?,
            dealerId: String?,
            dealerName: String?
        ) {
            val intent = Intent(context, JgsDealerAdvanceDetailActivity::class.java)
            intent.putExtra("EXTRA_DATA", dealerId)
            intent.putExtra("param", dealerName)
            // With a null context, no activity is started.
            if (context != null) {
                context.startActivity(intent)
            }
        }
    }
}
