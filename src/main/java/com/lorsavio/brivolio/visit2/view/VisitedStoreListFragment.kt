/*
 * Shows a searchable list of stores already visited and starts a visit when a row is tapped.
 * Display flags arrive in the fragment arguments and are read in onAttach. onActivityCreated links
 * this view model to the activity-wide AreaStoreVisitMainViewModel, builds the list, then observes
 * listLiveData; the list is reloaded only in onResume, since no parent LiveData is observed here.
 */
package com.lorsavio.brivolio.visit2.view

import android.content.Context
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
import com.lorsavio.brivolio.visit2.viewmodel.AreaStoreVisitMainViewModel
import com.lorsavio.brivolio.visit2.viewmodel.VisitedStoreListViewModel
import com.lorsavio.lib.common.bean.StoreInfo
import com.lorsavio.lib.tool.mvvm.view.BaseStatusFragment
import com.zhy.adapter.recyclerview.ItemBindingAdapter
import com.lorsavio.base.listener.NoDoubleClickListener

/**
 * 描述:
 * 已拜访门店列表
 */
class VisitedStoreListFragment : BaseStatusFragment<VisitedStoreListViewModel,RecyclerListFragmentBinding>() {

    /**
     * The factory stores both flags in the arguments so onAttach can read them back.
     */
    companion object{
        val BUNDLE_KEY_HIDDEN_STOREPROPERTY:String= "BUNDLE_KEY_HIDDEN_STOREPROPERTY"
        val BUNDLE_KEY_SHOW_CREATENAME:String= "BUNDLE_KEY_SHOW_CREATENAME"
        fun newFragment(hiddenStoreProperty:Boolean,showCreateName:Boolean): VisitedStoreListFragment {
            val fragment= VisitedStoreListFragment()
            val bundle= Bundle()
            bundle.putBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY,hiddenStoreProperty)
            bundle.putBoolean(BUNDLE_KEY_SHOW_CREATENAME,showCreateName)
            fragment.arguments=bundle
            return fragment
        }
    }
    /**
     * Both stay false when the arguments or their keys are absent.
     */
    private var hiddenStoreProperty= false//隐藏门店类型
    private var showCreateName= false//显示创建人

    private lateinit var parentViewModel: AreaStoreVisitMainViewModel
    private lateinit var adapter: ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>


    /**
     * Scoped to this fragment, unlike the planned-store list, so each new fragment instance starts
     * with its own view model.
     */
    override fun createViewModel(): VisitedStoreListViewModel {
        return ViewModelProvider(this)[VisitedStoreListViewModel::class.java]
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecyclerListFragmentBinding {
        return RecyclerListFragmentBinding.inflate(inflater,container,false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
           hiddenStoreProperty= it.getBoolean(BUNDLE_KEY_HIDDEN_STOREPROPERTY,false)
            showCreateName= it.getBoolean(BUNDLE_KEY_SHOW_CREATENAME,false)
        }
    }

    /**
     * The order matters: parentViewModel is needed by row binding in initUI, and the adapter must
     * exist before the observer can call refreshStoreList.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        parentViewModel=ViewModelProvider(requireActivity())[AreaStoreVisitMainViewModel::class.java]
        viewModel.bindParent(parentViewModel)
        initUI()
        observeViewModels()
    }

    private fun observeViewModels(){

        viewModel.listLiveData.observe(viewLifecycleOwner,::refreshStoreList)
    }

    /**
     * A null or empty list shows "门店数: 0" and the empty panel; two stores show "门店数: 2" with the
     * panel gone.
     */
    private fun refreshStoreList(list:MutableList<StoreInfo>?){
        adapter.refreshData(list)
        viewBinding.searchLayout.setAlert("门店数: ${list?.size ?: 0}")
        if (list.isNullOrEmpty()) {
            viewBinding.panelEmptyView.visibility = View.VISIBLE
        } else {
            viewBinding.panelEmptyView.visibility = View.GONE
        }
    }

    /**
     * This is the only reload trigger in this fragment.
     */
    override fun onResume() {
        super.onResume()
        viewModel.refresh()
    }

    private fun searchStores(s:String){
        viewModel.filterItems(s)
    }

    private fun initUI(){
        viewBinding.searchLayout.visibility=View.VISIBLE
        viewBinding.searchLayout.setHint("请输入门店属性查询")
        viewBinding.searchLayout.setAlert("门店数: 0")
        viewBinding.searchLayout.setAlertVisible(true)
        viewBinding.searchLayout.setOnSearchListener { searchStores(it) }
        viewBinding.recyclerView.layoutManager=LinearLayoutManager(baseActivity,RecyclerView.VERTICAL,false)
        viewBinding.recyclerView.addItemDecoration(DividerItemDecoration(baseActivity,DividerItemDecoration.VERTICAL))
        adapter=object :ItemBindingAdapter<StoreInfo, ItemStoreViewBinding>(){
            override fun createItemViewBinding(parent: ViewGroup): ItemStoreViewBinding {
                return ItemStoreViewBinding.inflate(layoutInflater,parent,false)
            }

            // Each bind stores the parent's check state and the type name back into the StoreInfo
            // before storeView draws it.
            override fun convertView(binding: ItemStoreViewBinding, item: StoreInfo, position: Int) {
                val state = parentViewModel.getStoreCheckState(item)
                item.state_check = state
                item.property_name = item.store_type_name
                binding.storeView.bindWithVisitState(baseActivity,item, 2000,state)
                // The flags are applied after the bind, per row, with the same values for every
                // row.
                if (hiddenStoreProperty){
                    binding.storeView.setTypeViewVisible(false)
                }
                if (showCreateName){
                    binding.storeView.setCreateNameAndLevel(item)
                }
                // Taps pass 1 to startVisit, where the planned list passes 0; repeated taps are
                // filtered by NoDoubleClickListener.
                binding.root.setOnClickListener(object :NoDoubleClickListener(){
                    override fun onNoDoubleClick(v: View?) {
                        parentViewModel.startVisit(baseActivity,1,item)
                    }
                })
            }
        }
        viewBinding.recyclerView.adapter=adapter

    }


}
