/*
 * Hosts VisitPlanAreaStoreSelectFragment, passing it the latitude and longitude given in the start
 * intent. The top bar's right button, labelled "完成", asks the fragment to confirm the selection.
 */
package com.lorsavio.lib.core.visitplan2.view

import android.app.Activity
import android.content.Intent
import com.lorsavio.lib.component.activity.CommonFragmentActivity
import com.lorsavio.lib.component.view.TopBar

class VisitPlanAreaStoreSelectActivity : CommonFragmentActivity() {
    private var latitude: Double = 0.0
    private var longitude: Double = 0.0

    override fun fetchFragment(): VisitPlanAreaStoreSelectFragment {
        return VisitPlanAreaStoreSelectFragment.newFragment(latitude, longitude)
    }

    override fun fetchTitle(): String {
        return "门店选择"
    }

    override fun initTopBar(topBar: TopBar?) {
        topBar?.setRightText("完成")
    }

    override fun initUI() {
        // Missing extras default to 0.0. They are read before super.initUI() so the fields are set
        // if the base class builds the fragment there.
        this.latitude = intent.getDoubleExtra("EXTRA_LAT", 0.0)
        this.longitude = intent.getDoubleExtra("EXTRA_LNG", 0.0)

        super.initUI()
    }

    /**
     * The cast assumes the shown fragment is the one fetchFragment returns; with no fragment
     * shown, nothing happens.
     */
    override fun onTopRightBtnClick() {
        val fragment = this.showFragment
        if(fragment != null){
            (fragment as VisitPlanAreaStoreSelectFragment).confirmSelection()
        }
    }

    companion object {
        @JvmStatic
        fun gotoAction(activity: Activity, lat: Double, lng: Double, requestCode: Int?) {
            val intent = Intent(activity, VisitPlanAreaStoreSelectActivity::class.java)
            intent.putExtra("EXTRA_LAT", lat)
            intent.putExtra("EXTRA_LNG", lng)
            if (requestCode == null) {
                activity.startActivity(intent)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
