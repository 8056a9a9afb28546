/*
 * Provides a form for creating a notice, or editing one handed over through the companion's static
 * noticeData. onCreate reads the guid and parent folder from that notice and fills the fields. On
 * submit the form is validated, then attachments are uploaded one by one into a shared parent
 * folder on a background thread. After that, postNotice inserts or updates the sfa_notice record,
 * choosing by whether a guid exists. back() and onDestroy clear the static so the next launch does
 * not see a stale notice.
 */
package com.lorsavio.lib.core.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.net.utils.NetWorkMgr.INSTANCE as NetWorkMgr
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.BaseApplication
import com.lorsavio.lib.tool.bean.NotificationsInfo
import com.lorsavio.net.handle.NetResultParser
import com.lorsavio.net.util.NetPostMgr
import com.lorsavio.utils.StringUtils
import java.io.File
import databinding.ActivityNoticeAddBinding
import com.lorsavio.base.listener.NoDoubleClickListener

class NoticeAddActivity : BaseActivity() {
    /**
     * Request codes route onActivityResult: this one to the cover image picker, the next to the
     * attachment picker.
     */
    private val imageRequestCode = 1554
    private val fileRequestCode = 1555
    /**
     * Null means submitting inserts a new sfa_notice record; otherwise it updates the record with
     * this guid.
     */
    private var noticeGuid: String? = null
    /**
     * Server folder shared by all uploaded attachments; kept from the edited notice or generated
     * as a UUID on the first submit.
     */
    private var parentFolder: String? = null
    private lateinit var binding: ActivityNoticeAddBinding

    /**
     * Checks the title, type and content in turn and stops at the first empty one with an error
     * alert.
     */
    private fun submitNotice() {
        if (binding.titleView.isContentEmpty()) {
            alertError("请填写公告标题！")
            return
        }
        if (binding.typeView.isContentEmpty()) {
            alertError("请选择公告类型！")
            return
        }
        if (binding.contentView.isContentEmpty()) {
            alertError("请输入通知内容")
            return
        }
        showWaitDialog("提交数据中...")
        // Uploads run off the UI thread one file at a time, so UI work in this block goes through
        // runOnUiThread.
        AsyncTask.execute {
            if (parentFolder.isNullOrEmpty()) {
                parentFolder = StringUtils.generateUuid()
            }
            val fileList: List<File> = binding.attachmentView.getFileList()
            for (file in fileList) {
                val resultItem = NetWorkMgr.uploadAttachment(
                    parentFolder, file
                )
                // A null result or any state other than 1 aborts the whole submit at that file,
                // and postNotice is not reached.
                if (resultItem == null || resultItem.state != 1) {
                    runOnUiThread {
                        alertError("附件上传失败！")
                        closeWaitDialog()
                    }
                    return@execute
                }
            }
            // Also reached with an empty list, in which case nothing was uploaded.
            postNotice(fileList)
        }
    }

    /**
     * Fills the form from the notice being edited; onCreate calls it after initUI, so these values
     * replace the defaults set there.
     */
    private fun initData() {
        binding.titleView.setContent(noticeData?.getString("title"))
        binding.typeView.setContent(noticeData?.getString("notice_type"))
        binding.abstractsView.setContent(noticeData?.getString("abstracts"))
        val image = NotificationsInfo.getPreviewUrl(
            noticeData?.getString("cover_image")
        )
        binding.coverImageView.setPreviewUrl(image)
        val detailStr: String? = noticeData?.getString("content")
        binding.contentView.setHtmlContent(detailStr)
        val attachments: String? = noticeData?.getString("attachments")
        // attachments is a comma-separated list of names: "a.jpg,b.png" becomes two maps, each
        // holding one name under the key "name", which matches the name key set in initUI.
        if (attachments != null && attachments.length > 0) {
            val result: MutableList<Map<String, Any>> = ArrayList()
            for (str in attachments.split(",")) {
                val obj: MutableMap<String, Any> = JSONObject()
                obj["name"] = str
                result.add(obj)
            }
            binding.attachmentView.setData(result)
        }
    }

