/*
 * Collects a competitor-product record for the GUID in "EXTRA_DATA", with the top bar title taken
 * from the "param" extra, and stores it through the same WTNVisititemCPPHMgr singleton the product
 * screen uses. initUI sets up required brand, category and price fields, optional counts, a
 * two-option gift choice, a remark field and three separately required photo views. initData
 * refills the form from the manager's stored data for the GUID. submit validates, serializes the
 * form through FormJsonBinder and saves the JSON plus all photos under the GUID, while cancel
 * removes them. Unlike the product screen it never calls addLinkActivity and keeps BaseActivity's
 * back unchanged.
 */
package com.lorsavio.brivolio.project.wtn.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputType
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr.INSTANCE as WTNVisititemCPPHMgr
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import app.ui.binding.VisitJpdjConfirmBinding
import app.form.watch.FormJsonBinder
import java.io.File

class WTNVisitItemJPDJConfirmActivity : BaseActivity() {

    private lateinit var binding: VisitJpdjConfirmBinding

    private var productGuid: String? = null
    /**
     * May be null when "param" is missing; it goes straight to the top bar.
     */
    private var title: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VisitJpdjConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        this.productGuid = intent.getStringExtra("EXTRA_DATA")
        this.title = intent.getStringExtra("param")

        initUI()
        initData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three photo views receive the same result; no requestCode routing happens here, so
        // each view must recognise its own request.
        binding.priceImageView.handleCameraResult(requestCode, resultCode, data)
        binding.promotionImageView.handleCameraResult(requestCode, resultCode, data)
        binding.displayImageView.handleCameraResult(requestCode, resultCode, data)
    }

    private fun initUI() {
        binding.topBar.setTitle(title)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })
        binding.jpBrandView.setLabel("竞品品牌")
        binding.jpBrandView.setRequired(true)
        binding.jpBrandView.setSubmitKey("jingp_brand")
        binding.jpCategoryView.setLabel("竞品品类")
        binding.jpCategoryView.setRequired(true)
        binding.jpCategoryView.setSubmitKey("jingp_brand_class")
        binding.jpPriceView.setLabel("竞品价格")
        binding.jpPriceView.setRequired(true)
        binding.jpPriceView.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        binding.jpPriceView.setSubmitKey("jingp_price")
        binding.skuCountView.setLabel("SKU数")
        binding.skuCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.skuCountView.setSubmitKey("quantity_sku")
        binding.pmCountView.setLabel("排面数")
        binding.pmCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.pmCountView.setSubmitKey("quantity_line")
        binding.heapCountView.setLabel("堆头数量")
        binding.heapCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.heapCountView.setSubmitKey("quantity_tg")
        binding.kbCountView.setLabel("卡板数")
        binding.kbCountView.setInputType(InputType.TYPE_CLASS_NUMBER)
        binding.kbCountView.setSubmitKey("quantity_card")
        // Sub-directory indices 1, 2 and 3 keep the three photo groups of one GUID apart on disk.
        binding.priceImageView.setDataWithSubDir(1, productGuid)
        binding.priceImageView.setRequiredMessage("价格签拍照", true, 0)
        binding.priceImageView.setShowLocal(true)
        binding.priceImageView.setSubmitKey("img_price_tag")
        binding.promotionImageView.setDataWithSubDir(2, productGuid)
        binding.promotionImageView.setRequiredMessage("促销拍照", true, 0)
        binding.promotionImageView.setShowLocal(true)
        binding.promotionImageView.setSubmitKey("img_promotion")
        binding.displayImageView.setDataWithSubDir(3, productGuid)
        binding.displayImageView.setRequiredMessage("陈列拍照", true, 0)
        binding.displayImageView.setShowLocal(true)
        binding.displayImageView.setSubmitKey("img_display")
        binding.giftCheckView.setLabel("礼品")
        val giftList = listOf("有", "无")
        binding.giftCheckView.setData(giftList)
        binding.giftCheckView.setSubmitKey("hav_gift")
        binding.giftCheckView.setDividerViewVisible(false)
        binding.remarkView.setHint("请输入备注信息")
        binding.remarkView.setSubmitKey("remark")

        // Same discard path as the product screen: stored JSON and files for this GUID are
        // removed, then the screen closes.
        binding.cancelBtn.setListener {
            WTNVisititemCPPHMgr.removeProduct(productGuid)
            WTNVisititemCPPHMgr.removeFiles(productGuid)

            back()
        }
        binding.confirmBtn.setListener {
            submit()
        }
    }

    /**
     * Returns without filling anything when the manager has no data for the GUID.
     */
    private fun initData() {
        val formData = WTNVisititemCPPHMgr.fetchProductDetailData(productGuid) ?: return

        FormJsonBinder.fillForm(binding.formView, formData)
    }

    private fun submit() {
        // Validation order is brand, category, price, then price-tag, promotion and display
        // photos; counts, gift and remark are optional and the first failure stops submit.
        if (binding.jpBrandView.content.isNullOrEmpty()) {
            alertError("请填写竞品品牌")
            return
        }

        if (binding.jpCategoryView.content.isNullOrEmpty()) {
            alertError("请填写竞品品类")
            return
        }

        if (binding.jpPriceView.content.isNullOrEmpty()) {
            alertError("请填写竞品价格")
            return
        }

        if (binding.priceImageView.isListEmpty()) {
            alertError("请拍摄价格签图片")
            return
        }

        if (binding.promotionImageView.isListEmpty()) {
            alertError("请拍摄促销图片")
            return
        }

        if (binding.displayImageView.isListEmpty()) {
            alertError("请拍摄陈列图片")
            return
        }

        val json = JSONObject()
        // The GUID goes in under "jingp_guid", yet the record is still stored with putProduct,
        // keyed by productGuid like a product entry.
        json["jingp_guid"] = productGuid
        FormJsonBinder.fillJson(binding.formView, json)

        WTNVisititemCPPHMgr.putProduct(productGuid, json)

        // The three groups are flattened in order price, promotion, display: with 2, 1 and 3
        // photos the manager gets 6 files, the first two being price tags, and the group sizes are
        // not stored.
        val fileList = arrayListOf<File>()
        fileList.addAll(binding.priceImageView.allFileList1)
        fileList.addAll(binding.promotionImageView.allFileList1)
        fileList.addAll(binding.displayImageView.allFileList1)
        WTNVisititemCPPHMgr.putFiles(productGuid, fileList)

        // back here is BaseActivity's own, with no removeLinkActivity since this screen was never
        // registered.
        back()
    }
}
