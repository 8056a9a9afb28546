/*
 * Thin wrappers over MobSDK: one reports a granted policy result and then initialises the SDK, and
 * the other fills a OnekeyShare panel from its arguments and shows it.
 */
package share;

import android.content.Context;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.mob.MobSDK;

public abstract class ShareUtils {

    public static void initSdk(Context context) {

        MobSDK.submitPolicyGrantResult(true);
        MobSDK.init(context);
    }

    /**
     * The same url is used both as the title link and as the shared link. local is a local file
     * path and imgUrl a network address, both for the shared image.
     */
    public static void showShareMenu(Context context, String title, String url, String text, String local, String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle(title);
        // titleUrl跳转链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText(text);
        // imagePath是图片的本地路径
        oks.setImagePath(local);
        // url链接
        oks.setUrl(url);
        // 图片的网络链接
        oks.setImageUrl(imgUrl);
        // 启动分享GUI
        oks.show(context);
    }
}
