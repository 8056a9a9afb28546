/*
 * Lets the user browse external storage and pick a file, returning its path as the
 * RESULT_SELECTFILEPATH extra. Directory listings load on a background thread through
 * loadFilesTask, which hands the sorted list to updateUiTask on the main thread. The directory
 * being shown is static, so a later launch reopens the last folder visited. Scroll offsets are
 * remembered per depth in scrollPositions, keyed by level, and are restored only when moving back
 * up to a parent.
 */
package com.lorsavio.lib.component.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StatusBarUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FileExplorerActivity extends BaseActivity {

    /**
     * Depth below the starting directory. Item clicks increment it, navigateUp decrements it, and
     * it keys scrollPositions.
     */
    private int level;
    private ListView listView;
    private TopBar topBar;
    /**
     * Static, so it outlives this activity instance. onCreate sets it to external storage only
     * when it is still null.
     */
    private static File currentDir;
    private CommonAdapter<File> adapter;
    private SparseArray<ScrollPostion> scrollPositions = new SparseArray<>();
    /**
     * Backing list of the adapter; it is cleared and refilled only on the main thread.
     */
    private List<File> files = new ArrayList<>();
    /**
     * Set by loadFiles and used once by updateUiTask, so only navigating up restores a saved
     * scroll offset.
     */
    private boolean restoreScroll = false;
    /**
     * Runs on an AsyncTask thread; only the wait dialog, the list swap and the UI refresh are posted
     * to the main thread. Dot-prefixed entries are hidden, and a null listing gives an empty list.
     */
    private Runnable loadFilesTask = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showWaitDialog("加载中...");
                }
            });
            final List<File> loaded = new ArrayList<>();
            File[] filesArray = currentDir.listFiles();
            if (filesArray != null) {
                for (File file : filesArray) {
                    //不显示以 . 开头的文件(或文件夹)
                    if (!file.getName().startsWith(".")) {
                        loaded.add(file);
                    }
                }
            }

            // Directories sort before files, and names within each group compare
            // case-insensitively. For example, a folder Zed, a file b and a file A.txt order as
            // Zed, A.txt, b.
            Collections.sort(loaded, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    boolean lc = lhs.isDirectory();
                    boolean rc = rhs.isDirectory();

                    if (lc && !rc) {
                        return -1;
                    } else if (!lc && rc) {
                        return 1;
                    } else {
                        return lhs.getName().compareToIgnoreCase(
                                rhs.getName());
                    }
                }
            });
            // The list swap happens on the main thread because the adapter reads files there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    files.clear();
                    files.addAll(loaded);
                    updateUiTask.run();
                }
            });
        }
    };
    private Runnable updateUiTask = new Runnable() {
        @Override
        public void run() {
            closeWaitDialog();
            adapter.notifyDataSetChanged();
            topBar.setTitle(currentDir.getAbsolutePath());
            if (restoreScroll) {
                scheduleScrollRestore();
                restoreScroll = false;
            }
        }
    };

    private void navigateUp() {
        // At the external storage root, going up closes the screen instead of leaving the storage
        // area.
        if (currentDir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())){
            back();
        }
        else {
            FileExplorerActivity.currentDir = currentDir.getParentFile();
            // The saved offset for the level being left is dropped, so an offset from one folder
            // is not later applied to a different folder at that depth. loadFiles(true) then
            // restores the parent's saved offset.
            this.scrollPositions.remove(this.level);
            this.level--;
            this.loadFiles(true);
        }
    }

    private void initUI() {
        topBar = (TopBar) findViewById(R.id.file_topbar);
        listView = (ListView) findViewById(R.id.file_listview);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Positions are saved only when scrolling settles, not on every scroll event.
                if (scrollState == SCROLL_STATE_IDLE)
                    saveScrollPosition();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                navigateUp();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (files.get(position).isDirectory()) {
                    currentDir = files.get(position);
                    level++;
                    // Entering a directory passes false, so the new listing applies no saved
                    // offset.
                    loadFiles(false);
                } else {
                    finishWithFile(files
                            .get(position));
                }
            }
        });
        adapter = new CommonAdapter<File>(FileExplorerActivity.this,
                R.layout.adapter_file_explorer_listview_item, files) {
            @Override
            public void convert(ViewHolder holder, File file, int position) {
                holder.setText(R.id.name, file.getName());
                ImageView icon = (ImageView) holder.getView(R.id.icon);
                if (file.isDirectory())
                    icon.setImageResource(R.drawable.file_folder);
                else
                    icon.setImageResource(R.drawable.file_doc);

            }
        };
        listView.setAdapter(adapter);
    }

    private void finishWithFile(File file) {
        Intent result = new Intent();
        result.putExtra("RESULT_SELECTFILEPATH", file.getPath());
        setResult(RESULT_OK, result);
        back();
    }

    private void loadFiles(boolean restoreScroll) {
        this.restoreScroll = restoreScroll;
        AsyncTask.execute(loadFilesTask);
    }

    private void scheduleScrollRestore() {
        ScrollPostion pos = scrollPositions.get(level);
        if (pos != null) {
            // The restore is posted with a short delay, and restoreScrollTask rereads the offset
            // for the current level when it runs.
            listView.postDelayed(restoreScrollTask, 36);
        }
    }

    private Runnable restoreScrollTask = new Runnable() {
        @Override
        public void run() {
            ScrollPostion pos = scrollPositions.get(level);
            if (pos != null) {
                listView.setSelectionFromTop(pos.lastIndex, pos.lastTop);
            }
        }
    };

    private void saveScrollPosition() {
        ScrollPostion pos = scrollPositions.get(level);
        if (pos == null) {
            pos = new ScrollPostion();
            scrollPositions.put(level, pos);
        }
        pos.lastIndex = listView.getFirstVisiblePosition();
        View firstChild = listView.getChildAt(0);
        // lastTop is the pixel offset of the first visible row, or 0 when the list has no
        // children, so setSelectionFromTop can put that row back at the same height.
        pos.lastTop = firstChild != null ? firstChild.getTop() : 0;
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes up a folder, like the top bar's left button, and leaves the screen
        // only at the storage root.
        navigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explorer);
        StatusBarUtil.setColor(this, 0xFF3BACE1);
        initUI();
        if (FileExplorerActivity.currentDir == null) {
            FileExplorerActivity.currentDir = Environment
                    .getExternalStorageDirectory();
        }
        loadFiles(false);
    }

    private class ScrollPostion {

        private int lastIndex;
        private int lastTop;
    }
}
