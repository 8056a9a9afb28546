/*
 * Shows a shopping-cart screen that only renders state held in AxspOrderMgr LiveData and sends
 * every user action back to that manager. onCreate registers the activity with the manager, builds
 * the views and row adapter, subscribes the observers, and then asks the manager to reload the
 * list; the adapter must exist before the first list value arrives. Quantity edits change the
 * SkuInfo fields in place, then either recalculate totals or select the row. The row remark
 * TextView that was tapped last is kept in remarkView, so the next remark value from the manager
 * goes into that row. The activity unregisters from the manager on back and on destroy.
 */
package com.lorsavio.brivolio.project.axsp.order.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CartItemBinding
import app.ui.binding.ShoppingCartBinding
import com.lorsavio.base.util.CommonTools
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.order.util.AxspOrderMgr
import com.lorsavio.lib.component.view.CheckableImageView
import com.lorsavio.lib.component.view.NumberPickerView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.util.ext.setGone
import com.lorsavio.lib.tool.util.ext.setInvisible
import com.lorsavio.lib.tool.util.ext.setVisible
import com.lorsavio.lib.tool.util.ext.singleClick
import com.lorsavio.utils.NumberUtils
import com.lorsavio.utils.StringUtils
import com.zhy.adapter.recyclerview.ItemBindingAdapter

class AxspOrderShoppingCartActivity : BaseActivity() {
    lateinit var binding: ShoppingCartBinding
    lateinit var adapter: ItemBindingAdapter<SkuInfo, CartItemBinding>
    /**
     * The remark TextView of the row tapped last. It is null until a remark row is tapped, so
     * remark values posted before then are dropped by the safe call in setRemarkText.
     */
    var remarkView: TextView? = null

    companion object {

        @JvmStatic
        fun gotoAction(activity: Activity) {
            val intent = Intent(activity, AxspOrderShoppingCartActivity::class.java);
            activity.startActivity(intent);
        }
    }

    /**
     * Each observer is tied to this activity's lifecycle. The all-select and total-amount values
     * are read with !!, so the manager must not post null to those two.
     */
    private fun observeViewModel() {
        AxspOrderMgr.dataListLiveData.observe(this) {
            refreshListData(it)
        }

        AxspOrderMgr.allSelectLiveData.observe(this) {
            updateAllSelectState(it!!);
        }

        AxspOrderMgr.deleteModeLiveData.observe(this) {
            updateDeleteMode(it);
        }

        AxspOrderMgr.disAddressLiveData.observe(this) {
            setDispatchAddress(it)
        }

        AxspOrderMgr.wareHouseLiveData.observe(this) {
            setWarehouseText(it)
        }
        // Writes into whichever row remark view setRemarkView stored last.
        AxspOrderMgr.currSkuRemarkLiveData.observe(this) {
            setRemarkText(it)
        }

        AxspOrderMgr.selectTotalAmountLiveData.observe(this) {
            updateTotalAmount(it!!)
        }
    }

