/*
 * Hosts two JgsAdvanceStoreListFragment pages in a ViewPager, switched by a pair of radio buttons.
 * initUI wires the radio group and the pager so that each one drives the other. initFragment then
 * installs the pages and checks the first button, which through that listener moves the pager to
 * page 0. gotoAction starts the screen and puts the given title in the intent under the
 * EXTRA_TITLE key.
 */
package com.lorsavio.brivolio.project.jgs.advance.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.ui.binding.PlaceOrderMainBinding
import com.lorsavio.brivolio.R
import com.lorsavio.lib.component.view.TopBarClickListener
import com.lorsavio.lib.tool.BaseActivity
import pager.FragmentListPagerAdapter

class JgsAdvanceMainActivity : BaseActivity() {
    private lateinit var binding:PlaceOrderMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlaceOrderMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initUI()
        initFragment()
    }

    private fun initFragment() {
        val list = mutableListOf<Fragment>()
        // Page 0 gets newFragment(2) and page 1 gets newFragment(1), so the page index and the
        // argument run in opposite orders.
        list.add(JgsAdvanceStoreListFragment.newFragment(2))
        list.add(JgsAdvanceStoreListFragment.newFragment(1))
        val adapter = FragmentListPagerAdapter(supportFragmentManager, list)
        binding.viewPager.adapter = adapter
        // Runs after initUI has installed the checked-change listener, so this check also moves
        // the pager to page 0.
        binding.radioGroup.check(R.id.radiobtn_content)
    }

    private fun initUI() {
        // Uses the activity's title property, not the EXTRA_TITLE extra directly.
        binding.topBar.setTitle(title);
        binding.contentRadio.text = "经销商收款"
        binding.contentRadio2.text = "门店收款"
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }
        })
        // Maps each button to a page, and onPageSelected maps the page back to the button, so the
        // two stay in step whether the user taps or swipes.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if(checkedId == R.id.radiobtn_content){
                binding.viewPager.setCurrentItem(0,true)
            }else if(checkedId == R.id.radiobtn_content2){
                binding.viewPager.setCurrentItem(1,true)
            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Positions other than 0 and 1 change no button; the adapter holds only two pages.
                when (position) {
                    0 -> {
                        binding.radioGroup.check(R.id.radiobtn_content)
                    }
                    1 -> {
                        binding.radioGroup.check(R.id.radiobtn_content2)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }


    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity,title:String?){
            val intent = Intent(activity,JgsAdvanceMainActivity::class.java)
            intent.putExtra("EXTRA_TITLE",title)
            activity.startActivity(intent)
        }
    }
}
