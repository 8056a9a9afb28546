/*
 * Lists stores in a RecyclerView with pull-to-refresh, manual load-more and keyword search, all
 * driven by AssociationAreaStoreListViewModel. newFragment writes the arguments and onAttach reads
 * them back. onActivityCreated builds the UI, observes listLiveData, then seeds the view model's
 * keyword with userId and refreshes. Each list emission replaces the adapter data, toggles the
 * empty panel and ends any pending refresh or load-more. Tapping a row opens StoreVisitActivity
 * for a result, with association extras.
 */
package com.lorsavio.brivolio.association.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding3.ItemStoreViewBinding
import app.databinding.RecyclerListFragmentBinding
import com.lorsavio.brivolio.activity.StoreVisitActivity
import com.lorsavio.brivolio.association.viewmodel.AssociationAreaStoreListViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.component.util.RefreshUtils
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import com.lorsavio.base.listener.NoDoubleClickListener
import refresh.api.RefreshLayout

class AssociationAreaStoreListFragment : BaseStatusFragment<AssociationAreaStoreListViewModel, RecyclerListFragmentBinding>() {
    /**
     * Assigned in initUI; updateList depends on it, which is why onActivityCreated calls initUI
     * before observeData.
     */
    private lateinit var adapter: ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>
    private var  userId:String? = null
    private var hiddenStoreProperty = false // 隐藏门店属性 多带一个参数过来
    private var showCreateName = false // 显示创建人
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?):RecyclerListFragmentBinding {
       return RecyclerListFragmentBinding.inflate(inflater,container,false)
    }

    override fun createViewModel(): AssociationAreaStoreListViewModel = ViewModelProvider(this).get(AssociationAreaStoreListViewModel::class.java)

    /**
     * Missing arguments or keys fall back to null for userId and false for both flags.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        userId = arguments?.getString(BUNDLE_KEY_USERID)
        hiddenStoreProperty = arguments?.getBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY,false) ?: false
        showCreateName = arguments?.getBoolean(BUNDLE_KEY_SHOW_CREATENAME,false) ?: false
    }

    companion object{
        /**
         * Shared by newFragment and onAttach, so the writer and reader use identical keys.
         */
        val BUNDLE_KEY_USERID = "BUNDLE_KEY_USERID"
        val BUNDLE_KEY_HIDDEN_STOREPROPERTY = "BUNDLE_KEY_HIDDEN_STOREPROPERTY"
        val BUNDLE_KEY_SHOW_CREATENAME = "BUNDLE_KEY_SHOW_CREATENAME"

        fun newFragment(userId: String?,hiddenStoreProperty:Boolean,showCreateName:Boolean) : AssociationAreaStoreListFragment{
            val f = AssociationAreaStoreListFragment()
            // A null userId is stored as null and read back as null.
            val args  = Bundle().apply { putString(BUNDLE_KEY_USERID,userId)
             putBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY,hiddenStoreProperty)
                putBoolean(BUNDLE_KEY_SHOW_CREATENAME,showCreateName)
            }

            f.arguments = args
            return f
        }
    }

    private fun observeData() {
        viewModel.listLiveData.observe(this) {
            updateList(it)
        }
    }

    /**
     * The list, even null, is handed straight to the adapter; null or empty shows the empty panel,
     * any item hides it.
     */
    private fun updateList(list: List<StoreInfo>?) {
        adapter.refreshData(list)
        if (list != null && !list.isEmpty()) {
            binding.panelEmptyView.visibility = View.GONE
        } else {
            binding.panelEmptyView.visibility = View.VISIBLE
        }


        // Both states are checked, so whichever gesture is pending ends; e.g. a pull-down calls
        // reload, and the next emission finishes the refresh.
        if (binding.panelRefresh.isRefreshing()) {
            binding.panelRefresh.finishRefresh()
        }
        if (binding.panelRefresh.isLoading()) {
            binding.panelRefresh.finishLoadMore()
        }
    }

    private fun onSearch() {
        // The search box text is passed on unchanged, even when empty.
        val text: String = binding.searchLayout.content
        viewModel.searchByKeyword(text)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        viewModel.reload()
    }

    private fun finishRefresh(refreshLayout: RefreshLayout) {
        // Ends only the load-more state; it is the completion callback of loadNextPage.
        refreshLayout.finishLoadMore()
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // Load-more is ended both by this callback and by updateList if it is still loading when
        // data arrives.
        viewModel.loadNextPage { finishRefresh(refreshLayout) }
    }

    private fun initUI() {
        binding.searchLayout.visibility = View.VISIBLE
        binding.searchLayout.setHint("请输入门店属性查询")
        binding.searchLayout.setDoneListener {
            onSearch()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(
            baseActivity,
            RecyclerView.VERTICAL, false
        )
        binding.recyclerView.addItemDecoration(
            DividerItemDecoration(
                baseActivity,
                DividerItemDecoration.VERTICAL
            )
        )
        binding.panelRefresh.setLoadMoreEnabled(true)
        binding.panelRefresh.setRefreshEnabled(true)
        // With auto load-more off, the next page loads only when the user pulls up at the end of
        // the list.
        binding.panelRefresh.setAutoLoadMoreEnabled(false)
        RefreshUtils.initRefreshLayout(context, binding.panelRefresh)
        binding.panelRefresh.setOnRefreshListener({ refreshLayout ->
            onRefresh(
                refreshLayout
            )
        })
        binding.panelRefresh.setOnLoadMoreListener({ refreshLayout ->
            onLoadMore(
                refreshLayout
            )
        })

        adapter = object : ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>() {


            override fun convertView(binding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                // Writes store_type_name into property_name on the list item itself, so the model
                // object changes on every bind.
                item.property_name = item.store_type_name
                binding.storeView.bindWithVisitState(baseActivity, item, 2000, 0)


                // The state view is hidden for every row; the type view is hidden only when
                // hiddenStoreProperty was passed in.
                binding.storeView.setStateViewVisbile(false)
                if (hiddenStoreProperty) {
                    binding.storeView.setTypeViewVisible(false)
                }
                if(showCreateName){
                    binding.storeView.setCreateNameAndLevel(item)
                }


                // A new listener is set on each bind, so it always captures the item now shown at
                // that position.
                binding.root.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View?) {

                        val intent = Intent(
                            baseActivity,
                            StoreVisitActivity::class.java
                        )
                        // Flags the visit as an association visit and passes the whole item plus
                        // its guid, category and visit_guid as separate extras.
                        intent.putExtra("EXTRA_ISASSOCIATION", true)
                        intent.putExtra("EXTRA_DATA", item)
                        intent.putExtra(
                            "EXTRA_STOREID",
                            item.guid
                        )
                        intent.putExtra(
                            "EXTRA_STORE_TYPE",
                            item.client_category
                        )
                        intent.putExtra(
                            "EXTRA_LINKVISITGUID",
                            item.visit_guid
                        )
                        // The userId from the arguments goes along as the associated employee id.
                        intent.putExtra("EXTRA_ASSOCIATE_LINKEMPID", userId)
                        // Launched through the host activity with request code 0; nothing happens
                        // if the fragment has no activity.
                        baseActivity?.startActivityForResult(intent, 0)
                    }
                })

            }

            override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                // attachToParent is false because RecyclerView attaches item views itself.
                return ItemStoreViewBinding.inflate(layoutInflater,parent,false)
            }



        }
        binding.recyclerView.adapter = adapter
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The adapter must exist before the observer can deliver data, hence initUI first.
        initUI()
        observeData()

        // The view model's keyword starts as userId rather than search text; onSearch later goes
        // through searchByKeyword.
        viewModel.keyword = userId
        viewModel.refresh()
    }
}
