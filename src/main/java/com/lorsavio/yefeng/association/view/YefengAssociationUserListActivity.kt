/*
 * Shows a searchable list of users and, on a tap, routes to another screen with the tapped user's
 * guid. onCreate inflates the layout, builds the adapter in initUI, subscribes to the view model's
 * listLiveData, then shows a wait dialog and asks the view model to refresh. Search text goes to
 * viewModel.filterItems, and each list that listLiveData emits replaces the adapter's rows through
 * refreshUserList.
 */
package com.lorsavio.yefeng.association.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.databinding.QueryListBinding
import app.databinding.UserSelectItemBinding
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.bean.IMUser
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import com.lorsavio.yefeng.association.viewmodel.UserListViewModel
import com.xiaojinzi.component.impl.Router
import com.zhy.adapter.abslistview.BindingItemAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

/**
 * Describe : 协访界面
 */
class YefengAssociationUserListActivity : BaseStatusActivity<UserListViewModel>() {

    private lateinit var binding: QueryListBinding

    /**
     * Assigned only in initUI and filled only through refreshData from the listLiveData observer.
     */
    private lateinit var adapter: BindingItemAdapter<IMUser, UserSelectItemBinding>

    override fun createViewModel(): UserListViewModel {
        return ViewModelProvider(this)[UserListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QueryListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // initUI has to run before observeUserList because the observer calls adapter.refreshData,
        // and adapter is a lateinit that only initUI assigns.
        initUI()
        observeUserList()
        showWaitDialog("加载界面中...")
        viewModel.refresh(true)
    }

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity?, title: String?) {
            // Intent(null, ...) would fail, so a missing activity does nothing
            if (activity == null) return
            val intent = Intent(activity, YefengAssociationUserListActivity::class.java)
            intent.putExtra("EXTRA_TITLE", title)
            activity.startActivity(intent)
        }
    }


    private fun observeUserList() {
        // Bound to this activity's lifecycle, so emissions arrive only while it is at least
        // started and the observer is removed on destroy; each emission is cast to List<IMUser>
        // and replaces every row.
        viewModel.listLiveData.observe(this) { list ->
            refreshUserList(list as List<IMUser>)
        }
    }

    private fun refreshUserList(list: List<IMUser>) {
        adapter.refreshData(list)
    }

    private fun searchUsers(s: String) {
        viewModel.filterItems(s)
    }

    private fun initUI() {
        binding.topBar.setTitle(title)
        binding.searchView.setHint("请输入联系人或者手机号")
        // When the adapter has no rows, the ListView hides itself and shows emptyView instead.
        binding.listView.setEmptyView(binding.emptyView)

        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            // The right button has no action on this screen.
            override fun rightBtnClick() {

            }
        })
        binding.searchView.setOnSearchListener {
            searchUsers(it)
        }

        adapter = object : BindingItemAdapter<IMUser, UserSelectItemBinding>() {
            override fun createItemViewBinding(parent: ViewGroup): UserSelectItemBinding {
                return UserSelectItemBinding.inflate(
                    this@YefengAssociationUserListActivity.layoutInflater, parent, false
                )
            }

            // item is nullable, so name and mobile may be null; they are then passed as null to
            // the initials and shown as empty text.
            override fun convertView(
                binding: UserSelectItemBinding, item: IMUser?, position: Int
            ) {
                val name = item?.name
                val mobile: String? = item?.mobile
                binding.image.setCircularImage(true)
                binding.image.setInitials(name, mobile)
                // No picture url: the avatar shows its text.
                binding.image.loadUrl(null)
                binding.name.text = name
                // 电话
                binding.phone.text = mobile
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        // Routes to "sale/activity_association_storelist" with the tapped user's
                        // guid under "EXTRA_DATA"; a null item sends a null guid.
                        val navigator =
                            Router.with(this@YefengAssociationUserListActivity)
                                .hostAndPath("sale/activity_association_storelist")
                        navigator.putString(
                            "EXTRA_DATA", item?.guid
                        ).forward()

                    }
                })
            }
        }
        // The adapter is attached only after its bind logic is defined, so the ListView never
        // binds rows without it.
        binding.listView.adapter = adapter

    }
}