    /**
     * Must run before observeViewModel, since refreshListData uses the lateinit adapter created
     * here.
     */
    private fun initUI() {
        setVisible(binding.remarkLayout)
        setVisible(binding.remarkDivider)
        setVisible(binding.warehouseView)
        setVisible(binding.addrSelectView)
        binding.addrSelectView.setLabel("发货地址")
        binding.addrSelectView.adjustSelectMargin()
        binding.addrSelectView.setDividerMargin(0)

        setVisible(binding.tvSave)

        binding.panelList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.panelList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            // Only switches the manager's flag; the "完成"/"编辑" label and submit button change
            // later, when updateDeleteMode receives the new value.
            override fun rightBtnClick() {
                AxspOrderMgr.toggleDeleteMode();
            }
        })

        binding.addrSelectView.singleClick {
            AxspOrderMgr.gotoSelectAddr(this)
        }

        binding.panelBottom.singleClick {
            AxspOrderMgr.toggleAllSelectBtn();
        }

        binding.tvSave.singleClick {
            AxspOrderMgr.saveOrder(this);
        }

        binding.tvSubmit.singleClick {
            AxspOrderMgr.onConfirmBtnClick(this);
        }
        binding.remarkBtn.singleClick {
            AxspOrderMgr.gotoEditMainRemark(this);
        }


        // Rows are recycled, so every visibility, listener and checked state is set on each bind,
        // whichever branch is taken.
        adapter = object : ItemBindingAdapter<SkuInfo, CartItemBinding>() {
            override fun convertView(binding: CartItemBinding, sku: SkuInfo, position: Int) {
                setGone(binding.panelSegment);
                binding.panelItem.setShowPromotionIcon(false);
                binding.panelItem.setMinHeight(0)
                binding.panelItem.setDividerViewVisible(false)
                binding.panelItem.setShowCodeView(false)
                binding.panelItem.setCanClick(true)
                binding.panelItem.setDiscountLayoutVisible(true)
                binding.panelItem.setData(sku)
                setVisible(binding.extraLayout)
                // A positive pre-order price wins; a preOrderPrice of 0 falls back to
                // sale_ref_price_tax.
                if (sku.preOrderPrice > 0) {
                    binding.panelItem.setPrice(sku.preOrderPrice)
                } else {
                    binding.panelItem.setPrice(sku.sale_ref_price_tax)
                }
                var packUom: String? = sku.pack_uom
                var singleUom: String? = sku.single_uom
                // Empty or null unit names fall back to default labels, so the count text and the
                // picker always have a unit. This is also why the later !! on packUom and
                // singleUom cannot fail.
                if (TextUtils.isEmpty(packUom)) {
                    packUom = "箱"
                }
                if (TextUtils.isEmpty(singleUom)) {
                    singleUom = "支"
                }
                val bigContentQty = NumberUtils.toIntOrZero(sku.big_pack_content)  //一大箱多少支，用来校验库存是否够用
                // Both content values are used only for the pre-order limit check in the picker
                // callback.
                val packContentQty = NumberUtils.toIntOrZero(sku.pack_content)
                val bigPackQuantity = sku.big_pack_quantity
                val packQuantity = sku.pack_quantity
                val singleQuantity = sku.single_quantity
                // For example, quantities 1, 2 and 3 with default units give "1 大箱 2 箱 3 支".
                val countStr = "${bigPackQuantity} 大箱 ${packQuantity} ${packUom} ${singleQuantity} ${singleUom}"
                binding.panelItem.setCountText(countStr, true)

                var selectView = binding.panelSelecticon;
                // The checked state comes from the manager's selection, not from a field on the
                // row.
                selectView.isChecked = AxspOrderMgr.isSkuSelect(sku)

                binding.panelProductLayout.singleClick {
                    onSkuSelectClick(this@AxspOrderShoppingCartActivity, sku, binding.panelSelecticon)
                }

                // The whole product area and the item click both toggle selection through the same
                // path.
                binding.panelItem.setItemClickListener {
                    onSkuSelectClick(this@AxspOrderShoppingCartActivity, sku, selectView)
                }

                binding.panelItem.setCountViewClickListener {
                    val picker = NumberPickerView(this@AxspOrderShoppingCartActivity, 4)
                    picker.setWheelsCyclic(true)
                    picker.setLabels(packUom, singleUom)
                    picker.setExtraBigSmallValues(sku.big_pack_quantity, sku.pack_quantity, sku.single_quantity)
                    picker.setOnSelectListener { bigQuantity, packQuantity, singleQuantity ->

                        val preOrderGuid = sku.preOrderGuid
                        // Rows without a pre-order accept any picked quantity. Rows with one
                        // convert the pick to single units and compare it with the remaining
                        // count. For example, with big content 120, pack content 12 and a pick of
                        // 1, 2, 3: 120 + 24 + 3 = 147, which is accepted only if
                        // preOrderRemainCount is at least 147; otherwise a prompt is shown and the
                        // sku is left unchanged.
                        if(preOrderGuid.isNullOrEmpty()){
                            onSkuQuantityPicked(this@AxspOrderShoppingCartActivity, binding, sku, bigQuantity, packQuantity, singleQuantity, packUom!!, singleUom!!)
                        }else{
                            val totalBaseQty = bigQuantity * bigContentQty + packQuantity * packContentQty + singleQuantity
                            if (totalBaseQty <= sku.preOrderRemainCount) {
                                onSkuQuantityPicked(this@AxspOrderShoppingCartActivity, binding, sku, bigQuantity, packQuantity, singleQuantity, packUom!!, singleUom!!)
                            } else {
                                CommonTools.showSimplePromptDialog(this@AxspOrderShoppingCartActivity, "提示", "当前商品超过最大预定量库存，可用库存为" + sku.preOrderRemainCount.toString() + singleUom, false, null)
                            }
                        }
                    }
                    picker.onShow()
                }

                val preOrderGuid = sku.preOrderGuid
                // The pre-order panel is hidden for plain rows and shows the order name and
                // remaining count, in single units, for pre-order rows.
                if (preOrderGuid.isNullOrEmpty()) {
                    setGone(binding.perOrderLayout);
                } else {
                    setVisible(binding.perOrderLayout);
                    binding.preOrderNameView.setText("预订单: ${sku.preOrderName}")
                    binding.preOrderRemainView.setText("可用预定量: ${sku.preOrderRemainCount} ${singleUom}")
                }

                binding.remarkView.setText(sku.remark)
                // The row view is stored before navigation, so that the remark value the manager
                // posts afterwards lands in this row.
                binding.remarkLayout.singleClick {
                    setRemarkView(this@AxspOrderShoppingCartActivity, binding.remarkView)
                    AxspOrderMgr.gotoEditRemark(this@AxspOrderShoppingCartActivity, sku);
                }

                binding.panelItem.setDiscountBtnChecked(AxspOrderMgr.isUseDiscount(sku, true))

                // Reads the current discount state from the manager, inverts it, then updates the
                // button and the manager with the same value.
                binding.panelItem.discountLayout!!.singleClick {
                    val isDiscount = !(AxspOrderMgr.isUseDiscount(sku, true))
                    binding.panelItem.setDiscountBtnChecked(isDiscount)
                    AxspOrderMgr.setSkuDiscountChecked(sku, true, isDiscount);
                }
            };

            override fun createItemViewBinding(parent: ViewGroup): CartItemBinding {
                return CartItemBinding.inflate(layoutInflater, parent, false)
            }
        };
        binding.panelList.adapter = adapter;
    }

    /**
     * Unregisters before the superclass closes the screen. onDestroy also unregisters, so both
     * paths call removeActivityContext.
     */
    override fun back() {
        AxspOrderMgr.removeActivityContext(this);
        super.back()
    }

    /**
     * The count text is shown first, then the sku fields are overwritten in place. If the sku is
     * already selected, totals are recalculated through refreshToCul. If not, the sku is selected,
     * and the checkbox is set directly because the row is not rebound.
     */
    fun updateSkuQuantity(binding: CartItemBinding, sku: SkuInfo, bigPackQuantity: Int, packQuantity: Int, singleQuantity: Int
                          , packUomStr: String, singleUomStr: String) {
        val countStr = "${bigPackQuantity} 大箱 ${packQuantity} ${packUomStr} ${singleQuantity} ${singleUomStr}"
        binding.panelItem.setCountText(countStr, true)
        //修改实体数量
        sku.big_pack_quantity = bigPackQuantity;
        sku.pack_quantity = packQuantity;
        sku.single_quantity = singleQuantity;
        if (AxspOrderMgr.isSkuSelect(sku)) {
            AxspOrderMgr.refreshToCul();
        } else {
            AxspOrderMgr.setSkuSelect(sku, true);
            binding.panelSelecticon.isChecked = true;
        }
    }

    /**
     * Inverts the manager's selection for the sku. The checkbox updates at once instead of waiting
     * for a list rebind.
     */
    fun toggleSkuSelect(sku: SkuInfo, selectView: CheckableImageView) {
        val isSelected = !AxspOrderMgr.isSkuSelect(sku);
        selectView.isChecked = isSelected;
        AxspOrderMgr.setSkuSelect(sku, isSelected)
    }

    /**
     * Every result is passed on unfiltered; AxspOrderMgr handles the request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AxspOrderMgr.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Binding and content come first, then registration, UI setup and observers. The list refresh
     * comes last, so its result finds both the adapter and the observers ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShoppingCartBinding.inflate(layoutInflater);
        setContentView(binding.root)
        AxspOrderMgr.addActivityContext(this);
        initUI();
        observeViewModel();
        AxspOrderMgr.refreshShoppingCartList();
    }

    /**
     * Called on every destroy, including after back() has already unregistered.
     */
    override fun onDestroy() {
        AxspOrderMgr.removeActivityContext(this);
        super.onDestroy()
    }

    /**
     * An empty list swaps in emptyView, but the adapter is still refreshed so that old rows are
     * cleared.
     */
    private fun refreshListData(list: List<SkuInfo>) {
        if (list.isEmpty()) {
            setVisible(binding.emptyView)
            setGone(binding.panelList)
        } else {
            setGone(binding.emptyView)
            setVisible(binding.panelList)
        }
        adapter.refreshData(list)
    }

    private fun updateAllSelectState(select: Boolean) {
        binding.allSelect.isChecked = select;
    }

    /**
     * Delete mode reuses the submit button as a red delete button. The amount views are made
     * invisible rather than gone, so the bottom bar layout does not shift.
     */
    private fun updateDeleteMode(deleteMode: Boolean) {
        if (deleteMode) {
            binding.panelTop.setRightText("完成");
            binding.tvSubmit.setText("删除")
            binding.tvSubmit.setBackgroundColor(0xFFFF5A5A.toInt())
            setInvisible(binding.amountPre);
            setInvisible(binding.amount);
        } else {
            binding.panelTop.setRightText("编辑");
            binding.tvSubmit.setText("确定")
            binding.tvSubmit.setBackgroundColor(0xFF157EFB.toInt())
            setVisible(binding.amountPre);
            setVisible(binding.amount);
        }
    }

    private fun setDispatchAddress(address: String?) {
        binding.addrSelectView.setContent(address)
    }

    private fun setWarehouseText(warehouse: String?) {
        binding.warehouseView.text = warehouse
    }

    private fun setRemarkText(remark: String?) {
        remarkView?.text = remark;
    }

    /**
     * The total is always shown with two decimal places after a currency prefix.
     */
    private fun updateTotalAmount(amount: Double) {
        binding.amount.text = " ¥ " + StringUtils.formatDecimalPlaces(amount, 2);
    }

    /**
     * These helpers take the activity explicitly and are called from adapter closures through
     * this@AxspOrderShoppingCartActivity.
     */
    private fun onSkuQuantityPicked(activity: AxspOrderShoppingCartActivity, binding: CartItemBinding, sku: SkuInfo, bigPackQuantity: Int, packQuantity: Int, singleQuantity: Int
                                    , packUomStr: String, singleUomStr: String) {
        activity.updateSkuQuantity(binding, sku, bigPackQuantity, packQuantity, singleQuantity, packUomStr, singleUomStr)
    }

    /**
     * Called just before opening the remark editor; see the remarkView field.
     */
    private fun setRemarkView(activity: AxspOrderShoppingCartActivity, remark: TextView) {
        activity.remarkView = remark
    }

    /**
     * Shared by the product-area click and the item click, which pass the same checkbox.
     */
    private fun onSkuSelectClick(activity: AxspOrderShoppingCartActivity, sku: SkuInfo, selectView: CheckableImageView) {
        activity.toggleSkuSelect(sku, selectView);
    }

}
