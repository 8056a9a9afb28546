/*
 * Hosts the training list screens, started through launchTrainInfo with a type and a code string.
 * Types 1, 2 and 3 add only the image-text, video or FAQ fragment, call setCode(data) on it, hide
 * the tab group and set a fixed title. Any other type adds all three fragments without calling
 * setCode, hides video and FAQ, and lets the radio group switch between them with show/hide
 * transactions. onCreate also creates the video directory and requests external storage
 * permission.
 */
package com.lorsavio.lib.core.train.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.core.R;
import com.lorsavio.lib.core.train.fragment.FAQsFragment;
import com.lorsavio.lib.core.train.fragment.ImageTextFragment;
import com.lorsavio.lib.core.train.fragment.VideoFragment;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.PermissionUtil;

import java.io.File;

/**
 * 页面主布局，主要包含放置三个fragment的布局，及3个布局的切换处理
 */
public class TrainInfoMainActivity extends BaseActivity {


    /**
     * Intent keys shared by launchTrainInfo and onCreate.
     */
    private static final String EXTRA_TYPE="EXTRA_TYPE";
    private static final String EXTRA_DATA="EXTRA_DATA";


    public int contentType; //指定展示的类型：1图文 2视频 3问答，其他显示全部
    public String data; //传递给各fragment的编号
    /**
     * The fragments are created with the activity, so later transactions show and hide these same
     * instances.
     */
    public ImageTextFragment imageTextFragment = new ImageTextFragment(); //图文列表fragment
    public VideoFragment videoFragment = new VideoFragment();
    public FAQsFragment faqFragment = new FAQsFragment();


    /**
     * For example, launchTrainInfo(ctx, 2, "A1") opens only the video fragment with code "A1".
     */
    public static void launchTrainInfo(Context ctx, int type , String data){
        Intent i = new Intent(ctx,TrainInfoMainActivity.class);
        i.putExtra(EXTRA_TYPE, type);
        i.putExtra(EXTRA_DATA,data);
        ctx.startActivity(i);
    }


    /**
     * 主要是切换布局
     * @param whichPanel 要显示的布局：1图文 2视频 3问答
     */
    private void showFragment( int whichPanel) {

        // Reachable only through the radio group, which stays visible only in the all-types mode
        // where all three fragments were added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Any other value commits an empty transaction.
        switch (whichPanel) {
            case 1:
                transaction.show(imageTextFragment);
                transaction.hide(videoFragment);
                transaction.hide(faqFragment);
                break;
            case 2:
                transaction.hide(imageTextFragment);
                transaction.show(videoFragment); //显示
                transaction.hide(faqFragment);
                break;

            case 3:
                transaction.hide(imageTextFragment);
                transaction.hide(videoFragment);
                transaction.show(faqFragment); //显示
                break;
        }
        transaction.commit();
    }

    /**
     * 主要是初始化三个fragment （然后使用隐藏显示来切换布局）
     */
    private void initFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if( this.contentType == 1 ) {

            imageTextFragment.setCode( data );
            transaction.add(R.id.panel_content, imageTextFragment);
        } else if( this.contentType == 2 ) {

            videoFragment.setCode( data );
            transaction.add(R.id.panel_content, videoFragment);//显示
        } else if( this.contentType == 3 ) {

            faqFragment.setCode( data );
            transaction.add(R.id.panel_content, faqFragment);//显示
        } else {

            // In this mode, setCode is not called on any fragment.
            transaction.add(R.id.panel_content, imageTextFragment);
            transaction.add(R.id.panel_content, videoFragment);
            transaction.add(R.id.panel_content, faqFragment);
            // Only image-text stays visible at first, the same state that showFragment(1)
            // produces.
            transaction.hide(videoFragment);
            transaction.hide(faqFragment);
        }
        transaction.commit();
    }


    private void initUI(){
        TopBar topBar = (TopBar) findViewById(R.id.topBar);
        FlowRadioGroup radiogroup = (FlowRadioGroup) findViewById(R.id.radiogroup);

        if(this.contentType == 1) {
            radiogroup.setVisibility(View.GONE);
            topBar.setTitle("图文列表");
        }else if(this.contentType == 2 ) {
            radiogroup.setVisibility(View.GONE);
            topBar.setTitle("视频列表");
        }else if(this.contentType == 3){
			radiogroup.setVisibility(View.GONE);
			topBar.setTitle("问答列表");
		}else{
            // title is an inherited field; an empty value falls back to "培训资料".
            String mTitle=title;
            if(TextUtils.isEmpty(title)){
                mTitle="培训资料";
            }
			topBar.setTitle(mTitle);
		}

        topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void leftBtnClick() {
               back();
            }

            @Override
            public void rightBtnClick() {
            }
        });

        //切换导航
        radiogroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobtn_content){
                    showFragment(1);
                }else if(checkedId == R.id.radiobtn_content2){
                    showFragment(2);
                }else if( checkedId == R.id.radiobtn_content3){
                    showFragment(3);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored: initFragment adds fresh instances on every create.
        super.onCreate(null);
        setContentView(R.layout.bj_traininfo_main);
        // A missing extra gives 0, which selects the all-types mode.
        this.contentType = getIntent().getIntExtra(EXTRA_TYPE,0);
        this.data = getIntent().getStringExtra(EXTRA_DATA);

        initUI();
        initFragment();


        //文件目录创建 视频存放目录
        File dir = new File( VideoShowActivity.videoDir);
        // mkdir creates only the last directory level and does not report failure here.
        if (!dir.exists()) {
            dir.mkdir();
        }

        // Requests write storage with a rationale message and no result callback.
        PermissionUtil.requestPermission(this,new String[]{ "android.permission.WRITE_EXTERNAL_STORAGE" },"存储权限被禁止影响程序正常使用,是否申请",null);


    }
}
