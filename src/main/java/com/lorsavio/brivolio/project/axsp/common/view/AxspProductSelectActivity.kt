/*
 * Lets the user set a quantity in packs and single units for one SkuInfo and returns it to the
 * caller. gotoAction passes the product and two display flags as extras. onCreate reads them and
 * fills in default unit names, then initUI wires the two count views so that their changes land in
 * packQuantity and singleQuantity. Confirm calls submitSelection, which writes the quantities and
 * remark into the same SkuInfo and returns it under "RESULT_DATA".
 */
package com.lorsavio.brivolio.project.axsp.common.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.widget.Checkable
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.util.ext.getLongTag
import com.lorsavio.lib.tool.util.ext.setGone
import com.lorsavio.lib.tool.util.ext.setLongTag
import com.lorsavio.utils.NumberUtils
import app.ui.binding.ProductSelectBinding

class AxspProductSelectActivity : BaseActivity() {
    private lateinit var skuinfo: SkuInfo
    private var packQuantity: Int = 0
    private var packSize: Int = 0
    private var packUom: String? = null
    private lateinit var binding: ProductSelectBinding
    private var showPrice: Boolean = false
    private var showRemark: Boolean = false
    private var singleQuantity: Int = 0
    private var singleUom: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductSelectBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        showPrice = intent.getBooleanExtra("EXTRA_VALUE", false)
        showRemark = intent.getBooleanExtra("EXTRA_TYPE", false)
        // The activity must be started with a SkuInfo under "EXTRA_DATA", as gotoAction does.
        // Without it, the cast fails and onCreate throws.
        skuinfo = getIntent().getSerializableExtra("EXTRA_DATA") as SkuInfo
        // packSize is the number of single units in one pack. It caps the single count and
        // multiplies the pack count in submitSelection.
        packSize = NumberUtils.toIntOrZero(skuinfo.pack_content)
        packUom = skuinfo.pack_uom
        singleUom = skuinfo.single_uom
        // Default unit names are written back into skuinfo, so the returned object carries them as
        // well as the labels.
        if (TextUtils.isEmpty(packUom)) {
            packUom = "箱"
            skuinfo.pack_uom = packUom
        }
        if (TextUtils.isEmpty(singleUom)) {
            singleUom = "支"
            skuinfo.single_uom = singleUom
        }
        initUI()
    }

    private fun initUI() {
        binding.productSelectTop.setTitle("产品详情")
        binding.warehouseView.setGone()
        binding.stockView.setGone()
        if (!showRemark) {
            binding.remarkView.setGone()
        }
        binding.skuInfoView.setPriceViewVisible(showPrice)
        binding.skuInfoView.setShowPromotionIcon(false)
        binding.skuInfoView.setData(skuinfo)
        binding.productSelectTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        // Both counts start at zero because the fields are initialised to 0 and nothing else sets
        // them before this.
        binding.bigCountView.setContent(packQuantity)
        binding.bigCountView.setLabel("数量(" + packUom + ")")
        binding.bigCountView.setMax(9999)
        binding.bigCountView.setOnCountChangeLinster { count: Double ->
            updatePackQuantity(
                this@AxspProductSelectActivity,
                count
            )
        }
        binding.smallCountView.setContent(singleQuantity)
        binding.smallCountView.setLabel("数量(" + singleUom + ")")
        // The single count is capped at packSize, so a pack size of 0 leaves only whole packs
        // selectable.
        binding.smallCountView.setMax(packSize)
        binding.smallCountView.setOnCountChangeLinster { count: Double ->
            updateSingleQuantity(
                this@AxspProductSelectActivity,
                count
            )
        }
        // Clicks within 800 ms of the previous one are ignored
        val cancelBtn = binding.cancelButton
        cancelBtn.setOnClickListener(View.OnClickListener {
            val curClickTime = SystemClock.elapsedRealtime()
            val lastClickTime = cancelBtn.getLongTag()
            // A Checkable button skips the time check. The tag keeps only the last accepted click:
            // with clicks at 1000, 1500 and 1900 ms, the second is ignored (500 ms) and the third
            // is accepted (900 ms after 1000).
            if ((curClickTime - lastClickTime) > 800 || cancelBtn is Checkable) {
                cancelBtn.setLongTag(curClickTime)
                back()
            }
        })
        val confirmBtn = binding.confirmButton
        confirmBtn.setOnClickListener(View.OnClickListener {
            val curClickTime = SystemClock.elapsedRealtime()
            val lastClickTime = confirmBtn.getLongTag()
            if ((curClickTime - lastClickTime) > 800 || confirmBtn is Checkable) {
                confirmBtn.setLongTag(curClickTime)
                onConfirm(this@AxspProductSelectActivity)
            }
        })
    }

    private fun submitSelection() {
        // The total is in single units. For example, packSize 12, packQuantity 2 and
        // singleQuantity 3 give 3 + 2 × 12 = 27. Only a total of exactly 0 is rejected.
        val count = singleQuantity + packQuantity * packSize
        if (count == 0) {
            alertError("产品数量不能为0")
            return
        }
        // The SkuInfo read from the intent is changed in place and sent back, so it keeps its
        // original fields plus the chosen quantities.
        skuinfo.pack_quantity = packQuantity
        skuinfo.single_quantity = singleQuantity

        // The remark is read even when remarkView was hidden because showRemark was false.
        skuinfo.remark = binding.remarkView.getContent()
        val data = Intent()
        data.putExtra("RESULT_DATA", skuinfo)
        setResult(RESULT_OK, data)
        back()
    }

    companion object {
        @JvmStatic
        fun gotoAction(
            activity: Activity,
            storeId: String?,
            info: SkuInfo,
            showPrice: Boolean,
            showRemark: Boolean,
            requestCode: Int
        ) {
            // The extra keys and value types must match what onCreate reads: "EXTRA_DATA" for the
            // SkuInfo, "EXTRA_VALUE" for showPrice and "EXTRA_TYPE" for showRemark.
            val intent = Intent(activity, AxspProductSelectActivity::class.java)
            intent.putExtra("param", storeId)
            intent.putExtra("EXTRA_DATA", info)
            intent.putExtra("EXTRA_VALUE", showPrice)
            intent.putExtra("EXTRA_TYPE", showRemark)
            activity.startActivityForResult(intent, requestCode)
        }

        private fun onConfirm(activity: AxspProductSelectActivity) {
            activity.submitSelection()
        }

        /**
         * The count view reports a Double, and toInt drops the fraction, so 2.7 becomes 2.
         */
        private fun updatePackQuantity(activity: AxspProductSelectActivity, count: Double) {
            activity.packQuantity = count.toInt()
        }

        private fun updateSingleQuantity(activity: AxspProductSelectActivity, count: Double) {
            activity.singleQuantity = count.toInt()
        }
    }
}
