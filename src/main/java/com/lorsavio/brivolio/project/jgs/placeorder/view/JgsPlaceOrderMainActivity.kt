/*
 * Hosts a two-page pager of store-list fragments, one built with type 1 and one with type 2, and
 * keeps a two-button radio group in step with it. Checking a button moves the pager to its page,
 * and selecting a page checks its button, so either control drives the other. onCreate must
 * inflate the binding before it calls initUI and initFragment, since both reach the views through
 * the lateinit field.
 */
package com.lorsavio.brivolio.project.jgs.placeorder.view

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

class JgsPlaceOrderMainActivity : BaseActivity() {

    companion object {
        /**
         * Static so that Java callers can invoke it on the class; the title is passed under the
         * EXTRA_TITLE key.
         */
        @JvmStatic
        fun gotoAction(activity: Activity, title: String?) {
            val intent = Intent(activity, JgsPlaceOrderMainActivity::class.java)
            intent.putExtra("EXTRA_TITLE", title)
            activity.startActivity(intent)
        }
    }

    private lateinit var binding: PlaceOrderMainBinding


    private fun initFragment() {

        // The order of pages here fixes the indexes that the radio listeners use: index 0 holds
        // type 1 and index 1 holds type 2.
        val keys: MutableList<Fragment> = ArrayList()
        keys.add(JgsPlaceOrderStoreListFragment.newFragment(1))
        keys.add(JgsPlaceOrderStoreListFragment.newFragment(2))

        val adapter = FragmentListPagerAdapter(supportFragmentManager, keys)
        binding.viewPager.adapter = adapter

        // This runs after the adapter is set and after initUI has attached the check listener, so
        // if this call changes the selection, that listener moves the pager to page 0.
        binding.radioGroup.check(R.id.radiobtn_content)

    }

    private fun initUI() {
        binding.topBar.setTitle(title)
        binding.topBar.setTopBarClickListener(object : TopBarClickListener {
            override fun leftBtnClick() {
                back()
            }

            override fun rightBtnClick() {

            }

        })

        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.radiobtn_content ->
                    binding.viewPager.setCurrentItem(0, true)

                R.id.radiobtn_content2 ->
                    binding.viewPager.setCurrentItem(1, true)

            }
        }

        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 ->
                        binding.radioGroup.check(R.id.radiobtn_content)
                    1 ->
                        binding.radioGroup.check(R.id.radiobtn_content2)
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PlaceOrderMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initUI()
        initFragment()
    }


}
