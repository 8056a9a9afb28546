/*
 * Loads the stores for a visit screen, either terminal stores or distributor stores depending on
 * the "type" intent extra, and orders them by distance from the device. On create, a store query
 * and a location request each run on their own new thread and are zipped together. The zip step
 * saves both results into fields, sets each store's distance and sorts the list; the main thread
 * then hands the list to the fragment for the visit type. A missing location leads to a relocation
 * prompt that repeats the distance step. Form results add a new store (836) or update the store at
 * editPosition (837).
 */
package com.lorsavio.brivolio.activity2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.formcreator.DistributorcollectionCreator;
import com.lorsavio.brivolio.formcreator.TerminalcollectionCreator;
import com.lorsavio.brivolio.fragment2.DistributorVisitFragment;
import com.lorsavio.brivolio.fragment2.TerminalVisitFragment;
import com.lorsavio.lib.common.bean.BaseStoreInfo;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.form.activity.FormActivity;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locate.util.GeoUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class TerminalVisitMainActivity extends BaseActivity {
    /**
     * Null or empty means distances fall back to Integer.MAX_VALUE, and showStores asks the user
     * to relocate.
     */
    public LocationInfo currentLocation;
    /**
     * Set in the zip observer's onSubscribe and disposed in back and onDestroy, so the zipped
     * result is not delivered after the user leaves.
     */
    public Disposable subscription;
    public TerminalVisitFragment terminalFragment;
    public DistributorVisitFragment distributorFragment;
    public int visitType;//0-终端 1-经销商
    /**
     * Raw list whose entries are cast to StoreInfo; replaced by the zip result, or by an empty
     * list when updateStoreDistances finds it null.
     */
    public List storeList;

    /**
     * Stays -1 until setEditPosition is called; it is the index handed to the fragment when a 837
     * result arrives.
     */
    public int editPosition = -1;//编辑的区域

    public void setEditPosition(int editPosition)
    {
        this.editPosition = editPosition;
    }

    @Override
    public void back() {
        if(subscription != null && !subscription.isDisposed())
            subscription.dispose();
        super.back();
    }

    @Override
    public void onDestroy() {
        if(subscription != null && !subscription.isDisposed())
            subscription.dispose();
        super.onDestroy();
    }
    
    /**
     * A null list is replaced by an empty one and nothing is sorted. Otherwise each non-null store
     * gets its distance to the current location, truncated to int. Without a usable location,
     * every store gets Integer.MAX_VALUE, so the sort has no real distances to order by.
     */
    private void updateStoreDistances() {
        if (this.storeList == null) {
            this.storeList = new ArrayList();
        } else {
            // Checked once before the loop, so every store in one pass uses the same location.
            boolean isEmptyLocation = this.currentLocation == null || this.currentLocation.isEmptyLocate();

            for(Iterator iterator = this.storeList.iterator(); iterator.hasNext();  ) {
                StoreInfo storeInfo = (StoreInfo)iterator.next();
                if (storeInfo != null) {
                    storeInfo.setStore_distance(isEmptyLocation ? Integer.MAX_VALUE : (int)GeoUtil.stringDistance(this.currentLocation.getLat(), this.currentLocation.getLng(), storeInfo.getLat(), storeInfo.getLon()));
                }
            }
            Collections.sort(this.storeList,new StoreInfo.SortByDistance());
        }
    }

    /**
     * On confirm, this starts the location client again behind a wait dialog. Distances are
     * recomputed with the new location, and the list is shown again. showStores prompts once more
     * if the new location is still empty, so the cycle repeats until a location is found or the
     * user declines.
     */
    private void promptRelocate() {
        AbstractBasicActivity.showMultiAlertDialog(this, "提示", "定位失败，是否确认重新定位？", new Runnable() {
            public void run() {
                showWaitDialog("定位中...");
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    public void onReceive(LocationInfo location) {
                        TerminalVisitMainActivity.this.currentLocation = location;
                        // The distance loop and sort run off the UI thread; only closing the
                        // dialog and the fragment update go back to the main thread.
                        AsyncTask.execute(new Runnable() {
                            public void run() {
                                TerminalVisitMainActivity.this.updateStoreDistances();

                                TerminalVisitMainActivity.this.runOnUiThread(new Runnable() {
                                    public void run() {
                                        TerminalVisitMainActivity.this.closeWaitDialog();
                                        TerminalVisitMainActivity.this.showStores(TerminalVisitMainActivity.this.storeList);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    private void initUI() {
        TopBar topBar = (TopBar)this.findViewById(R.id.visit_plan_topbar);
        topBar.setRightImageBackground(R.drawable.addstore);
        topBar.setRightText("新增");
        // Only 1 gets the distributor title; the click handler and showStores instead test for 0,
        // so every other value follows the distributor path there.
        if(visitType == 1)
        {
            topBar.setTitle("经销商拜访");
        }else{
            topBar.setTitle("终端门店拜访");
        }

        topBar.setTopBarClickListener(new TopBarClickListener() {
            public void leftBtnClick() {
                TerminalVisitMainActivity.this.back();
            }

            public void rightBtnClick() {
                // Both forms use request code 836, which onActivityResult treats as a newly added
                // store.
                if (TerminalVisitMainActivity.this.visitType == 0) {
                    TerminalcollectionCreator terminalCreator = new TerminalcollectionCreator();
                    FormActivity.startFormForResult(TerminalVisitMainActivity.this,terminalCreator,null,836);
                } else {
                    DistributorcollectionCreator distributorCreator = new DistributorcollectionCreator();
                    FormActivity.startFormForResult(TerminalVisitMainActivity.this, distributorCreator,null,836);

                }

            }
        });
    }

    /**
     * The first call creates the fragment for the current visit type and adds it to the layout.
     * Later calls reuse that fragment, setting the stores and refreshing its list.
     */
    public final void showStores(List allStores) {
        FragmentManager fm = this.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (this.visitType == 0) {
            if (this.terminalFragment == null) {
                this.terminalFragment = new TerminalVisitFragment();
                this.terminalFragment.setAllStores(allStores);
                ft.add(R.id.visit_plan_layout, this.terminalFragment);
                ft.commit();
            } else {
                this.terminalFragment.setAllStores(allStores);
                this.terminalFragment.refreshList(allStores);
            }
        } else if (this.distributorFragment == null) {
            this.distributorFragment = new DistributorVisitFragment();
            this.distributorFragment.setAllStores(allStores);
            ft.add(R.id.visit_plan_layout, this.distributorFragment);
            ft.commit();
        } else {
            this.distributorFragment.setAllStores(allStores);
            this.distributorFragment.refreshList(allStores);
        }

        
        // Runs after every display, including displays from promptRelocate, so a still-empty
        // location prompts again.
        if (this.currentLocation == null || this.currentLocation.isEmptyLocate()) {
            this.promptRelocate();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 836 && resultCode == Activity.RESULT_OK)
        {
            if(data != null)
            {
                String guid = data.getStringExtra("guid");
                // The form result gives only a guid; the full store record is looked up by it.
                final StoreInfo storeInfo = StoreInfo.getStoreMg(guid);
                if(storeInfo != null)
                {
                    storeInfo.setState_check(0);
                    // Same distance rule as updateStoreDistances: the real distance when a
                    // location exists, otherwise Integer.MAX_VALUE.
                    storeInfo.setStore_distance((
                            currentLocation != null && !currentLocation.isEmptyLocate())
                            ? (int) GeoUtil.stringDistance(currentLocation.getLat(),
                            currentLocation.getLng(),storeInfo.getLat(),storeInfo.getLon())
                            : Integer.MAX_VALUE);
                    if(visitType == 0)
                    {
                        // If the store load has not yet created the fragment, the new store is not
                        // added to any list.
                        if(terminalFragment != null)
                        {
                            terminalFragment.addStore(storeInfo);
                            // The store was already added through addStore, so the refresh is
                            // passed null rather than a list.
                            terminalFragment.refreshList(null);

                            // Confirming opens the visit for the new store at once; declining just
                            // leaves it in the list.
                            AbstractBasicActivity.showMultiAlertDialog(TerminalVisitMainActivity.this, "提示", "提交成功，是否立即拜访", new Runnable() {
                                public void run() {
                                    TerminalVisitMainActivity.this.terminalFragment.gotoVisit(storeInfo,0);
                                }
                            },null);
                        }
                    }
                    else
                    {
                        if(distributorFragment != null)
                        {
                            distributorFragment.addStore(storeInfo);
                            distributorFragment.refreshList(null);

                            AbstractBasicActivity.showMultiAlertDialog(TerminalVisitMainActivity.this, "提示", "提交成功，是否立即拜访", new Runnable() {
                                public void run() {
                                    distributorFragment.gotoVisit(storeInfo,0);
                                }
                            }, null);
                        }
                    }
                }
            }
        }
        else if(requestCode == 837 && resultCode == Activity.RESULT_OK)
        {
            // Request code 837 is not started in this class. Its result carries the new check
            // state and, for terminals, the updated store, both applied at editPosition.
            if(data != null)
            {
                // 更新已拜访门店的拜访状态
                int checkState = data.getIntExtra("EXTRA_CURRTYPE", 0);
                StoreInfo storeInfo = (StoreInfo)data.getSerializableExtra("EXTRA_CURRDATA");
                if(visitType == 0)
                {
                    if(terminalFragment != null)
                    {
                        terminalFragment.updateStore(editPosition, checkState, storeInfo);
                    }
                }
                else
                {
                    if(distributorFragment != null)
                    {
                        // The distributor path uses only the check state; any store object in the
                        // result is ignored.
                        distributorFragment.updateCheckState(editPosition,checkState);
                    }
                }
            }
        }
    }

    public void onCreate(Bundle args) {
        super.onCreate(args);
        this.setContentView(R.layout.activity2_terminal_plan);

        // A missing extra defaults to 0, the terminal list.
        visitType = this.getIntent().getIntExtra("type",0);
        initUI();
        // Closed by the observer's onComplete or onError.
        showWaitDialog("");
        Observable<List<StoreInfo>> storeObservable = Observable.create(
                new ObservableOnSubscribe<List<StoreInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StoreInfo>> subscriber) throws Exception {
                // Past visit state is cleared before the store query, on the store observable's
                // own new thread.
                BaseStoreInfo.clearHistoryVisitState();

                List<StoreInfo> stores = visitType == 0
                        ? StoreInfo.getTerminalStoreWithState()
                        : StoreInfo.getDistributorStoreWithState();

                subscriber.onNext(stores);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.newThread());

        Observable<LocationInfo> locationObservable  = Observable.create(new ObservableOnSubscribe<LocationInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<LocationInfo> subscriber) throws Exception {
                // The first location received emits and completes this source; until then the zip
                // cannot produce its single result.
                LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
                    @Override
                    public void onReceive(LocationInfo loc) {
                        subscriber.onNext(loc);
                        subscriber.onComplete();
                    }
                });
            }
        }).subscribeOn(Schedulers.newThread());

        Observer<List<StoreInfo>> observer = new Observer<List<StoreInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                subscription = d;
            }

            @Override
            public void onNext(List<StoreInfo> stores) {
                // An exception from showStores is printed and swallowed, so onComplete still runs
                // and closes the wait dialog.
                try {
                    showStores(stores);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any failure in either source ends here; no stores are shown and no relocation
                // prompt appears.
                closeWaitDialog();
            }

            @Override
            public void onComplete() {
                closeWaitDialog();
            }
        };

        // Zip pairs the one store list with the one location. apply runs on the thread of
        // whichever source emits second, so the distance sort stays off the UI thread and only
        // observer calls move to the main thread.
        Observable.zip(storeObservable, locationObservable, new BiFunction<List<StoreInfo>,
                LocationInfo,List<StoreInfo>>() {
            @Override
            public List<StoreInfo> apply(@NonNull List<StoreInfo> stores,
                                         @NonNull LocationInfo locationInfo) throws Exception {

                // Both fields are written from the background thread here and read later by
                // promptRelocate and onActivityResult.
                storeList = stores;
                currentLocation = locationInfo;

                updateStoreDistances();
                return storeList;
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
