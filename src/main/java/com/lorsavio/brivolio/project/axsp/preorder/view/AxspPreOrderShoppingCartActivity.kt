/*
 * Shows the pre-order shopping cart as a list of SkuInfo rows where the user selects items, edits
 * pack and single quantities, and switches between a delete mode and a confirm mode.
 * AxspPreOrderMgr holds all cart state: the activity registers itself with it, forwards every
 * click to it, and redraws only from its three LiveData streams. Setup order matters: onCreate
 * builds the binding and adapter in initUI before observing, because the observers write to both
 * lateinit fields, and it asks for a refresh only after that.
 */
package com.lorsavio.brivolio.project.axsp.preorder.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.CartItemBinding
import app.ui.binding.ShoppingCartBinding
import com.lorsavio.brivolio.bean.SkuInfo
import com.lorsavio.brivolio.project.axsp.preorder.util.AxspPreOrderMgr
import com.lorsavio.lib.component.view.CheckableImageView
import com.lorsavio.lib.component.view.NumberPickerView
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.util.ext.getLongTag
import com.lorsavio.lib.tool.util.ext.setGone
import com.lorsavio.lib.tool.util.ext.setInvisible
import com.lorsavio.lib.tool.util.ext.setLongTag
import com.lorsavio.lib.tool.util.ext.setVisible
import com.lorsavio.utils.NumberUtils
import com.zhy.adapter.recyclerview.ItemBindingAdapter

