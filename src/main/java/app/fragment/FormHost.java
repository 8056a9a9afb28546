/*
 * Declares what a form screen exposes to its fragments: the hosting activity, a form id, the
 * image-operate and locate-frame views, and a required flag.
 */
package app.fragment;

import com.lorsavio.lib.component.view.ImageOperateView;
import com.lorsavio.lib.component.view.LocateFrameView;
import com.lorsavio.lib.tool.BaseActivity;

public interface FormHost {
    BaseActivity getActivity();

    String getFormId();

    ImageOperateView getImageOperateView();

    LocateFrameView getLocateFrameView();

    boolean isRequired();
}