    /**
     * Sets field limits: a 100-character abstract, one cover image without watermark, 500
     * characters of content and up to 10 image-only attachments.
     */
    private fun initUI() {
        binding.topBar.setTitle("新建通知")
        binding.titleView.setLabel("标题")
        binding.typeView.setLabel("类型")
        binding.abstractsView.setLabel("摘要")
        binding.abstractsView.setDividerViewVisible(false)
        binding.abstractsView.setMaxLength(100)
        binding.coverImageView.setLabel("上传预览图片")
        binding.coverImageView.setData(imageRequestCode)
        binding.coverImageView.setMaxImgCount(1)
        binding.coverImageView.setDrawWatermark(false)
        binding.coverImageView.setCanSelectImg(true)
        binding.contentView.setLabel("通知内容")
        binding.contentView.setHint("请填写")
        binding.contentView.setMaxCount(500)
        binding.attachmentView.setNameKey("name")
        binding.attachmentView.setRequestCode(fileRequestCode)
        binding.attachmentView.setMaxCount(10)
        binding.attachmentView.setOnlySelectImg(true)
        val types: MutableList<String?> = mutableListOf(
            "调价及新品上市文件",
            "月度主推政策",
            "人事变动通知",
            "相关流程、制度通知"
        )
        binding.typeView.setData(types)
        // Defaults to the first type; editing an existing notice overwrites it in initData.
        binding.typeView.setContent("调价及新品上市文件")
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {}
        })
        // Scroll down so the newly added attachment stays visible
        binding.attachmentView.setOnAddListener {
            // Deferred with post so getBottom reflects the layout after the new attachment is
            // added.
            binding.attachmentView.post {
                val bot: Int = binding.attachmentView.getBottom()
                binding.scrollView.smoothScrollTo(0, bot)
            }
        }
        binding.submitBtn.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                submitNotice()
            }
        })
    }

    /**
     * Builds the notice fields from the form and sends them with the cover image files; on success
     * it shows a message and leaves the screen.
     */
    fun postNotice(fileList: List<File>) {
        val parser: NetResultParser = NetResultParser(this)
        parser.setSuccHandler { resp ->
            alertSucc("上报成功")
            back()
        }
        val param = JSONObject()
        param["title"] = binding.titleView.getContent()
        val userGuid = BaseApplication.getUserGuid()
        param["emp_guid"] = userGuid
        param["can_be_comment"] = 0
        param["notice_type_code"] = binding.typeView.getContent()
        param["cover_image"] = binding.coverImageView.getAllFileNameList()
        param["abstracts"] = binding.abstractsView.getContent()
        // The entered content is wrapped in a single paragraph tag.
        param["content"] = "<p>" + binding.contentView.getContent() + "</p>"
        param["push_status"] = "未推送"
        // With no attachments, the folder and attachment names are sent empty even if submitNotice
        // generated a folder.
        if (fileList.isEmpty()) {
            param["parent_folder"] = ""
            param["attachments"] = ""
        } else {
            param["parent_folder"] = parentFolder
            param["attachments"] = binding.attachmentView.getFileNames()
        }
        val allFile = binding.coverImageView.getAllFileList1()
        val guid = noticeGuid
        // Chooses insert versus update by whether a guid came with the edited notice.
        if (guid == null) {
            NetWorkMgr.execCloudInsert("sfa_notice", null, null, param, allFile, parser)
        } else {
            NetWorkMgr.execCloudUpdate(
                "sfa_notice",
                guid,
                param,
                allFile,
                NetPostMgr.NetWorkParam.FILETYPE_NORMAL,
                parser
            )
        }
    }

    override fun back() {
        // Clears the shared static so a stale notice is not held after leaving.
        noticeData = null
        super.back()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == imageRequestCode) {
            binding.coverImageView.handleCameraResult(requestCode, resultCode, data)
        } else if (requestCode == fileRequestCode) {
            binding.attachmentView.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNoticeAddBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        noticeGuid = noticeData?.getString("guid")
        parentFolder = noticeData?.getString("parent_folder")
        initUI()

        if (noticeData != null) {
            initData()
        }
    }

    override fun onDestroy() {
        // Keeps noticeData across a configuration change, because the recreated activity reads it
        // again in onCreate.
        if (!isChangingConfigurations) {
            noticeData = null
        }
        super.onDestroy()
    }

    companion object {
        // Notice to edit, handed over by gotoAction; null when creating a new one
        private var noticeData: JSONObject? = null

        /**
         * Stores the notice in the static field before starting, since the intent carries no
         * extras; passing null opens an empty form for a new notice.
         */
        @JvmStatic
        fun gotoAction(activity: Activity, notice: JSONObject?) {
            noticeData = notice
            val intent: Intent = Intent(activity, NoticeAddActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
