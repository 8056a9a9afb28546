/*
 * Hosts the main screen, where a bottom radio group switches between four fragments held in a
 * name-keyed cache. Each switch hides the current fragment and shows the chosen one, or adds it,
 * in a single transaction. Startup registers with the event bus, starts the network, IM and
 * offline-caching services, and selects the work tab, which triggers the first switch.
 * Unread-count events update the badge. Pressing back twice within 1.5 seconds exits the app, and
 * activity results are passed on to the about-me fragment when it exists.
 */
package com.lorsavio.brivolio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorsavio.database.util.DbEditor;
import com.lorsavio.brivolio.R;
import com.lorsavio.lib.component.view.FlowRadioGroup;
import com.lorsavio.lib.core.fragment.AboutMeFragment;
import com.lorsavio.lib.core.fragment.ContactsFragment;
import com.lorsavio.lib.core.fragment.WorkFragment;
import com.lorsavio.lib.im.entity.NotificationsInfo;
import com.lorsavio.lib.im.event.UnreadNumChangeEvent;
import com.lorsavio.lib.im.ui.fragment.ChatAllHistoryFragment;
import com.lorsavio.lib.im.utils.MessageLoader;
import com.lorsavio.lib.net.offline.OfflineCachingService;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.EventBusUtil;
import com.lorsavio.utils.Logger;
import com.lorsavio.utils.StatusBarUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements FlowRadioGroup.OnCheckedChangeListener
{

    /**
     * Each tab's fragment is created once and then hidden and shown by key, so it keeps its state
     * across tab switches.
     */
    private HashMap<String, Fragment> fragmentCache = new HashMap<>();

    /**
     * Holds the elapsedRealtime of the last back press that showed the exit toast; it is used for
     * the double-press check in onKeyDown.
     */
    private long mLastSystemTime;
    private TextView unreadBadge;
    /**
     * The fragment that the next switch hides. It is null only before the first switch.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initApp();
    }

    public void initApp()
    {
        EventBusUtil.register(this);
        com.lorsavio.lib.net.service.NetServiceStarter.start(this);
        // The IM-ready flag is written immediately, before the IM manager is initialised.
        DbEditor.INSTANCE.putPromptly("SP_IM_ISREADY", true);
        com.lorsavio.lib.im.ImManager.getInstance().init(this, null, null);

        OfflineCachingService.start(this, false);
        FlowRadioGroup rg = (FlowRadioGroup) findViewById(R.id.radiogroup);
        unreadBadge = (TextView) findViewById(R.id.unread_msg_number);
        rg.setOnCheckedChangeListener(this);
        // This check fires onCheckedChanged, so the work tab is shown at startup. The listener
        // must already be attached for that to happen.
        rg.check(R.id.radio_work);

    }

    @Override
    protected void onDestroy()
    {
        EventBusUtil.unregister(this);
        super.onDestroy();
    }

    /**
     * The body is empty; instead, switchTab sets the status bar for each tab.
     */
    @Override
    protected void initStatusBar()
    {
    }

    @Override
    public void back()
    {
        // Unregisters from the event bus here as well as in onDestroy, so no event reaches the
        // activity while it is leaving.
        EventBusUtil.unregister(this);
        super.back();
    }

    @Override
    public void onCheckedChanged(FlowRadioGroup group, int checkId)
    {
        switchTab(checkId);
    }

    private void switchTab(int mCurrentId)
    {
        Fragment fragment = null;
        // An unknown id returns below without committing, so the begun transaction is simply
        // discarded.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentId == R.id.radio_massge)
        {
            if (currentFragment != null)
            {
                fragmentTransaction.hide(currentFragment);
            }
            fragment = fragmentCache.get("ChatAllHistoryFragment");
            if (fragment != null)
            {
                fragmentTransaction.show(fragment);
            }
            else
            {
                fragment = new ChatAllHistoryFragment();
                fragmentCache.put("ChatAllHistoryFragment", fragment);
                fragmentTransaction.add(R.id.frament, fragment);
            }
        }
        else if (mCurrentId == R.id.radio_work)
        {
            if (currentFragment != null)
            {
                fragmentTransaction.hide(currentFragment);
            }
            fragment = fragmentCache.get("WorkFragment");
            if (fragment == null)
            {
                fragment = new WorkFragment();
                fragmentCache.put("WorkFragment", fragment);
                fragmentTransaction.add(R.id.frament, fragment);
            }
            else
            {
                fragmentTransaction.show(fragment);
            }
            // The work tab commits and returns early, leaving the status bar as it was and
            // skipping the shared tail.
            fragmentTransaction.commit();
            currentFragment = fragment;
            ((WorkFragment) fragment).bindActivity(this);
            return;
        }
        else if (mCurrentId == R.id.radio_contacts)
        {
            if (currentFragment != null)
            {
                fragmentTransaction.hide(currentFragment);
            }
            fragment = fragmentCache.get("ContactsFragment");
            if (fragment != null)
            {
                fragmentTransaction.show(fragment);
            }
            else
            {
                fragment = new ContactsFragment();
                fragmentCache.put("ContactsFragment", fragment);
                fragmentTransaction.add(R.id.frament, fragment);
            }
        }
        else if (mCurrentId == R.id.radio_me)
        {
            if (currentFragment != null)
            {
                fragmentTransaction.hide(currentFragment);
            }
            fragment = fragmentCache.get("AboutMeFragment");
            if (fragment == null)
            {
                fragment = new AboutMeFragment();
                fragmentCache.put("AboutMeFragment", fragment);
                fragmentTransaction.add(R.id.frament, fragment);
            }
            else
            {
                fragmentTransaction.show(fragment);
            }
            fragmentTransaction.commit();
            currentFragment = fragment;
            // Only the about-me tab makes the status bar translucent; the message and contacts
            // tabs get the panel color in the shared tail.
            setStatusBarTranslucent();
            return;
        }
        else
        {
            return;
        }
        // Shared tail reached only by the message and contacts tabs.
        fragmentTransaction.commit();
        currentFragment = fragment;
        setStatusBarColor();
    }

    private void setStatusBarTranslucent()
    {
        StatusBarUtil.setTranslucent(this);
    }

    private void setStatusBarColor()
    {
        StatusBarUtil.setColor(this, R.color.panelbg_statusbar);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // For example, if the last toast was at 10000 ms, a press at 11200 (1200 ms later)
            // exits, while a press at 12000 (2000 ms later) shows the toast again and records
            // 12000. The back key is always consumed, so the default back handling never runs.
            if (SystemClock.elapsedRealtime() - mLastSystemTime > 1500)
            {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                mLastSystemTime = SystemClock.elapsedRealtime();
            }
            else
            {
                BaseApplication.exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadNumChangeEvent _event)
    {
        Logger.d("MainActivity","onEventMainThread:UnreadNumChangeEvent");
        int unreadNum = _event.getUnreadNum();
        // A negative count means the event carries no value, so the total is recomputed as unread
        // messages plus notification count.
        if (unreadNum < 0)
        {
            unreadNum = MessageLoader.getUnreadMsgCount() + NotificationsInfo.q_number();
        }
        if (unreadNum > 0)
        {
            unreadBadge.setVisibility(View.VISIBLE);
            // Counts above 99 show "99+", and zero or less hides the badge.
            if (unreadNum > 99)
            {
                unreadBadge.setText(String.valueOf("99+"));
            }
            else
            {
                unreadBadge.setText(String.valueOf(unreadNum));
            }
        }
        else
        {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only AboutMeFragment receives results, and only after its tab has been opened once.
        Fragment aboutMeFragment = fragmentCache.get("AboutMeFragment");
        if (aboutMeFragment != null)
        {
            aboutMeFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
