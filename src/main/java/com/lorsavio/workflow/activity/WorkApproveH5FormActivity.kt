/*
 * Shows an approval hub screen: four tappable sections each open ApproveListH5FormActivity with a
 * different list type, and a four-column grid lists menu items loaded for the "param" intent
 * extra. onCreate builds the views first, so initUI creates the grid adapter before initData's
 * coroutine fills it; the adapter field is the state the two share. Loading runs off the main
 * thread behind a wait dialog.
 */
package com.lorsavio.workflow.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.lorsavio.lib.common.biz.main.WorkAdapterProvider
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import com.lorsavio.lib.tool.bean.MenuItem
import com.lorsavio.workflow.activity.approvelist.view.ApproveListH5FormActivity
import com.xiaojinzi.component.impl.service.ServiceManager
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter
import databinding.WorkApproveH5FormBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.lorsavio.base.listener.NoDoubleClickListener

class WorkApproveH5FormActivity : BaseActivity() {

    /**
     * Parent key read from the "param" extra and passed to MenuItem.queryByParent; null when the
     * extra is missing.
     */
    var param: String? = null

    lateinit var binding: WorkApproveH5FormBinding
    var adapter: MultiItemTypeAdapter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WorkApproveH5FormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        param = intent.getStringExtra("param")

        // initUI must run before initData, since the loaded rows go to adapter, which initUI
        // assigns.
        initUI()
        initData()
    }

    private fun initData() {
        showWaitDialog("加载界面中...")
        lifecycleScope.launch {
            // The query runs on the IO dispatcher; the result is then applied on the main thread
            // that lifecycleScope resumes on.
            val res = withContext(Dispatchers.IO) {
                return@withContext MenuItem.queryByParent(param)
            }
            (adapter as MultiItemTypeAdapter<MenuItem>?)?.refreshData(res)
            closeWaitDialog()
        }
    }

    private fun initUI() {
        binding.topBar.setTitle(title)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun rightBtnClick() {
            }

            override fun leftBtnClick() {
                back()
            }
        })

        binding.forMeApprovalLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                // Each section passes its own type constant; only that argument differs between
                // the four listeners.
                ApproveListH5FormActivity.gotoAction(this@WorkApproveH5FormActivity, ApproveListH5FormActivity.TYPE_FOR_ME_APPROVAL)
            }
        })

        binding.haveDoneLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                ApproveListH5FormActivity.gotoAction(this@WorkApproveH5FormActivity, ApproveListH5FormActivity.TYPE_MY_HAVE_DONE)
            }
        })

        binding.copyLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                ApproveListH5FormActivity.gotoAction(this@WorkApproveH5FormActivity, ApproveListH5FormActivity.TYPE_MY_COPY)
            }
        })

        binding.applyLayout.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                ApproveListH5FormActivity.gotoAction(this@WorkApproveH5FormActivity, ApproveListH5FormActivity.TYPE_MY_APPLY)
            }
        })

        val gridLayoutManager = GridLayoutManager(this, 4)
        binding.recyclerView.layoutManager = gridLayoutManager
        // Looks up the adapter provider by the "menu/common_adapter" key; a null provider leaves
        // both adapter and the grid's adapter null.
        val adapterProvider = ServiceManager.get<WorkAdapterProvider>(WorkAdapterProvider::class.java, "menu/common_adapter")
        adapter = adapterProvider?.initAdapter(this@WorkApproveH5FormActivity, null)
        binding.recyclerView.adapter = adapter
    }
}
