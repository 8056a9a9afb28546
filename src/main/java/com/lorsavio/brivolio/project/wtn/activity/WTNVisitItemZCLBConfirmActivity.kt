/*
 * Lets the user confirm one asset, parsed from the JSON in "EXTRA_DATA", by entering a purity
 * value and taking two required sets of photos. The result is stored in WTNVisititemCPPHMgr under
 * the asset's guid, not uploaded from here. Reopening the screen reloads any stored form values
 * through fetchProductDetailData. Cancel removes both the stored product and the stored files for
 * that guid, and confirm replaces them. onCreate sets assetDetail and assetGuid before initUI and
 * initData, which both depend on them.
 */
package com.lorsavio.brivolio.project.wtn.activity

import android.content.Intent
import android.os.Bundle
import app.form.watch.FormJsonBinder
import app.ui.binding.VisitZclbConfirmBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr.INSTANCE as WTNVisititemCPPHMgr
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import java.io.File

class WTNVisitItemZCLBConfirmActivity : BaseActivity() {

    private lateinit var binding: VisitZclbConfirmBinding

    /**
     * Read from the "guid" field. It is the key for every manager entry and is also passed to both
     * photo pickers.
     */
    private var assetGuid: String? = null
    private var assetDetail: JSONObject? = null

    /**
     * This drops any earlier confirmation of this asset as well, not just the current edits.
     */
    private fun discardAssetInfo() {
        WTNVisititemCPPHMgr.removeProduct(assetGuid)
        WTNVisititemCPPHMgr.removeFiles(assetGuid)
        back()
    }

    /**
     * Checks run in order: purity, then barcode photos, then whole-cabinet photos. The first
     * failure shows its message and nothing is stored.
     */
    private fun submitAssetInfo() {
        val bgpu = binding.bgPurityView.getContent()
        if (bgpu == null || bgpu.isEmpty()) {
            alertError("请填写冰柜纯度")
            return
        }
        if (binding.barcodeImageView.isListEmpty()) {
            alertError("请拍摄条码图片")
            return
        }
        if (binding.zgImageView.isListEmpty()) {
            alertError("请拍摄整柜图片")
            return
        }

        val assetInfo = JSONObject()
        // The key is spelled "assert_guid", the same as the "assert_code" field read from the
        // asset detail.
        assetInfo.put("assert_guid", assetGuid)
        FormJsonBinder.writeForm(binding.formView, assetInfo)
        WTNVisititemCPPHMgr.putProduct(assetGuid, assetInfo)

        // Barcode files come first, then cabinet files, in one list stored under the guid.
        val unf = mutableListOf<File>()
        unf.addAll(binding.barcodeImageView.getAllFileList1())
        unf.addAll(binding.zgImageView.getAllFileList1())
        WTNVisititemCPPHMgr.putFiles(assetGuid, unf)
        back()
    }

    private fun initUI() {
        binding.topBar.setTitle("资产信息")
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            // The right button does nothing on this screen.
            override fun rightBtnClick() {
            }
        })
        binding.assetTypeView.setLabel("资产类型")
        // assetDetail is non-null here because onCreate returns before initUI when parsing yields
        // null.
        binding.assetTypeView.setContent(assetDetail!!.getString("type"))
        binding.assetNoView.setLabel("资产编号")
        binding.assetNoView.setContent(assetDetail!!.getString("assert_code"))
        binding.responseEmpView.setLabel("负责业务员")
        binding.responseEmpView.setContent(assetDetail!!.getString("emp_name"))
        binding.responseMgrView.setLabel("负责主管")
        binding.responseMgrView.setContent(assetDetail!!.getString("director_name"))
        binding.bgPurityView.setLabel("冰柜纯度")
        binding.bgPurityView.setRequired(true)
        binding.bgPurityView.setSubmitKey("str_bgcd")
        binding.barcodeImageView.setDataWithSubDir(1, assetGuid)
        binding.barcodeImageView.setRequiredMessage("条码拍照", true, 0)
        binding.barcodeImageView.setShowLocal(true)
        binding.barcodeImageView.setSubmitKey("img_bar")
        binding.zgImageView.setDataWithSubDir(2, assetGuid)
        binding.zgImageView.setRequiredMessage("整柜拍照", true, 0)
        binding.zgImageView.setShowLocal(true)
        binding.zgImageView.setSubmitKey("img_zhang")
        binding.cancelBtn.setListener {
            discardAssetInfo()
        }
        binding.confirmBtn.setListener {
            submitAssetInfo()
        }
    }

    private fun initData() {
        // When nothing is stored for this guid, the form keeps its initial values.
        val assetInfo = WTNVisititemCPPHMgr.fetchProductDetailData(assetGuid)
        if (assetInfo == null) {
            return
        }
        FormJsonBinder.loadForm(binding.formView, assetInfo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.barcodeImageView.handleCameraResult(requestCode, resultCode, data)
        binding.zgImageView.handleCameraResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VisitZclbConfirmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val assetDetailStr = intent.getStringExtra("EXTRA_DATA")
        val assetDetail = JSON.parseObject(assetDetailStr)
        this.assetDetail = assetDetail
        // A missing or unparsable extra closes the screen with an error before any view is set up.
        if (assetDetail == null) {
            alertError("界面加载异常")
            back()
            return
        }
        assetGuid = assetDetail.getString("guid")

        initUI()
        initData()
    }
}
