/*
 * Shows a dismissable list of promotion entries passed in through the launching intent, one row
 * per entry with its title and two quota values. onCreate fills alertList from the parcelable
 * "data" extra and then attaches the inner adapter, which reads that same field for its count,
 * items and rows. Tapping the ll layout closes the screen.
 */
package com.lorsavio.brivolio.activity_order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsavio.base.bean.DataInfo;
import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.bean.PromotionInfo;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AlertListActivity extends BaseActivity {

    /**
     * Left as an empty list when the "data" extra is absent, so the adapter shows zero rows;
     * getView casts every element to PromotionInfo.
     */
    public List alertList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_list_layout);

        DataInfo dataInfo = getIntent().getParcelableExtra("data");
        if (dataInfo != null)
            alertList = dataInfo.getList();

        // The adapter keeps no list of its own and reads alertList on every call, so it sees
        // whatever list onCreate assigned above.
        MyAdapter adapter = new MyAdapter();
        ListView lv = (ListView) findViewById(R.id.lv);
        lv.setAdapter(adapter);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return alertList.size();
        }

        @Override
        public Object getItem(int position) {
            return alertList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // No stable ids: the row id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates the row and looks up its three TextViews only when no recycled view is
            // given; a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlertListActivity.this).inflate(R.layout.alert_list_item, null);

                vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tvPerson = (TextView) convertView.findViewById(R.id.tv_person);
                vh.tvStore = (TextView) convertView.findViewById(R.id.tv_store);

                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            PromotionInfo promotionInfo = (PromotionInfo) alertList.get(position);
            vh.tvName.setText(promotionInfo.getAct_title());

            // A negative quota, for example -1, shows the unlimited label; zero or any positive
            // value is formatted to 2 decimal places by StringUtils.formatDecimalPlaces.
            if (promotionInfo.getEmp_quota() < 0) {
                vh.tvPerson.setText("不限制");
            } else {
                String emp_quota = StringUtils.formatDecimalPlaces(promotionInfo.getEmp_quota(), 2);
                vh.tvPerson.setText(emp_quota);
            }

            // Same rule as the person quota: negative means the unlimited label, otherwise 2
            // decimal places.
            if (promotionInfo.getStore_quota() < 0) {
                vh.tvStore.setText("不限制");
            } else {
                String store_quota = StringUtils.formatDecimalPlaces(promotionInfo.getStore_quota(), 2);
                vh.tvStore.setText(store_quota);
            }

            return convertView;
        }

        /**
         * Caches the row's views in the view tag so rebinding a recycled row skips findViewById.
         */
        public class ViewHolder {
            private TextView tvName;
            private TextView tvPerson;
            private TextView tvStore;
        }
    }
}
