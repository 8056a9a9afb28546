/*
 * Lists all customers by reusing the visit plan fragment and opens an account detail screen for
 * the customer tapped. onCreate sets the framed layout, initUI sets the title and the back button,
 * and initData configures the fragment and adds it to the frame.
 */
package com.lorsavio.brivolio.project.axsp.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.adapter.StoreItemAdapter;
import com.lorsavio.brivolio.fragment.VisitPlanFragment;
import com.lorsavio.lib.common.bean.StoreInfo;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

public class CustomerListActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_simpleframe_withtop);
        initUI();
        initData();
    }

    private void initUI() {
        TopBar topBar = (TopBar) findViewById(R.id.panel_top);
        topBar.setTitle("客户");
        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
                back();
            }

            @Override
            public void rightBtnClick() {

            }
        });
    }

    private void initData() {
        // Before the fragment is added, it is given every customer, the word used for a store, and
        // a setting that turns details off.
        VisitPlanFragment f = new VisitPlanFragment();
        f.setAllStores(StoreInfo.getAllCustomer());
        f.setStoreTerm("客户");
        f.setShowDetail(false);
        f.setItemClickListener(new StoreItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StoreInfo storeInfo, int pos) {
                // Only the code and name of the tapped customer are passed on, as intent extras.
                Intent intent = new Intent(CustomerListActivity.this, AccountDetailActivity.class);
                intent.putExtra("EXTRA_STORECODE", storeInfo.getCode());
                intent.putExtra("EXTRA_STORENAME", storeInfo.getName());
                startActivity(intent);
            }
        });

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.panel_frame, f);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
