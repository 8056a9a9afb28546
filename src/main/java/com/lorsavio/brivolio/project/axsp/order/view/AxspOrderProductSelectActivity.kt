/*
 * Android screen where a user enters order quantities for one product in big packs, packs and
 * single units, optionally against a pre-order, and then adds the product to the cart managed by
 * AxspOrderMgr. onCreate reads the SkuInfo from the intent and fills in default unit names, and
 * initUI connects count views whose listeners write into the quantity fields. Confirm runs submit,
 * which converts all counts to single units, checks them against the pre-order's remaining count
 * and saves through saveToShoppingCart. When a pre-order result arrives, onActivityResult updates
 * the SkuInfo and refreshPreOrder redraws the price and the available amount.
 */
package com.lorsavio.brivolio.project.axsp.order.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.order.util.AxspOrderMgr
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.IdCode
import com.lorsavio.lib.tool.util.ext.setGone
import com.lorsavio.lib.tool.util.ext.setVisible
import com.lorsavio.lib.tool.util.ext.singleClick
import com.lorsavio.utils.NumberUtils
import app.ui.binding.ProductSelectBinding

class AxspOrderProductSelectActivity:BaseActivity() {
    private lateinit var binding: ProductSelectBinding

    /**
     * This one object is changed in place (unit defaults, pre-order fields, quantities, remark),
     * and the same instance is handed to addToShoppingCart.
     */
    private lateinit var skuinfo:SkuInfo
    private var packUom: String? = null // 箱单位
    private var singleUom: String? = null
    /**
     * Both content counts are parsed with NumberUtils.toIntOrZero, so a missing or unparsable
     * value gives 0 and that unit then adds nothing to the total in submit.
     */
    private var packContentCount: Int = 0 // 箱含量
    private var bigPackContentCount: Int = 0 // 大箱含量
    private var bigPackQuantity: Int = 0 // 大箱订量
    private var packQuantity: Int = 0 // 箱订量
    private var singleQuantity: Int = 0 // 支订量

    companion object{

        @JvmStatic
        fun gotoAction(activity: Activity, info: SkuInfo){
            val intent = Intent(activity, AxspOrderProductSelectActivity::class.java)
            // The key must match the one onCreate reads, and onCreate casts the extra straight to
            // SkuInfo.
            intent.putExtra("EXTRA_DATA", info)
            activity.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProductSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        skuinfo = intent.getSerializableExtra("EXTRA_DATA") as SkuInfo
        packContentCount = NumberUtils.toIntOrZero(skuinfo.pack_content)
        bigPackContentCount = NumberUtils.toIntOrZero(skuinfo.big_pack_content)
        packUom = skuinfo.pack_uom
        singleUom = skuinfo.single_uom
        // The default is also written back into skuinfo, so the labels and the saved cart item
        // show the same unit name.
        if (TextUtils.isEmpty(packUom)){
            packUom = "箱"
            skuinfo.pack_uom = packUom
        }
        if (TextUtils.isEmpty(singleUom)){
            singleUom = "支"
            skuinfo.single_uom = singleUom
        }
        initUI()
    }

    private fun initUI(){
        binding.productSelectTop.setTitle("产品详情")

        setGone(binding.stockView)
        if (skuinfo.isHasPreOrder){
            binding.warehouseView.setLabel("预订单")
        }else{
            setGone(binding.warehouseView)
        }
        binding.skuInfoView.setPriceViewVisible(true)
        binding.skuInfoView.setShowPromotionIcon(false)
        binding.skuInfoView.setData(skuinfo)

        // This runs after singleUom has its default, because the available-amount text includes
        // it.
        refreshPreOrder()

        binding.productSelectTop.setTopBarClickListener(object :TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }
            override fun rightBtnClick() {
            }

        })
        binding.warehouseView.singleClick {
            // onActivityResult reads the chosen pre-order only from a RESULT_OK result that
            // carries an IdCode under "RESULT_DATA".
            AxspProductPreOrderListActivity.gotoAction(this,skuinfo.guid,1)
        }
        binding.extraBigCount.setVisible()
        // The quantity fields start at 0 and change only through these listeners, so all three
        // counts open empty.
        binding.extraBigCount.setContent(bigPackQuantity)
        binding.extraBigCount.setLabel("数量(大箱)")
        binding.extraBigCount.setMax(9999)
        binding.extraBigCount.setOnCountChangeLinster{
            bigPackQuantity = it.toInt()
        }

