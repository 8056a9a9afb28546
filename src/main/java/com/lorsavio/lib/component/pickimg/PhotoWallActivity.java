/*
 * Reads the paths of all gallery images once into photos, shows them in a grid, and keeps the
 * picked paths in selected in tap order. A tap toggles one path and refreshes both the grid's
 * check marks and the count on the right button; that button returns selected. Picks live only in
 * fields, so a recreated screen starts with none.
 */
package com.lorsavio.lib.component.pickimg;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.CheckableImageView;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's gallery, newest first. EXTRA_MAX_COUNT limits the choice
 * (0 or less: no limit); the chosen paths come back under "RESULT_DATA".
 */
public class PhotoWallActivity extends BaseActivity {

    public static final String EXTRA_MAX_COUNT = "EXTRA_MAX_COUNT";
    public static final String RESULT_DATA = "RESULT_DATA";

    public TopBar topBar;
    public GridView gridView;
    /**
     * Image paths newest first; grid positions index straight into this list.
     */
    public final List<String> photos = new ArrayList<>();
    /**
     * Chosen paths in tap order; this is the list handed back, so its order is the result's order.
     */
    public final ArrayList<String> selected = new ArrayList<>();
    /**
     * Upper bound on selected; 0 or less means no limit, and the button then shows only the count.
     */
    public int maxCount;
    public BaseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_wall);
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, 0);
        topBar = findViewById(R.id.topBar);
        gridView = findViewById(R.id.photo_wall_grid);
        topBar.setTitle("选择图片");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {
                Intent data = new Intent();
                // Finishing with nothing picked still returns RESULT_OK, with an empty list.
                data.putStringArrayListExtra(RESULT_DATA, selected);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Runs before the adapter is made, so the grid is built from the full list.
        loadPhotos();
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public Object getItem(int position) {
                return photos.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.photo_wall_item, parent, false);
                }
                String path = photos.get(position);
                ImageView photo = convertView.findViewById(R.id.photo_wall_item_photo);
                CheckableImageView check = convertView.findViewById(R.id.photo_wall_item_cb);
                Glide.with(PhotoWallActivity.this).load(new File(path)).into(photo);
                // The check state is set on every bind because a recycled cell still shows its
                // previous photo's state.
                check.setChecked(selected.contains(path));
                return convertView;
            }
        };
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                togglePhoto(photos.get(position));
            }
        });
        updateTitle();
    }

    public final void loadPhotos() {
        // Only the DATA column, the file path, is read.
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose path is null or whose file no longer exists at load time are skipped.
                if (path != null && new File(path).exists()) {
                    photos.add(path);
                }
            }
        } finally {
            // Closed in finally, so the cursor is released even if a read throws.
            cursor.close();
        }
    }

    /**
     * A tap past the limit is refused with a toast.
     */
    public final void togglePhoto(String path) {
        // A selected path is removed even at the limit, so a full choice can still be changed.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (maxCount > 0 && selected.size() >= maxCount) {
            Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(path);
        }
        // The whole grid is refreshed so every check mark redraws; the title follows the new
        // count.
        adapter.notifyDataSetChanged();
        updateTitle();
    }

    public final void updateTitle() {
        // For example, maxCount 9 with 2 chosen shows 完成(2/9); with no limit it shows 完成(2).
        topBar.setRightText(maxCount > 0 ? "完成(" + selected.size() + "/" + maxCount + ")" : "完成(" + selected.size() + ")");
    }
}
