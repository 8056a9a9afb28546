/*
 * Shows a searchable tree of departments and users and reports the picked user to a listener
 * passed in by the caller. onCreate inflates the layout, reads the listener from the intent, sets
 * up the title bar and adapter, observes the view model's list and then asks the view model to
 * refresh. Each list the view model emits goes to loadNodes, which loads it into the tree adapter.
 * A tap on a plain row goes to the listener. While a search filter is active, a tap opens
 * CommonDeptUserSelectActivity for the tapped department instead. The result from that screen is
 * returned to this screen's caller.
 */
package com.lorsavio.yefeng.userlist.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lorsavio.lib.common.activity.CommonDeptUserSelectActivity
import com.lorsavio.lib.common.adapter.TreeListViewAdapter
import com.lorsavio.lib.common.adapter.TreeListViewSigAdapter
import com.lorsavio.lib.common.biz.userlist.OnUserItemClickListener
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.bean.DepartmentInfo
import com.lorsavio.lib.tool.bean.IMUser
import com.lorsavio.lib.tool.bean.tree.Node
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.yefeng.R
import app.databinding.QueryListLayout2Binding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.yefeng.viewmodel.YefengUserListViewModel

/**
 * 人员树列表界面
 * 列表内置Search和树形展开收缩
 */
open class YefengUserListActivity: BaseStatusActivity<YefengUserListViewModel>() {

    lateinit var binding: QueryListLayout2Binding
    lateinit var adapter: TreeListViewSigAdapter
    /**
     * This is read from the launching intent. It is null when the caller passed none, and then
     * single selections do nothing.
     */
    var listener: OnUserItemClickListener? = null

    override fun createViewModel(): YefengUserListViewModel {
        return ViewModelProvider(this)[YefengUserListViewModel::class.java]
    }

    private fun initObserver() {
        viewModel.listLiveData.observe(this, Observer {
            loadNodes(it as List<Node>)
        })
    }

    private fun initUI() {
        binding.panelSearch.setHint("请输入部门名称或人员名称")
        binding.panelListView.emptyView = binding.panelEmptyView
        // The lambda reads adapter only when a search runs, so assigning adapter a few lines below
        // is enough.
        binding.panelSearch.setOnSearchListener { s ->
            adapter.filter(s)
        }
        adapter = TreeListViewSigAdapter(this, R.layout.adapter_tree_item)
        adapter.setSelectMode(1)
        adapter.setOnTreeNodeClickListener(object : TreeListViewAdapter.OnTreeNodeClickListener{
            override fun onClick(node: Node, position: Int): Boolean {
                // While filtering, the tap is handled here. The tapped node's IMUser children are
                // gathered and sent to CommonDeptUserSelectActivity, or an error is shown when
                // there are none. Returning true marks the tap as handled.
                if(adapter.isFiltering()) {
                    val dept = node.obj as DepartmentInfo
                    if(node.hasChild) {
                        val childList = node.childList
                        val userList = ArrayList<IMUser>()
                        for(child in childList) {
                            val user = child.obj
                            if(user is IMUser) {
                                userList.add(user)
                            }
                        }
                        if(userList.isEmpty()) {
                            alertError("此部门下无员工")
                        }else {
                            // The request code lets onActivityResult recognise the reply from that
                            // screen.
                            CommonDeptUserSelectActivity.start(this@YefengUserListActivity, dept, userList, listener, this@YefengUserListActivity.requestCode)
                        }
                    }else {
                        alertError("此部门下无员工")
                    }
                    return true
                }else {
                    return false
                }
            }

            override fun onSingleSelect(node: Node, position: Int) {
                // A single selection passes the user object to the caller's listener, if one was
                // given.
                val user = node.obj as IMUser
                listener?.onItemClick(this@YefengUserListActivity, user)
            }

            override fun onMultiSelect(node: Node, position: Int, isChecked: Boolean): Boolean {
                return true
            }
        })
    }

    open fun initTitleBar() {
        binding.panelTop.setTitle(title)
        binding.panelTop.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {
            }
        })
    }

    private fun loadNodes(nodeList: List<Node>) {
        // The adapter's tree data is set from an IO coroutine tied to this activity's lifecycle.
        lifecycleScope.launch(Dispatchers.IO) {
            adapter.setTreeData(this@YefengUserListActivity, binding.panelListView,
                nodeList, 2, false, false, null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Replies to other requests, and replies without data, are ignored here.
        if(requestCode == this.requestCode && data != null) {
            setResult(Activity.RESULT_OK, data)//将CommonDeptUserSelectActivity的回调结果带回上个那个界面
            back()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListLayout2Binding.inflate(layoutInflater)
        setContentView(binding.root)
        // The listener arrives as a serializable extra placed there by gotoAction.
        this.listener = intent.getSerializableExtra(EXTRA_DATA) as OnUserItemClickListener?
        initTitleBar()
        initUI()
        initObserver()
        // The wait dialog is shown before the view model is asked to reload, so it covers the
        // whole load.
        showWaitDialog("加载界面中...")
        viewModel.refresh(true)
    }

    private val requestCode = 1740

    companion object{
        private const val EXTRA_DATA = "EXTRA_DATA"

        @JvmStatic
        fun gotoAction(context: Context, title: String, listener: OnUserItemClickListener?) {
            val intent = Intent(context, YefengUserListActivity::class.java)
            intent.putExtra("EXTRA_TITLE", title)
            intent.putExtra(EXTRA_DATA, listener)
            context.startActivity(intent)
        }
    }
}
