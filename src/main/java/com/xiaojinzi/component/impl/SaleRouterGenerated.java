/*
 * Route table for host "sale". onCreate maps three sale/ paths in Router to
 * AssociationStoreListActivity, StoreVisitActivity and HgjtTrackPlayAction, and onDestroy removes
 * the same three paths.
 */
package com.xiaojinzi.component.impl;

import android.app.Application;

import androidx.annotation.Keep;

import com.lorsavio.brivolio.activity.AssociationStoreListActivity;
import com.lorsavio.brivolio.activity.StoreVisitActivity;
import com.lorsavio.brivolio.project.hgjt.action.HgjtTrackPlayAction;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

@Keep
@ComponentGeneratedAnno
public final class SaleRouterGenerated extends ModuleRouterImpl {

    @Override
    public String getHost() {
        return "sale";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        Router.register("sale/activity_association_storelist", AssociationStoreListActivity.class);
        Router.register("sale/activity_store_visit", StoreVisitActivity.class);
        // This path maps to HgjtTrackPlayAction rather than to an activity class; the same
        // register call takes it.
        Router.register("sale/hgjt_track_play", HgjtTrackPlayAction.class);
    }

    /**
     * Each path must match its onCreate counterpart exactly, or that mapping stays registered
     * after onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Router.unregister("sale/activity_association_storelist");
        Router.unregister("sale/activity_store_visit");
        Router.unregister("sale/hgjt_track_play");
    }

}
