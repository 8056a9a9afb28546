/*
 * Main-page callback registered under the mbxt main route that customises the shared main screen.
 * It names the work fragment's route, uses an immersive status bar on the about-me page and a
 * coloured one otherwise, and gets the contacts fragment from the router.
 */
package com.lorsavio.brivolio.project.mbxt.activity;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.lorsavio.brivolio.R;
import com.lorsavio.lib.common.biz.main.DefaultMainCallback;
import com.lorsavio.lib.common.biz.main.MainPageCallback;
import com.lorsavio.utils.StatusBarUtil;
import com.xiaojinzi.component.anno.ServiceAnno;
import com.xiaojinzi.component.impl.Router;

@ServiceAnno(value = MainPageCallback.class, name = {"/mbxt/MainActivity"})
public class MbxtMainActivity extends DefaultMainCallback {

	@Override
	public String initWorkFragmentRoute() {
		// Matches the name MbxtWorkFragment is registered under with ServiceAnno.
		return "mbxt/workfragment";
	}

	@Override
	public void turnToAboutMeStatusBar(Activity activity) {
		StatusBarUtil.setImmersiveStatusBar(activity);
	}

	@Override
	public void turnToNormalStatusBar(Activity activity) {
		StatusBarUtil.setStatusBarColor(activity, R.color.panelbg_statusbar);
	}

	@Override
	public Fragment initContactsFragment()
	{
		return Router.with("main_fragment/contacts").navigate();
	}

}
