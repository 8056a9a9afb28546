/*
 * A two-pane picker for choosing a product brand. onCreate places a category fragment in
 * panel_category. updateBrandFragment, given a category id, puts a brand fragment in panel_brand
 * or retargets the one already there. returnResult hands the chosen brand name and code back to
 * the caller as an OK result and closes the screen.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.fragment.ProductBrandFragment;
import com.lorsavio.brivolio.fragment.ProductCategoryFragment;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;

/**
 * 选择品牌
 */
public class ProductBrandSelectActivity extends BaseActivity {
    //品牌
    public ProductBrandFragment brandFragment;
    //类别
    public ProductCategoryFragment categoryFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bj_productbrand_select_new);
        initUI();

        // Created after initUI, so the top bar listener is in place before any fragment is
        // attached.
        categoryFragment = new ProductCategoryFragment();
        replaceFragment(R.id.panel_category, categoryFragment);
    }

    private void initUI() {
        TopBar top = (TopBar) findViewById(R.id.select_brand);
        top.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
               back();
            }
            @Override
            public void rightBtnClick() {
            }
        });
    }

    /**
     * commitAllowingStateLoss commits even after the activity has saved its state, which avoids an
     * IllegalStateException but means the change may not survive a state restore.
     */
    public final void replaceFragment(int id, Fragment fragment){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The first call creates the brand fragment, sets its class code and attaches it. Later calls
     * only set the new code on that same instance and do not replace the fragment.
     */
    public void updateBrandFragment(String categoryid){
        if (brandFragment == null){
            brandFragment = new ProductBrandFragment();
            brandFragment.setClassCode(categoryid);
            replaceFragment(R.id.panel_brand, brandFragment);
        }
        else {
            brandFragment.setClassCode(categoryid);
        }
    }

    /**
     * The caller reads the brand name from the "RESULT_DATA" extra and the brand code from
     * "brand_id" when it gets RESULT_OK.
     */
    public void returnResult(String brand_name,String brand_code){
        Intent intent = new Intent();
        intent.putExtra("RESULT_DATA", brand_name);
        intent.putExtra("brand_id", brand_code);
        setResult(RESULT_OK, intent);
        back();
    }
}
