/*
 * Collects photos in seven categories for a visit step and uploads them with the form in one cloud
 * insert into "sfa_visit_shengdh". The visit and store guids come from the shared
 * WTNVisititemCPPHMgr, and back() clears that manager. Both the left top-bar button and a
 * successful upload go through back(), so either one resets the shared state. Camera results come
 * in through onActivityResult and are handed to every picker. onCreate must inflate the binding
 * before initUI, because every view setup reads it.
 */
package com.lorsavio.brivolio.project.wtn.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.form.watch.FormJsonBinder
import app.ui.binding.VisitSdhjcSubmitBinding
import com.alibaba.fastjson.JSONObject
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.brivolio.project.wtn.utils.WTNVisititemCPPHMgr.INSTANCE as WTNVisititemCPPHMgr
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.net.util.NetPostMgr
import java.io.File

class WTNVisitItemSDHJCSubmitActivity : BaseActivity() {

    private lateinit var binding : VisitSdhjcSubmitBinding

    /**
     * Clearing the manager before super.back() means the next screen that reads
     * WTNVisititemCPPHMgr starts with no leftover visit data.
     */
    override fun back() {
        WTNVisititemCPPHMgr.clear()
        super.back()
    }

    private fun initUI() {
        binding.topBar.setRightText("提交")
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
                submitReport()
            }
        })
        // Each picker gets its own number (1 to 7) and its own submit key, so no two pickers share
        // either one.
        binding.bgrgImageView.setData(1)
        binding.bgrgImageView.setRequiredMessage("冰柜热柜拍照", false, 0)
        binding.bgrgImageView.setSubmitKey("img_bgrg")
        binding.heapImageView.setData(2)
        binding.heapImageView.setRequiredMessage("堆头拍照", false, 0)
        binding.heapImageView.setSubmitKey("img_tg")
        binding.hjImageView.setData(3)
        binding.hjImageView.setRequiredMessage("货架拍照", false, 0)
        binding.hjImageView.setSubmitKey("img_huoj")
        binding.ckImageView.setData(4)
        binding.ckImageView.setRequiredMessage("仓库拍照", false, 0)
        binding.ckImageView.setSubmitKey("img_cangk")
        binding.ddclImageView.setData(5)
        binding.ddclImageView.setRequiredMessage("多点陈列拍照", false, 0)
        binding.ddclImageView.setSubmitKey("img_ddcl")
        binding.cnbzImageView.setData(6)
        binding.cnbzImageView.setRequiredMessage("常年包柱拍照", false, 0)
        binding.cnbzImageView.setSubmitKey("img_cnbz")
        binding.zhclImageView.setData(7)
        binding.zhclImageView.setRequiredMessage("组合陈列拍照", false, 0)
        binding.zhclImageView.setSubmitKey("img_zhcl")
    }

    /**
     * The same result goes to all seven pickers, so handleCameraResult has to tell which request
     * belongs to it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        binding.bgrgImageView.handleCameraResult(requestCode, resultCode, data)
        binding.heapImageView.handleCameraResult(requestCode, resultCode, data)
        binding.hjImageView.handleCameraResult(requestCode, resultCode, data)
        binding.ckImageView.handleCameraResult(requestCode, resultCode, data)
        binding.ddclImageView.handleCameraResult(requestCode, resultCode, data)
        binding.cnbzImageView.handleCameraResult(requestCode, resultCode, data)
        binding.zhclImageView.handleCameraResult(requestCode, resultCode, data)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VisitSdhjcSubmitBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
    }

    private fun submitReport() {
        // If the form is not valid, nothing is collected or sent.
        if (!FormJsonBinder.isFormValid(binding.formView)) {
            return
        }
        // Both values fall back to an empty string when nothing is stored, and they are sent that
        // way.
        val stepGuid = DbEditor.getString("step_guid", "")
        val uid = DbEditor.getString("userGuid", "")
        val visitGuid = WTNVisititemCPPHMgr.visitGuid
        val shopGuid = WTNVisititemCPPHMgr.storeGuid
        val data = JSONObject()
        val files: ArrayList<File> = ArrayList()
        data.put("step_guid", stepGuid)
        data.put("visit_guid", visitGuid)
        data.put("store_guid", shopGuid)
        data.put("emp_guid", uid)
        // This adds the form fields to data and fills files with the captured images, which are
        // sent together below.
        FormJsonBinder.writeFormWithFiles(binding.formView, data, files)
        val rp = NetResultParser(this)
        // Only success is handled here. The caller gets RESULT_OK with isSteps=true before back()
        // closes this screen.
        rp.setSuccHandler { t: String? ->
            alertSucc("上报成功")
            val intent = Intent()
            intent.putExtra("isSteps", true)
            setResult(Activity.RESULT_OK, intent)
            back()
        }
        NetWorkMgr.execCloudInsert(
            "sfa_visit_shengdh",
            null,
            data,
            files,
            NetPostMgr.NetWorkParam.FILETYPE_NORMAL,
            rp
        )
    }
}
