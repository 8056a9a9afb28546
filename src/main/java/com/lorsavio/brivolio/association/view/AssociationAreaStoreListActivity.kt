/*
 * Hosts AssociationAreaStoreListFragment. userId comes from EXTRA_DATA before super.initUI runs,
 * and fetchFragment passes it with hiddenStoreProperty false and showCreateName true.
 */
package com.lorsavio.brivolio.association.view

import com.lorsavio.lib.component.activity.CommonFragmentActivity

class AssociationAreaStoreListActivity :CommonFragmentActivity() {
    var userId:String? = null
    override fun fetchFragment(): AssociationAreaStoreListFragment  = AssociationAreaStoreListFragment.newFragment(userId,false,true)
    override fun initUI() {
        userId = intent.getStringExtra("EXTRA_DATA")
        super.initUI()
    }



    override fun fetchTitle(): String = "协访门店"
}
