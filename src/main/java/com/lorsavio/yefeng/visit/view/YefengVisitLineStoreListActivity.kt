/*
 * Shows the stores of a single visit line. gotoAction packs the line id, line name and region name
 * into intent extras. onCreate reads the extras back before calling super.onCreate, so the fields
 * are set if the base class asks for the title or fragment.
 */
package com.lorsavio.yefeng.visit.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lorsavio.lib.component.activity.CommonFragmentActivity

class YefengVisitLineStoreListActivity : CommonFragmentActivity() {

    private var lineId: String? = null
    private var lineName: String? = null
    private var regionName: String? = null

    companion object {
        @JvmStatic
        fun gotoAction(context: Context?, lineId: String?, lineName: String?, regionName: String?) {
            val intent = Intent(context, YefengVisitLineStoreListActivity::class.java)
            intent.putExtra("EXTRA_DATA", lineId)
            intent.putExtra("param", lineName)
            intent.putExtra("EXTRA_CONTENT", regionName)
            // With a null context the intent is built but never started.
            context?.startActivity(intent)
        }
    }

    override fun fetchTitle(): String {
        // A missing value becomes empty, so a region "North" with no line name gives the title
        // "North-".
        return "${regionName ?: ""}-${lineName ?: ""}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        lineId = intent.getStringExtra("EXTRA_DATA")
        lineName = intent.getStringExtra("param")
        regionName = intent.getStringExtra("EXTRA_CONTENT")
        super.onCreate(savedInstanceState)
    }

    override fun fetchFragment(): YefengVisitStoreListFragment {
        return YefengVisitStoreListFragment.newFragment(YefengVisitStoreListFragment.TYPE_LINE, lineId, lineName)
    }
}
