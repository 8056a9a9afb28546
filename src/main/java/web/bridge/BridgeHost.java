package web.bridge;

import android.app.Activity;

import com.lorsavio.html.view.NativeWebView;

/**
 * Bridge host interface.
 * 提供桥梁处理器所需的宿主能力：获取 Activity 与 WebView。
 */
public interface BridgeHost {
    /**
     * Supplies the Activity that bridge handlers run against.
     */
    Activity getActivity();

    /**
     * The NativeWebView that handlers reach through this host.
     */
    NativeWebView getWebView();
}
