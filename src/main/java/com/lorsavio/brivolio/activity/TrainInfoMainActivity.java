/*
 * Shows one of three fragments in the panel_content container, chosen by a radio group. onCreate
 * first runs initViews, which wires the radio buttons and makes sure the video directory exists.
 * It then runs addFragments, which registers all three fragments with the container and marks tab
 * 1 as current, and finally asks for external storage permission. Each radio change calls showTab
 * with 1, 2 or 4; there is no tab 3.
 */
package com.lorsavio.brivolio.activity;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.w;
import android.widget.RadioButton;

import com.lorsavio.brivolio.R;
import com.lorsavio.brivolio.fragment.TrainImageFragment;
import com.lorsavio.brivolio.fragment.TrainListFragment;
import com.lorsavio.brivolio.fragment.TrainVideoFragment;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.component.view.TopBar;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.util.PermissionUtil;

import java.io.File;

public class TrainInfoMainActivity
    extends BaseActivity
{

    /**
     * Public and static, so they outlive this activity instance; initViews reloads both from
     * resources on every create.
     */
    public static Drawable              imageDrawable;

    public static Drawable              videoDrawable;

    private RadioButton                 radioButtonOne;

    private RadioButton                 radioButtonTwo;

    private RadioButton                 radioButtonFour;

    /**
     * Created once per activity instance and reused by every showTab call.
     */
    private TrainImageFragment imageFragment   = new TrainImageFragment();

    private TrainVideoFragment videoFragment   = new TrainVideoFragment();

    private TrainListFragment   listFragment    = new TrainListFragment();

    /**
     * Set to 1 by addFragments and to the chosen tab by showTab.
     */
    private int currentTab    = 0;

    private Context                     context              = this;

    /**
     * Each valid tab passes exactly one fragment to c and the other two to b, then ends with b():
     * tab 1 sends imageFragment to c, tab 2 sends videoFragment and tab 4 sends listFragment. Any
     * other value passes no fragment and reaches only the final call.
     */
    private void showTab(int tab)
    {
        currentTab = tab;

        w fragmentTransaction = e().a();

        if (tab == 4)
        {
            fragmentTransaction.b(imageFragment);
            fragmentTransaction.b(videoFragment);
            fragmentTransaction.c(listFragment);
        }
        else if (tab == 2)
        {
            fragmentTransaction.b(imageFragment);
            fragmentTransaction.c(videoFragment);
            fragmentTransaction.b(listFragment);
        }
        else if (tab == 1)
        {
            fragmentTransaction.c(imageFragment);
            fragmentTransaction.b(videoFragment);
            fragmentTransaction.b(listFragment);
        }

        fragmentTransaction.b();
    }

    private void initViews()
    {
        Resources resources = getResources();
        imageDrawable = resources.getDrawable(R.drawable.bj_image_nomal);
        videoDrawable = resources.getDrawable(R.drawable.bj_video_nomal);

        radioButtonOne = (RadioButton)findViewById(R.id.radio_button1);
        radioButtonTwo = (RadioButton)findViewById(R.id.radio_button2);
        radioButtonFour = (RadioButton)findViewById(R.id.radio_button4);

        TopBar topBar = (TopBar)findViewById(R.id.train_top_bar);

        topBar.setTitle(getIntent().getStringExtra("EXTRA_TITLE"));

        topBar.setTopBarClickListener(new TopBarClickListener()
        {
            @Override
            public void leftBtnClick()
            {
                back();
            }

            @Override
            public void rightBtnClick()
            {
            }
        });

        FlowRadioGroup radioGroup = (FlowRadioGroup)findViewById(R.id.main_tab);

        radioGroup.setOnCheckedChangeListener(new FlowRadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(FlowRadioGroup group, int checkedId)
            {
                // Button ids map to the tab numbers that showTab tests: button one to 1, two to 2
                // and four to 4; other ids are ignored.
                if (checkedId == radioButtonOne.getId())
                {
                    showTab(1);
                }
                else if (checkedId == radioButtonTwo.getId())
                {
                    showTab(2);
                }
                else if (checkedId == radioButtonFour.getId())
                {
                    showTab(4);
                }
            }
        });

        // mkdir creates only the final directory level of VideoShowActivity.videoDir, where
        // downloaded videos are saved and looked up.
        File file = new File(VideoShowActivity.videoDir);
        if (!file.exists())
        {
            file.mkdir();
        }
    }

    /**
     * All three fragments go to a with panel_content, then videoFragment and listFragment go to b,
     * the same pattern showTab(1) uses, so currentTab is set to 1 to agree.
     */
    private void addFragments()
    {
        w fragmentTransaction = e().a();

        fragmentTransaction.a(R.id.panel_content, imageFragment);
        fragmentTransaction.a(R.id.panel_content, videoFragment);
        fragmentTransaction.a(R.id.panel_content, listFragment);
        fragmentTransaction.b(videoFragment);
        fragmentTransaction.b(listFragment);
        currentTab = 1;

        fragmentTransaction.b();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Saved fragments are not restored: addFragments adds fresh instances on every create.
        super.onCreate(null);
        setContentView(R.layout.bj_traininfo_main);

        initViews();

        addFragments();

        // 请求存储权限
        PermissionUtil.requestPermission(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, "存储权限被禁止影响程序正常使用,是否申请", new Runnable()
        {
            @Override
            public void run()
            {
            }
        });
    }
}
