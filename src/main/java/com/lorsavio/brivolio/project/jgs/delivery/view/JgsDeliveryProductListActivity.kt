/*
 * Shows an order's invoiced products and gifts for a delivery. The user sets each item's current
 * delivery quantity in packs and single units, then submits the delivery photos. onCreate reads
 * the intent extras, hands the order and dealer ids to the view model, and loads the
 * forceSingleUom setting on the IO dispatcher. It then builds the UI, observes the product and
 * gift live data and triggers a refresh. bindItem splits each SkuInfo quantity into packs and
 * singles, and the picker callbacks write the chosen amounts back into that same SkuInfo.
 * productExpanded and hasGifts together decide which lists are visible.
 */
package com.lorsavio.brivolio.project.jgs.delivery.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorsavio.base.util.CommonTools
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.lib.component.view.NumberPickerView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.utils.NumberUtils
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.abslistview.BindingItemAdapter
import databinding.ActivityJgsDeliveryProductListBinding
import app.ui.binding.OrderProductDeliveryBinding
import viewmodel.JgsDeliveryProductViewModel
import com.lorsavio.base.listener.NoDoubleClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class JgsDeliveryProductListActivity : BaseStatusActivity<JgsDeliveryProductViewModel>() {
    private lateinit var binding: ActivityJgsDeliveryProductListBinding

    /**
     * productExpanded is the current expand state of the product section, and hasGifts records
     * whether the last gift update had any items; setProductVisible reads both.
     */
    private var productExpanded = false
    private var hasGifts = false
    private var orderNo: String? = null
    /**
     * Stays false unless the stored order config sets it. When true, every quantity is shown in
     * single units only and the wheel picker is replaced by a number input dialog.
     */
    private var forceSingleUom = false
    /**
     * Defaults to 1 when the "param" extra is absent; the view model receives the same value
     * separately in createViewModel.
     */
    private var sourceType = 1

    private lateinit var productAdapter: BindingItemAdapter<SkuInfo, OrderProductDeliveryBinding>
    private lateinit var giftAdapter: BindingItemAdapter<SkuInfo, OrderProductDeliveryBinding>

    /**
     * Camera results are forwarded to the photo view so captured proofs are added to its list;
     * binding must already be set by onCreate.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.photoView.handleCameraResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityJgsDeliveryProductListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These extra keys must match those written by gotoAction.
        sourceType = intent.getIntExtra("param", 1)
        val id = intent.getStringExtra("EXTRA_DATA")
        val dealerId = intent.getStringExtra("EXTRA_CONTENT")
        orderNo = intent.getStringExtra("EXTRA_VALUE")

        viewModel.setOrderId(id)
        viewModel.setDealerId(dealerId)

        showWaitDialog("加载界面中...")
        lifecycleScope.launch(Dispatchers.Main) {
            // The database read runs off the main thread. It must finish before initializeUi and
            // refresh, because bindItem reads forceSingleUom while laying out rows; a missing
            // config leaves it false.
            withContext(Dispatchers.IO) {
                val json = DbEditor.getJson("order_cfginfo")
                if (json != null) {
                    forceSingleUom = json.getBooleanValue("forceSingleUom")
                }
            }

            // initializeUi has to run before observeLiveData, since the observers call refreshData
            // on the lateinit adapters created there.
            initializeUi()
            observeLiveData()
            viewModel.refresh(true)
        }
    }

    private fun initializeUi() {
        binding.orderNoText.text = "订单编号: ${orderNo ?: ""}"

        binding.photoView.setData(0)
        binding.photoView.setLabel("发货凭证拍照")

        val dividerColor = resources.getColor(R.color.divider_color)
        binding.productListView.setDividerColor(dividerColor)
        binding.giftListView.setDividerColor(dividerColor)

        // The section starts expanded, but hasGifts is still false here, so the gift views stay
        // hidden until gift data arrives.
        setProductVisible(true)

        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                this@JgsDeliveryProductListActivity.back()
            }

            override fun rightBtnClick() {
            }
        })

        binding.productExpandView.setOnClickListener { toggleProductList(it) }
        // NoDoubleClickListener guards against repeated taps. Submission is refused until at least
        // one delivery photo has been taken.
        binding.submitButton.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (binding.photoView.isListEmpty) {
                    alertError("请进行发货凭证拍照")
                    return
                }
                this@JgsDeliveryProductListActivity.viewModel.submitPhotos(binding.photoView)
            }
        })

        // Both adapters inflate the same item layout and delegate to bindItem, so products and
        // gifts render identically.
        productAdapter = object : BindingItemAdapter<SkuInfo, OrderProductDeliveryBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): OrderProductDeliveryBinding {
                return OrderProductDeliveryBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(
                binding: OrderProductDeliveryBinding,
                item: SkuInfo,
                position: Int
            ) {
                this@JgsDeliveryProductListActivity.bindItem(binding, item, position)
            }
        }

        giftAdapter = object : BindingItemAdapter<SkuInfo, OrderProductDeliveryBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): OrderProductDeliveryBinding {
                return OrderProductDeliveryBinding.inflate(layoutInflater, parent, false)
            }

            override fun convertView(
                binding: OrderProductDeliveryBinding,
                item: SkuInfo,
                position: Int
            ) {
                this@JgsDeliveryProductListActivity.bindItem(binding, item, position)
            }
        }
    }

    private fun observeLiveData() {
        viewModel.listLiveData.observe(this) { updateProductList(it) }
        viewModel.giftLiveData.observe(this) { updateGiftList(it) }
    }

    private fun updateProductList(list: MutableList<SkuInfo>?) {
        productAdapter.refreshData(list)
        // The adapter is reattached after every refresh so the list view picks up the new data.
        binding.productListView.setAdapter(productAdapter)
    }

    private fun updateGiftList(list: MutableList<SkuInfo>?) {
        // A null or empty gift list only clears hasGifts and hides the gift views; the gift
        // adapter keeps whatever it showed before.
        if (list.isNullOrEmpty()) {
            hasGifts = false
            setProductVisible(productExpanded)
            return
        }

        hasGifts = true
        // The current expand state is reapplied so the gift views match the new hasGifts value
        // without toggling the section.
        setProductVisible(productExpanded)
        giftAdapter.refreshData(list)
        binding.giftListView.setAdapter(giftAdapter)
    }

    private fun toggleProductList(view: View) {
        setProductVisible(!productExpanded)
    }

    /**
     * When collapsed, products and gifts are both hidden. When expanded, products show, and gifts
     * show only if hasGifts is true.
     */
    private fun setProductVisible(visible: Boolean) {
        productExpanded = visible
        if (visible) {
            binding.arrowView.setImageResource(R.drawable.arrow_top_blue)
            binding.productListView.visibility = View.VISIBLE
            if (hasGifts) {
                binding.giftLayout.visibility = View.VISIBLE
                binding.giftListView.visibility = View.VISIBLE
            } else {
                binding.giftLayout.visibility = View.GONE
                binding.giftListView.visibility = View.GONE
            }
        } else {
            binding.arrowView.setImageResource(R.drawable.arrow_bottom_blue)
            binding.productListView.visibility = View.GONE
            binding.giftLayout.visibility = View.GONE
            binding.giftListView.visibility = View.GONE
        }
    }

    /**
     * An empty pack_content is treated as "0", which makes packContentInt 0 and sends every
     * quantity down the singles-only path.
     */
    private fun bindItem(binding: OrderProductDeliveryBinding, item: SkuInfo, position: Int) {
        val packContent = if (TextUtils.isEmpty(item.pack_content)) "0" else item.pack_content
        val packContentInt = NumberUtils.toIntOrZero(packContent) // 箱装数量

        var packUom = item.pack_uom
        var singleUom = item.single_uom
        if (TextUtils.isEmpty(packUom)) {
            packUom = "箱"
        }

        if (TextUtils.isEmpty(singleUom)) {
            singleUom = "支"
        }

        val quantity = item.quantity
        // 箱数
        val packQuantity: Int
        // 支数
        val singleQuantity: Int
        // A pack content of 0 would divide by zero, so that case keeps the whole quantity as
        // singles. Example: pack content 12 and quantity 30 give 2 packs and 6 singles.
        if (forceSingleUom || packContentInt == 0) {
            packQuantity = 0
            singleQuantity = quantity
        } else {
            packQuantity = quantity / packContentInt
            singleQuantity = quantity % packContentInt
        }
        // The split is stored on the shared SkuInfo, so it mutates the object the adapter holds.
        item.pack_quantity = packQuantity
        item.single_quantity = singleQuantity

        binding.skuView.setForceSingleUom(forceSingleUom)
        binding.skuView.setData(item)
        binding.skuView.setShowPromotionIcon(false)

        val quantityText = formatQuantity(packQuantity, singleQuantity, packUom, singleUom)
        binding.skuView.setCountText("开票数量: $quantityText", false)

        // The line total is the item's unit price field times the invoiced quantity, formatted to
        // two decimals.
        val price = item.sale_ref_price_tax * quantity
        binding.skuView.setPriceViewContent("¥${StringUtils.formatDecimalPlaces(price, 2)}")

        val deliveredQuantity = item.delivered
        val delivered_pack_quantity: Int
        val delivered_single_quantity: Int
        // Delivered amounts use the same split rule as the invoiced quantity, so both lines show
        // the same units.
        if (forceSingleUom || packContentInt == 0) {
            delivered_pack_quantity = 0
            delivered_single_quantity = deliveredQuantity
        } else {
            delivered_pack_quantity = deliveredQuantity / packContentInt
            delivered_single_quantity = deliveredQuantity % packContentInt
        }

        val deliveredQuantityText =
            formatQuantity(delivered_pack_quantity, delivered_single_quantity, packUom, singleUom)
        binding.deliveredCountView.text = "已发货数量: $deliveredQuantityText"

        binding.stockView.text =
            "当前库存: ${viewModel.getStock(item.guid)}${singleUom}"

        // Items that are already fully delivered hide the current-delivery row and skip setting
        // its click listener.
        if (quantity == deliveredQuantity) {
            binding.currCountLayout.visibility = View.GONE
            return
        }

        binding.currCountLayout.visibility = View.VISIBLE
        // 当前发货箱数
        val currPackQty: Int
        // 当前发货支数
        val currSigleQty: Int
        // The current delivery comes from the item's *_delivery fields, which the pickers write
        // back. The picker is seeded from those fields when it opens.
        val currCountText: String
        // The displayed current delivery comes from the item's delivery fields, not from the
        // invoiced split computed above.
        if (forceSingleUom) {
            currPackQty = 0
            currSigleQty = item.single_quantity_delivery
            currCountText = "${currSigleQty} ${singleUom}"
        } else {
            currPackQty = item.pack_quantity_delivery
            currSigleQty = item.single_quantity_delivery
            currCountText = "${currPackQty} ${packUom} ${currSigleQty} ${singleUom}"
        }
        binding.currCountView.text = currCountText

        // The listener reads the delivery fields at click time, so the picker reopens at the last
        // amounts chosen for this item.
        binding.currCountView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                showQuantityPicker(
                    binding,
                    item,
                    packUom,
                    singleUom,
                    packContentInt,
                    item.pack_quantity_delivery,
                    item.single_quantity_delivery
                )
            }
        })
    }

    /**
     * Examples: (2, 6, 箱, 支) gives "2 箱6 支", (0, 6) gives "6 支", (2, 0) gives "2 箱", and (0, 0)
     * gives "0 支". In singles-only mode the big value is ignored.
     */
    private fun formatQuantity(
        big: Int,
        small: Int,
        packUom: String,
        singleUom: String
    ): String {
        if (forceSingleUom) {
            return "${small} ${singleUom}"
        }

        if (big == 0) {
            return "${small} ${singleUom}"
        }
        if (small == 0) {
            return "${big} ${packUom}"
        }
        return "${big} ${packUom}${small} ${singleUom}"
    }

    private fun showQuantityPicker(
        binding: OrderProductDeliveryBinding,
        item: SkuInfo,
        packUom: String,
        singleUom: String,
        packContentInt: Int,
        packQuantity: Int,
        singleQuantity: Int
    ) {
        // In singles-only mode a numeric dialog seeded with the current singles replaces the wheel
        // picker.
        if (forceSingleUom) {
            CommonTools.showNumInputDialog(this, null, singleQuantity.toDouble(), { value ->
                applySingleQuantity(singleUom, item, binding, value)
            }, false)
            return
        }

        // The big wheel allows 0 to 100 packs, and the small wheel stops one below a full pack.
        // With pack content 12, singles range over 0 to 11.
        val picker = NumberPickerView(this, 0)
        picker.setWheelsCyclic(true)

        picker.setLabels(packUom, singleUom)
        picker.setBigRange(0, 100)
        picker.setSmallRange(0, packContentInt - 1)
        picker.setBigSmallValues(packQuantity, singleQuantity)

        picker.setOnSelectListener { bigValue, smallValue, minuteValue ->
            applyPackQuantity(packUom, singleUom, item, binding, bigValue, smallValue, minuteValue)
        }
        picker.onShow()
    }

    private fun applyPackQuantity(
        packUom: String,
        singleUom: String,
        item: SkuInfo,
        binding: OrderProductDeliveryBinding,
        bigValue: Int,
        smallValue: Int,
        minuteValue: Int
    ) {
        // Unlike formatQuantity, this text always shows both units, even when one of them is zero.
        val quantityText = "${bigValue} ${packUom} ${smallValue} ${singleUom}"
        // These writes are what the row reads when it is next bound or its picker reopens.
        item.pack_quantity_delivery = bigValue
        item.single_quantity_delivery = smallValue
        binding.currCountView.text = quantityText
    }

    private fun applySingleQuantity(
        singleUom: String,
        item: SkuInfo,
        binding: OrderProductDeliveryBinding,
        value: Double
    ) {
        // The dialog value is truncated to an int, so 3.7 becomes 3. Pack delivery is zeroed
        // because only singles apply in this mode.
        val singleQty = value.toInt()
        val quantityText: String = "${value.toInt()} ${singleUom}"
        item.setPack_quantity_delivery(0)

        item.setSingle_quantity_delivery(singleQty)
        binding.currCountView.text = quantityText
    }

    override fun createViewModel(): JgsDeliveryProductViewModel {
        // ViewModelProvider returns the activity-scoped instance, so the same view model is reused
        // when the activity is recreated.
        val viewModel = ViewModelProvider(this).get(JgsDeliveryProductViewModel::class.java)
        // created from super.onCreate, before onCreate reads sourceType: the type comes from the intent
        viewModel.setSourceType(intent.getIntExtra("param", 1))
        return viewModel
    }

    companion object {
        @JvmStatic
        fun gotoAction(
            context: Activity?,
            type: Int,
            orderId: String?,
            dealerId: String?,
            orderNo: String?,
        ) {
            // The extras use the keys that onCreate and createViewModel read back; "param" carries
            // the source type.
            val intent = Intent(context, JgsDeliveryProductListActivity::class.java)
            intent.putExtra("param", type)
            intent.putExtra("EXTRA_DATA", orderId)
            intent.putExtra("EXTRA_CONTENT", dealerId)
            intent.putExtra("EXTRA_VALUE", orderNo)
            context?.startActivity(intent)
        }
    }
}
