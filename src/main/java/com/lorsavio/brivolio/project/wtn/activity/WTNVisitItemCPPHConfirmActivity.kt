/*
 * Shows an editable form for one product, identified by the GUID in the "EXTRA_DATA" extra, and
 * keeps what the user confirms in the shared WTNVisititemCPPHMgr singleton. onCreate registers the
 * activity with that manager, initUI gives each field its label, input type and submit key, and
 * initData then refills the form from whatever the manager returns for the same GUID. Confirm runs
 * submit, which checks the required fields and photos, builds a JSONObject through FormJsonBinder
 * and stores it with the photo files under the GUID; cancel removes both entries instead. Both
 * buttons and the top bar's left button leave through back, which unregisters the activity from
 * the manager.
 */
package com.lorsavio.brivolio.project.wtn.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr.INSTANCE as WTNVisititemCPPHMgr
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import app.ui.binding.VisitItemConfirmBinding
import app.form.watch.FormJsonBinder

class WTNVisitItemCPPHConfirmActivity : BaseActivity() {

    private lateinit var binding: VisitItemConfirmBinding

    /**
     * Null when the extra is absent; it is still passed unchanged to the image view and to every
     * manager call.
     */
    private var productGuid: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VisitItemConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Paired with removeLinkActivity in back, so the activity stays registered from creation
        // until it leaves through back.
        WTNVisititemCPPHMgr.addLinkActivity(this)

        this.productGuid = intent.getStringExtra("EXTRA_DATA")

        // initUI runs first so every field has its submit key before initData fills the form from
        // stored data.
        initUI()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is handed to the image view whatever its requestCode, since the view starts
        // the camera itself.
        binding.imageView.handleCameraResult(requestCode, resultCode, data)
    }

    private fun initUI() {
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })
        binding.imageView.setDataWithSubDir(1, productGuid)
        binding.imageView.setShowLocal(true)
        binding.imageView.setSubmitKey("imgages")
        binding.skuCountView.setLabel("SKU数量")
        binding.skuCountView.setRequired(true)
        binding.skuCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.skuCountView.setSubmitKey("quantity_sku")
        binding.pmCountView.setLabel("排面数量")
        binding.pmCountView.setRequired(true)
        binding.pmCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.pmCountView.setSubmitKey("quantity_line")
        binding.dxCountView.setLabel("堆箱数量")
        binding.dxCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.dxCountView.setSubmitKey("quantity_tg")
        binding.zxbnCountView.setLabel("滞销半年数量")
        binding.zxbnCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.zxbnCountView.setSubmitKey("quantity_unsale")
        binding.amountView.setLabel("销量")
        // The decimal flag lets sales and price take values such as 12.5, while the count fields
        // accept whole numbers only.
        binding.amountView.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.amountView.setSubmitKey("quantity_sale")
        binding.statusView.setLabel("是否缺货锁码")
        val statusList = listOf("正常", "缺货", "锁码")
        binding.statusView.setData(statusList)
        binding.statusView.setSubmitKey("hav_oos")
        binding.priceView.setLabel("零售价")
        binding.priceView.setRequired(true)
        binding.priceView.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.priceView.setSubmitKey("sale_price")

        // Cancel drops the stored JSON and files for this GUID, so an entry confirmed on an
        // earlier visit to this screen is discarded too.
        binding.cancelBtn.setListener {
            WTNVisititemCPPHMgr.removeProduct(productGuid)
            WTNVisititemCPPHMgr.removeFiles(productGuid)

            back()
        }
        binding.confirmBtn.setListener {
            submit()
        }
    }

    private fun initData() {
        // Nothing stored for the GUID, as on a first visit, leaves the form empty.
        val formData = WTNVisititemCPPHMgr.fetchProductDetailData(productGuid) ?: return

        FormJsonBinder.fillForm(binding.formView, formData)
    }

    private fun submit() {
        // Checks run in order and the first failure shows its message and stops; only emptiness is
        // tested, so the numeric input type is the only guard on the text.
        if (binding.skuCountView.content.isNullOrEmpty()) {
            alertError("请填写SKU数量")
            return
        }

        if (binding.pmCountView.content.isNullOrEmpty()) {
            alertError("请填写排面数量")
            return
        }

        if (binding.priceView.content.isNullOrEmpty()) {
            alertError("请填写零售价")
            return
        }

        if (binding.imageView.isListEmpty()) {
            alertError("请拍照")
            return
        }

        // The GUID is put in the JSON first, then FormJsonBinder adds every keyed field value from
        // formView.
        val json = JSONObject()
        json["product_guid"] = productGuid
        FormJsonBinder.fillJson(binding.formView, json)

        // JSON and photo files go under the same GUID key, which is what initData and the cancel
        // button later use.
        WTNVisititemCPPHMgr.putProduct(productGuid, json)
        WTNVisititemCPPHMgr.putFiles(productGuid, binding.imageView.allFileList1)

        back()
    }

    /**
     * Unregisters before the base class closes the screen, undoing addLinkActivity from onCreate.
     */
    override fun back() {
        WTNVisititemCPPHMgr.removeLinkActivity(this)

        super.back()
    }
}
