package com.lorsavio.brivolio.visit.view

import adapter.VisitPagerAdapter
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.lorsavio.database.util.DbEditor.INSTANCE as DbEditor
import com.lorsavio.brivolio.R
import com.lorsavio.brivolio.visit.viewmodel.CommonStoreVisitMainViewModel
import com.lorsavio.lib.component.dialog.MyProgressDialog2
import com.lorsavio.lib.component.view.FlowRadioGroup
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.mvvm.view.BaseStatusActivity
import app.ui.binding.VisitPlanBinding
import app.toast.ToastUtils

/**
 * @describe:通用的网点拜访记录列表页面
 */
class CommonStoreVisitMainActivity : BaseStatusActivity<CommonStoreVisitMainViewModel>() {
    override fun createViewModel(): CommonStoreVisitMainViewModel {
        return ViewModelProvider(this).get(CommonStoreVisitMainViewModel::class.java)
    }

    private lateinit var binding: VisitPlanBinding

    private var hiddenStoreProperty = false
    private var showCreateName = false
    private var showFullDistance = false
    private var showLastVisitTime = false
    private var companyCode: String? = null

    private var progressDialog: MyProgressDialog2? = null
    private fun initUI(){
        binding.visitPlanTopBar.setTitle(title)
        binding.updateProgress.max = 100;
        binding.visitPlanTopBar.setTopBarClickListener(object :TopBarClickListener{
            override fun leftBtnClick() {back()}
            override fun rightBtnClick() {}
        })
        binding.radioGroup.setOnCheckedChangeListener(FlowRadioGroup.OnCheckedChangeListener(){ group, checkedId ->
            onRadioChecked(group, checkedId)
        })
        binding.visitPlanPager.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if(position==0)
                    binding.radioGroup.check(R.id.radiobtn_content)
                else if(position==1)
                    binding.radioGroup.check(R.id.radiobtn_content2)
                else if(position==2)
                    binding.radioGroup.check(R.id.radiobtn_content3)
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun observeViewModel(){
        viewModel.dataStatusLiveData.observe(this){handleTurnFreeStatus(it)}
        viewModel.progressLiveData.observe(this) { handleStatusCode(it) }
    }

    private fun handleTurnFreeStatus(integer: Int?){
        if(integer == CommonStoreVisitMainViewModel.STATUS_TURNFREE)
            binding.radioGroup.check(R.id.radiobtn_content2)
    }

    private fun handleStatusCode(integer: Int?) { // 根据状态码切换进度框与提示
        when (integer) {
            100 -> {
                dismissProgress()
            }
            -1 -> {
                dismissProgress()
                ToastUtils.show(this, "")
            }
            -2 -> {
                dismissProgress()
                ToastUtils.show(this, "")
                showProgress()
            }
            102 -> {
                dismissProgress()
                showProgress(weakNet = true)
            }
            101 -> {
                dismissProgress()
                showProgress()
            }
        }
    }

    private fun onRadioChecked(group: FlowRadioGroup?, checkedId: Int) {
        if (checkedId == R.id.radiobtn_content) {
            binding.visitPlanPager.setCurrentItem(0, true)
        } else if (checkedId == R.id.radiobtn_content2) {
            binding.visitPlanPager.setCurrentItem(1, true)
        } else if (checkedId == R.id.radiobtn_content3) {
            binding.visitPlanPager.setCurrentItem(2, true)
        }
    }

    private fun initFragment() {
        showProgress()
        AsyncTask.THREAD_POOL_EXECUTOR.execute { loadStoreProperties() }
    }

    private fun loadStoreProperties() {
        viewModel.clearVisitHistory()
        val data = DbEditor.getJson("mobile_store_properties")
        if(data!=null){
            hiddenStoreProperty = data.getBooleanValue("hiddenStoreProperty")
            showCreateName = data.getBooleanValue("showCreateName")
            showFullDistance = data.getBooleanValue("showFullDistance")
            showLastVisitTime = data.getBooleanValue("showLastVisitTime")
            companyCode = data.getString("companyCode")
        }
        runOnUiThread { initViewPager() }
    }

    private fun initViewPager(){
        try {
            val fragments: MutableList<Fragment> = ArrayList()
            fragments.add(CommonVisitStoreListFragment.newFragment(CommonVisitStoreListFragment.TYPE_PLAN,hiddenStoreProperty, showCreateName,showFullDistance,showLastVisitTime,companyCode))
            fragments.add(CommonVisitStoreListFragment.newFragment(CommonVisitStoreListFragment.TYPE_FREE,hiddenStoreProperty, showCreateName,showFullDistance,showLastVisitTime,companyCode))
            fragments.add(CommonVisitStoreListFragment.newFragment(CommonVisitStoreListFragment.TYPE_VISITED,hiddenStoreProperty, showCreateName,showFullDistance,showLastVisitTime,companyCode))

            val mVisitPlanAdapter = VisitPagerAdapter(supportFragmentManager, fragments)
            binding.visitPlanPager.adapter = mVisitPlanAdapter
            binding.radioGroup.check(R.id.radiobtn_content)

            viewModel.initData(showLastVisitTime)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProgress(msg: String="", cancelable: Boolean = true, weakNet: Boolean =false ){
        try{
            if(progressDialog == null)  progressDialog =  MyProgressDialog2.create( this, if(weakNet) 2 else 1)
            if (progressDialog != null) {
                progressDialog!!.setCancelable(cancelable)
                progressDialog!!.setMessage(msg)
                if (!progressDialog!!.isShowing) {
                    progressDialog!!.show()
                }
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    
    fun dismissProgress(){
        try {
            if (progressDialog != null) {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.refreshCurrentStore()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = VisitPlanBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
        observeViewModel()
        initFragment()
    }

}