class AxspPreOrderShoppingCartActivity : BaseActivity() {
    /**
     * Set in onCreate and read by the companion helpers, so it must exist before any LiveData
     * value is delivered.
     */
    lateinit var binding: ShoppingCartBinding
    lateinit var adapter: ItemBindingAdapter<SkuInfo, CartItemBinding>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ShoppingCartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration is undone on both onDestroy and back, so either exit path removes this
        // activity from the manager.
        AxspPreOrderMgr.addActivityContext(this)
        initUI()
        observeLiveData()
        // Requested after observers are attached, so the refreshed list reaches updateListState
        // instead of arriving before anyone listens.
        AxspPreOrderMgr.refreshShoppingCartList()
    }

    override fun onDestroy() {
        AxspPreOrderMgr.removeActivityContext(this)
        super.onDestroy()
    }
    private fun observeLiveData(){
        // Observers are tied to this activity's lifecycle, so they stop receiving values once it
        // is destroyed.
        AxspPreOrderMgr.dataListLiveData.observe(this){
            updateListState(this,it)
        }
        AxspPreOrderMgr.allSelectLiveData.observe(this){
            updateAllSelectState(this,it)
        }
        AxspPreOrderMgr.deleteModeLiveData.observe(this){
            updateEditModeUI(this,it)
        }
    }
    /**
     * Flips the manager's stored state rather than the checkbox's, so the view follows the
     * manager: a selected sku becomes unselected, its icon is unchecked and the manager is told
     * false.
     */
    private fun toggleSkuSelect(sku:SkuInfo, selectView:CheckableImageView){
        val selectState = !AxspPreOrderMgr.isSkuSelect(sku)
        selectView.isChecked = selectState
        AxspPreOrderMgr.setSkuSelect(sku,selectState)
    }
    private fun initUI(){
        setVisible(binding.remarkLayout)
        setVisible(binding.remarkDivider)
        setInvisible(binding.amountPre)
        setInvisible(binding.amount)
        binding.panelList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.panelList.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

        binding.panelTop.setTopBarClickListener(object :TopBarClickListener{
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
                AxspPreOrderMgr.toggleDeleteMode()
            }
        })
        // repeated clicks within 800 ms are ignored unless the view is checkable
        binding.remarkBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                // Worked timing: accepted click at 10,000 ms, next at 10,500 gives 500 ≤ 800 and
                // returns; one at 10,900 gives 900 and passes. The tag is only rewritten on
                // accepted clicks, so ignored clicks do not extend the window.
                if (now - getLongTag(binding.remarkBtn) <= 800L && binding.remarkBtn !is Checkable) {
                    return
                }
                setLongTag(binding.remarkBtn, now)
                AxspPreOrderMgr.gotoEditRemark(this@AxspPreOrderShoppingCartActivity)
            }
        })
        // Only asks the manager to toggle; the allSelect checkbox changes later through
        // allSelectLiveData and updateAllSelectState.
        binding.panelBottom.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                if (now - getLongTag(binding.panelBottom) <= 800L && binding.panelBottom !is Checkable) {
                    return
                }
                setLongTag(binding.panelBottom, now)
                AxspPreOrderMgr.toggleAllSelectBtn()
            }
        })
        // The same button confirms or deletes; updateEditModeUI relabels it, and the manager
        // decides the action.
        binding.tvSubmit.setOnClickListener(object :View.OnClickListener {
            override fun onClick(v: View?) {
                val now = SystemClock.elapsedRealtime()
                if (now - getLongTag(binding.tvSubmit) <= 800L && binding.tvSubmit !is Checkable) {
                    return
                }
                setLongTag(binding.tvSubmit, now)
                AxspPreOrderMgr.onConfirmBtnClick(this@AxspPreOrderShoppingCartActivity)
            }
        })

        adapter = object : ItemBindingAdapter<SkuInfo, CartItemBinding>(){
            override fun createItemViewBinding(parent: ViewGroup): CartItemBinding {
                return CartItemBinding.inflate(
                    this@AxspPreOrderShoppingCartActivity.layoutInflater,
                    parent,
                    false
                )
            }

            // Rows are recycled, so every call resets the item view's flags and rebinds the
            // listeners to the current sku, keeping no state from an earlier row.
            override fun convertView(binding: CartItemBinding, sku: SkuInfo, position: Int) {
                val activity = this@AxspPreOrderShoppingCartActivity
                setGone(binding.panelSegment)
                binding.skuItemView.hidePriceView()
                binding.skuItemView.setShowPromotionIcon(false)
                binding.skuItemView.setMinHeight(0)
                binding.skuItemView.setDividerViewVisible(false)
                binding.skuItemView.setShowCodeView(false)
                binding.skuItemView.setCanClick(true)
                binding.skuItemView.setData(sku)
                val packUom = sku.pack_uom
                val singleUom = sku.single_uom
                // Empty unit names fall back to fixed default labels, which also label the picker
                // wheels below.
                val packName = if (TextUtils.isEmpty(packUom)) "箱" else packUom
                val singleName = if (TextUtils.isEmpty(singleUom)) "支" else singleUom
                val packConvert = sku.pack_content
                val packQty = sku.pack_quantity
                val singleQty = sku.single_quantity
                // With pack_quantity 2 and single_quantity 3 this gives "2 <packName> 3
                // <singleName>".
                val countText = "${packQty} ${packName} ${singleQty} ${singleName}"
                binding.skuItemView.setCountText(countText,true)
                binding.panelSelecticon.isChecked = AxspPreOrderMgr.isSkuSelect(sku)
                binding.panelProductLayout.setOnClickListener(object :View.OnClickListener {
                    override fun onClick(v: View?) {
                        val now = SystemClock.elapsedRealtime()
                        if (now - getLongTag(binding.panelProductLayout) <= 800L && binding.panelProductLayout !is Checkable) {
                            return
                        }
                        setLongTag(binding.panelProductLayout, now)
                        activity.toggleSkuSelect(sku,binding.panelSelecticon)
                    }
                })
                // Clicking the sku view toggles selection like the product layout, but this path
                // has no 800 ms guard.
                binding.skuItemView.setItemClickListener {
                   activity.toggleSkuSelect(sku,binding.panelSelecticon)
                }
                binding.skuItemView.setCountViewClickListener{
                    val pickerView = NumberPickerView(activity, 0)
                    pickerView.setWheelsCyclic(true)
                    pickerView.setLabels(packName, singleName)
                    pickerView.setBigRange(0, 100)
                    // The small wheel stops one below the pack content, so with pack_content "12"
                    // single counts run 0 to 11 and never amount to a full pack.
                    pickerView.setSmallRange(0, NumberUtils.toIntOrZero(packConvert) - 1)
                    pickerView.setBigSmallValues(packQty, singleQty)
                    // The chosen values are written straight into the sku object, and changing a
                    // quantity also selects an unselected item in both the manager and the row
                    // icon.
                    pickerView.setOnSelectListener{
                            big,small,_->
                        val text = "${big} ${packName} ${small} ${singleName}"
                        binding.skuItemView.setCountText(text,true)
                        sku.pack_quantity = big
                        sku.single_quantity = small
                        if(!AxspPreOrderMgr.isSkuSelect(sku)){
                            AxspPreOrderMgr.setSkuSelect(sku,true)
                            binding.panelSelecticon.isChecked = true
                        }
                    }
                    pickerView.onShow()
                }
            }
        }
        binding.panelList.adapter = adapter
    }
    /**
     * Unregisters before the base back handling runs.
     */
    override fun back() {
        AxspPreOrderMgr.removeActivityContext(this@AxspPreOrderShoppingCartActivity)
        super.back()
    }

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity) {
            val intent = Intent(activity, AxspPreOrderShoppingCartActivity::class.java)
            activity.startActivity(intent)
        }
        /**
         * An empty list shows the empty view and hides the list, yet the adapter is still
         * refreshed, so old rows are cleared either way.
         */
        private fun updateListState(activity:AxspPreOrderShoppingCartActivity,list:List<SkuInfo>){
            if(list.isEmpty()){
                setVisible(activity.binding.emptyView)
                setGone(activity.binding.panelList)
            }else{
                setGone(activity.binding.emptyView)
                setVisible(activity.binding.panelList)
            }
            activity.adapter.refreshData(list)
        }
        private fun updateAllSelectState(activity:AxspPreOrderShoppingCartActivity,allSelect:Boolean){
            activity.binding.allSelect.isChecked =allSelect
        }
        /**
         * Delete mode and normal mode each set the top-bar right text, the submit label and its
         * background color, so the screen mirrors the manager's deleteMode flag.
         */
        private fun updateEditModeUI(activity:AxspPreOrderShoppingCartActivity,deleteMode:Boolean){
            if(deleteMode){
                activity.binding.panelTop.setRightText("完成")
                activity.binding.tvSubmit.text = "删除"
                activity.binding.tvSubmit.setBackgroundColor(0xFFFF5A5A.toInt())
            }else{
                activity.binding.panelTop.setRightText("编辑")
                activity.binding.tvSubmit.text = "确定"
                activity.binding.tvSubmit.setBackgroundColor(0xFF157EFB.toInt())
            }
        }
    }

    /**
     * Every result is passed on unfiltered, so the manager must match request codes itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        AxspPreOrderMgr.onActivityResult(requestCode, resultCode, data)
    }
}