        binding.bigCountView.setContent(packQuantity)
        binding.bigCountView.setLabel("数量($packUom)")
        binding.bigCountView.setMax(9999)

        binding.bigCountView.setOnCountChangeLinster {
            packQuantity = it.toInt()
        }

        binding.smallCountView.setContent(singleQuantity)
        binding.smallCountView.setLabel("数量($singleUom)")
        binding.smallCountView.setMax(9999)

        binding.smallCountView.setOnCountChangeLinster {
            singleQuantity = it.toInt()
        }

        binding.cancelButton.singleClick {
            back()
        }

        binding.confirmButton.singleClick {
            submit()
        }
    }

    private fun submit(){
        // Everything is converted to single units; for example, 2 big packs of 10, 3 packs of 6
        // and 5 singles give 5 + 18 + 20 = 43.
        val orderQuantity = singleQuantity + packQuantity * packContentCount + bigPackQuantity * bigPackContentCount
        if (orderQuantity == 0){
            alertError("产品数量不能为0")
            return
        }
        val preOrderGuid = skuinfo.getPreOrderGuid()
        if (!preOrderGuid.isNullOrEmpty()){
            // The limit is only checked when the remaining count is above 0; otherwise no check
            // runs. The prompt shows getAvailablePreOrderCount, which also subtracts the quantity
            // already in the cart.
            if (skuinfo.getPreOrderRemainCount() > 0) {
                if (orderQuantity > skuinfo.getPreOrderRemainCount()) {
                    CommonTools.showSimplePromptDialog(
                        this, "提示",
                        "当前商品超过最大预定量库存，可用库存为${getAvailablePreOrderCount()}$singleUom", false, null
                    )
                    return
                }
            }
        }
        saveToShoppingCart()
    }

    private fun getAvailablePreOrderCount(): Int{
        val preOrderRemainCount = skuinfo.preOrderRemainCount
        val cartSku = AxspOrderMgr.getShoppingCartSku(skuinfo)
        return if (cartSku != null) {
            // For example, 100 remaining with 30 already in the cart gives 70; the result can go
            // below zero.
            preOrderRemainCount - cartSku.fetchQuantity()
        } else preOrderRemainCount

    }
    private fun saveToShoppingCart(){
        // The per-unit counts are stored, not the combined total computed in submit.
        skuinfo.big_pack_quantity = bigPackQuantity
        skuinfo.pack_quantity = packQuantity
        skuinfo.single_quantity = singleQuantity
        skuinfo.remark = binding.remarkView.getContent()
        AxspOrderMgr.addToShoppingCart(skuinfo)
        back()
    }

    /**
     * Pre-order data held by AxspOrderMgr overrides the price, remaining count and detail guid.
     * When preOrderPrice is not above 0.0, the price falls back to sale_ref_price_tax.
     */
    fun refreshPreOrder(){
        val preOrderSku = AxspOrderMgr.getPreOrderSku(skuinfo)
        if (preOrderSku != null) {
            skuinfo.preOrderPrice = preOrderSku.preOrderPrice
            skuinfo.preOrderRemainCount = preOrderSku.preOrderRemainCount
            skuinfo.preOrderDtGuid = preOrderSku.preOrderDtGuid
        }
        if (skuinfo.preOrderPrice > 0.0) {
            binding.skuInfoView.setPrice(skuinfo.preOrderPrice)
        } else binding.skuInfoView.setPrice(skuinfo.sale_ref_price_tax)
        if (!skuinfo.preOrderGuid.isNullOrEmpty()) {
            binding.skuInfoView.setRemainCountView2Text("可用预定量: " + getAvailablePreOrderCount() + " " + singleUom)
            binding.warehouseView.setContent(skuinfo.preOrderName)
        } else {
            binding.skuInfoView.setRemainCountView2Visible(false)
            binding.warehouseView.setContent("")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result, or a null intent, leaves the current pre-order unchanged.
        if (resultCode == Activity.RESULT_OK){
            if (data != null) {
                val idCode = data.getSerializableExtra("RESULT_DATA") as IdCode
                skuinfo.preOrderGuid = idCode.id
                skuinfo.preOrderNo = idCode.code
                skuinfo.preOrderName = idCode.name
                refreshPreOrder()
            }
        }
    }
}
