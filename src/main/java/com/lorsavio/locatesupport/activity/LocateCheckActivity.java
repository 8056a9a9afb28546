/*
 * A location-diagnosis screen that lists each fix a location client reports, draws it on a map and
 * can upload a log of the session. onCreate reads the launch extras, clears the old log file and
 * builds a client that reports every 5000 ms. It registers this activity as both the client's
 * receiver and its logger. Received fixes flow through onReceive to the map and to addLocation,
 * which feeds the list adapter. Log calls are appended to the file on background tasks. uploadLog
 * stops the provider, blocks new rows and submits the file off the UI thread.
 * releaseLocationClient detaches and stops the client on back and on destroy.
 */
package com.lorsavio.locatesupport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.form.ButtonClickListener;
import app.form.FormTopBar;
import app.form.FormViewFactory;

import com.lorsavio.base.AbstractBasicActivity;
import com.lorsavio.locate.bean.LocationInfo;
import com.lorsavio.locate.support.LocatableCreator;
import com.lorsavio.locate.support.LocateManager;
import com.lorsavio.locate.support.LocateManager2;
import com.lorsavio.locate.support.LocationOptions;
import com.lorsavio.locate.support.LocationReceiver;
import com.lorsavio.locatesupport.R;
import com.lorsavio.locatesupport.support.DefaultLocateLogSubmitableImpl;
import com.lorsavio.locatesupport.support.ILocateLogSubmitable;
import com.lorsavio.utils.DateUtil;
import com.lorsavio.utils.FileUtils;
import com.lorsavio.utils.LogListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import locatemap.LocateMapView;
import locatemap.MapViewFactory;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class LocateCheckActivity extends AbstractBasicActivity implements LogListener, LocationReceiver {
    private static final String EXTRA_DATA = "EXTRA_DATA";
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_LOCATABLE = "param";
    /**
     * onCreate reads these two extras but start() never puts them. A launch through start()
     * therefore gets submitLog true and a null logSubmitter, which submitFile replaces with
     * DefaultLocateLogSubmitableImpl.
     */
    private static final String PUBLIC_PARAM_SUBMITABLE = "submitable";
    private static final String PUBLIC_PARAM_SUBMITLOG = "submitLog";
    private static final String LOG_DIR = "_LocateCheckActivity_";
    private static final String LOG_NAME = "LocateCheck.txt";
    public CommonAdapter adapter;
    public LocateMapView mapView;
    public ILocateLogSubmitable logSubmitter;
    public boolean submitLog;
    public final List<LocationInfo> locations = new ArrayList<>();
    public LocateManager2 locationClient;
    public File logFile;
    public boolean extraType;
    public String extraData;
    /**
     * While this is true, addLocation drops incoming locations. The upload worker clears it when
     * submission ends, whether or not it succeeded.
     */
    public boolean uploading;

    public LocateCheckActivity() {
        // This matches the default of the EXTRA_TYPE lookup in onCreate.
        extraType = true;
    }

    public static void start(Context activity, boolean hasServer, String extraData, LocatableCreator locatable) {
        Intent i = new Intent(activity, LocateCheckActivity.class);
        i.putExtra(EXTRA_TYPE, hasServer);
        i.putExtra(EXTRA_DATA, extraData);
        i.putExtra(EXTRA_LOCATABLE, locatable);
        activity.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.locatesupport_activity_check);
        // Returns null when external storage is unavailable. The activity then closes before any
        // location client exists, and releaseLocationClient handles that null client.
        this.logFile = getExternalFilesDir(LOG_DIR);
        if (this.logFile == null) {
            alertError("请检查SD卡");
            back();
            return;
        }
        this.logFile = new File(this.logFile, LOG_NAME);
        // Deleting the old file starts each session with an empty log, so an upload holds only
        // this screen's messages.
        if (this.logFile.exists()) {
            FileUtils.deleteFile(this.logFile);
        }
        this.extraType = getIntent().getBooleanExtra(EXTRA_TYPE, true);
        this.extraData = getIntent().getStringExtra(EXTRA_DATA);
        this.submitLog = getIntent().getBooleanExtra(PUBLIC_PARAM_SUBMITLOG, true);
        this.logSubmitter = (ILocateLogSubmitable) getIntent().getSerializableExtra(PUBLIC_PARAM_SUBMITABLE);
        LocatableCreator locatableCreator = (LocatableCreator) getIntent().getSerializableExtra(EXTRA_LOCATABLE);
        LocationOptions locationOptions = new LocationOptions();
        locationOptions.setInterval(5000L);
        locationOptions.setEnabled(false);
        // With no creator, the second argument is true and no init call follows. With a creator,
        // init receives the object it builds.
        this.locationClient = LocateManager.getNewLocationClient(locationOptions, locatableCreator == null);
        if (!(locatableCreator == null)) {
            this.locationClient.init(this, locatableCreator.create(this));
        }
        // The logger and receiver are attached before locating starts, so the earliest callbacks
        // reach this activity.
        this.locationClient.setLogger(this);
        this.locationClient.setReceiver(this);
        initUI();
        // mapView is assigned inside initUI, so this call must come after it. mapView stays null
        // when the factory returns some other view type.
        if (this.mapView != null) {
            this.mapView.onCreate(savedInstanceState);
        }
        startLocating();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mapView != null) {
            this.mapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mapView != null) {
            this.mapView.onDestroy();
        }
        releaseLocationClient();
    }

    @Override
    public void back() {
        super.back();
        // The client is released here as well as in onDestroy. The second call does nothing
        // because releaseLocationClient nulls the field.
        releaseLocationClient();
    }

    @Override
    public void onReceive(LocationInfo info) {
        // Failed locations are kept off the map but still listed, where fillItemView shows their
        // error text.
        if (!info.isEmptyLocate() && this.mapView != null) {
            this.mapView.onReceive(info);
        }
        addLocation(info);
    }

    /**
     * This is synchronized because log and logWithTag both hand writes to background tasks. Each
     * line is a millisecond timestamp, " -> ", the message and CRLF.
     */
    public final synchronized void appendLog(String message) {
        StringBuilder out = new StringBuilder();
        out.append(DateUtil.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS")).append(" -> ").append(message).append("\r\n");
        FileUtils.appendToFile(this.logFile, out.toString());
    }

    @Override
    public void setLogEnabled(boolean enabled) {
    }

    private void initTopBar(FormTopBar top) {
        top.setTitle("定位排查");
        top.setFormTopBarClickListener(new ButtonClickListener() {
            @Override
            public void leftBtnClick() {
                LocateCheckActivity.this.back();
            }

            @Override
            public void rightBtnClick() {
            }
        });
    }

    private void initUI() {
        ViewGroup containerLayout = (ViewGroup) findViewById(R.id.containerLayout);
        ViewGroup mapLayout = (ViewGroup) findViewById(R.id.locateMapContainer);
        ListView mListView = (ListView) findViewById(R.id.listView);
        View emptyLayout = findViewById(R.id.emptyLayout);
        TextView uploadView = (TextView) findViewById(R.id.uploadView);
        TextView checkView = (TextView) findViewById(R.id.checkView);
        this.adapter = new CommonAdapter<LocationInfo>(this, R.layout.locatesupport_list_item_location, this.locations) {
            @Override
            public void convert(ViewHolder viewHolder, LocationInfo locationInfo, int i) {
                LocateCheckActivity.this.fillItemView(viewHolder, locationInfo, i);
            }
        };
        mListView.setEmptyView(emptyLayout);
        mListView.setAdapter(this.adapter);
        View topBarView = FormViewFactory.createTopBar(this);
        if (topBarView instanceof FormTopBar) {
            initTopBar((FormTopBar) topBarView);
            // Index 0 places the top bar above the views from the layout.
            containerLayout.addView(topBarView, 0);
        }
        View mapView2 = MapViewFactory.createMapView(this);
        if (mapView2 instanceof LocateMapView) {
            this.mapView = (LocateMapView) mapView2;
            // -1 is MATCH_PARENT, so the map fills its container.
            mapLayout.addView(mapView2, new FrameLayout.LayoutParams(-1, -1));
        }
        if (this.submitLog) {
            uploadView.setVisibility(View.VISIBLE);
        }
        uploadView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag is checked again because the listener is attached whether or not the
                // view was made visible.
                if (LocateCheckActivity.this.submitLog) {
                    LocateCheckActivity.this.uploadLog();
                }
            }
        });
        checkView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (LocateCheckActivity.this.locationClient != null) {
                    // This makes a single on-demand request. Its result comes back through
                    // onReceive and adds one list row.
                    LocateCheckActivity.this.locationClient.requestLocation();
                }
            }
        });
    }

    public final void fillItemView(ViewHolder holder, LocationInfo info, int position) {
        holder.setText(R.id.item_time, DateUtil.formatDateTimeMillis(info.getTimeMills()));
        TextView type = (TextView) holder.getView(R.id.item_type);
        TextView lng = (TextView) holder.getView(R.id.item_lng);
        TextView lat = (TextView) holder.getView(R.id.item_lat);
        TextView addr = (TextView) holder.getView(R.id.item_addr);
        if (info.isEmptyLocate()) {
            String errorMsg = info.getErrorCodeStr();
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = "定位失败";
            }
            // The list recycles row views, so both branches set visibility explicitly. Without
            // that, a row reused after a failure would keep its fields hidden.
            type.setVisibility(View.GONE);
            lng.setVisibility(View.GONE);
            lat.setVisibility(View.GONE);
            addr.setText(errorMsg);
            return;
        }
        type.setVisibility(View.VISIBLE);
        type.setText("定位方式：" + info.getType());
        lng.setVisibility(View.VISIBLE);
        lng.setText("经度：" + info.getLng());
        lat.setVisibility(View.VISIBLE);
        lat.setText("纬度：" + info.getLat());
        addr.setText("地址：" + info.getAddress());
    }

    public final void startLocating() {
        showWaitDialog("加载界面中...");
        // This uses the shared main client from LocateManager.INSTANCE, which is separate from
        // locationClient. The wait dialog closes on the first callback even when the fix is null
        // or empty.
        LocateManager.INSTANCE.startMainLocationClient(new LocationReceiver() {
            @Override
            public void onReceive(LocationInfo info) {
                if (!(info == null || info.isEmptyLocate() || LocateCheckActivity.this.mapView == null)) {
                    LocateCheckActivity.this.mapView.moveToLocation(info);
                }
                LocateCheckActivity.this.closeWaitDialog();
            }
        });
    }

    private void uploadLog() {
        // At least one listed result is required. submitFile separately returns false when no log
        // file exists.
        if (this.locations.size() <= 0) {
            alertError("请先进行定位排查");
            return;
        }
        // The flag, together with the stopped provider, keeps new rows out of the list during the
        // upload.
        this.uploading = true;
        if (this.locationClient != null) {
            this.locationClient.stopProvider();
        }
        showWaitDialog("上传日志中...");
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // This runs off the UI thread. The file is deleted only after a successful submit;
                // on failure it is kept and the screen stays open.
                final boolean check = LocateCheckActivity.this.submitFile(LocateCheckActivity.this.logFile, LocateCheckActivity.this.logFile.getName());
                if (check) {
                    FileUtils.deleteFile(LocateCheckActivity.this.logFile);
                }
                LocateCheckActivity.this.uploading = false;
                // Dialog and alert calls go back to the main thread. On success the screen closes
                // through back(), which also releases the client.
                LocateCheckActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LocateCheckActivity.this.closeWaitDialog();
                        if (check) {
                            LocateCheckActivity.this.alertSucc("上传成功");
                            LocateCheckActivity.this.back();
                            return;
                        }
                        LocateCheckActivity.this.alertError("上传失败");
                    }
                });
            }
        });
    }

    public final void addLocation(LocationInfo location) {
        if (!this.uploading) {
            this.locations.add(location);
            this.adapter.notifyDataSetChanged();
        }
    }

    public final boolean submitFile(File file, String fileName) {
        if (!file.exists()) {
            return false;
        }
        if (this.logSubmitter == null) {
            // The default submitter is created lazily from the launch extras when none was passed
            // in.
            this.logSubmitter = new DefaultLocateLogSubmitableImpl(this.extraType, this.extraData);
        }
        return this.logSubmitter.submitFile(file, fileName);
    }

    @Override
    public void initStatusBar() {
        if (this.submitLog) {
            super.initStatusBar();
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void log(final String message) {
        // AsyncTask.execute uses the serial executor, so messages are written one at a time, in
        // the order they arrive, off the UI thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                LocateCheckActivity.this.appendLog(message);
            }
        });
    }

    @Override
    public void logWithTag(String tag, final String logContent) {
        // The tag is dropped; only the content goes into the file.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                LocateCheckActivity.this.appendLog(logContent);
            }
        });
    }

    @Override
    public void flush() {
    }

    private void releaseLocationClient() {
        try {
            if (this.locationClient != null) {
                // Detaching the logger and receiver before stopping keeps late callbacks away from
                // a finishing activity. Nulling the field makes any later call a no-op.
                this.locationClient.setLogger(null);
                this.locationClient.setReceiver(null);
                this.locationClient.stopProvider();
                this.locationClient = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
