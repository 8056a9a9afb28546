/*
 * Image view that, when tapped, asks for camera and storage permissions and then calls the
 * inherited takePhoto. The constructor picks a save folder named "im_head" and passes it to the
 * base class before init installs the default image and the tap handler. Each bitmap the base
 * class delivers through onBitmapLoaded is shown in the view and passed on to the optional
 * listener. Setting clickable to false turns the tap into a no-op without removing the handler.
 */
package com.lorsavio.lib.component.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.tool.util.PermissionUtil;
import permission.PermissionChecker;
import imgoperate.ImgOperateListener;

import java.io.File;

public class SigImgSelectView extends AbstractImgOperateView {
    public Context context;
    public boolean clickable=true;
    public ImgOperateListener listener;

    public SigImgSelectView(Context context) {
        this(context,null);
    }

    public SigImgSelectView(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context=context;
        // getExternalFilesDir returns null when shared storage is not available. In that case the
        // same folder name is placed under the internal files directory.
        File file=context.getExternalFilesDir("im_head");
        String savePath=null;
        if(file!=null){
            savePath=file.getPath();
        }
        else{
            savePath=context.getFilesDir().getPath()+File.separator+"im_head";
        }
        setSavePath(savePath);
        // Runs only after the save path is set, so a tap can never start a capture before the base
        // class has a target folder.
        init();
    }

    private void init(){
        setDefaultImage(true,defaultImageRes);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickable){
                    requestPermissionsAndSelect();
                }
            }
        });
    }
    public final void requestPermissionsAndSelect() {
        try {
            final String[] permissions = new String[] {
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            };
            // The context must be an Activity; any other context throws on this cast, which the
            // catch below turns into the generic error toast. The Runnable runs once the request
            // flow ends, whatever the user chose.
            PermissionUtil.requestPermission((Activity) context,permissions,"权限拒绝后部分功能不能正常使用,是否继续申请?", new Runnable() {
                @Override
                public void run() {
                    // Permissions are checked again here because the callback also runs after a
                    // denial.
                    if(PermissionChecker.hasPermissions(context, permissions)){
                        takePhoto();
                    }
                    else{
                        CommonTools.showErrorToast(context,"权限拒绝后部分功能不能正常使用！");
                    }
                }
            });
        }
        catch (Exception e){
            e.printStackTrace();
            CommonTools.showErrorToast(context,"系统异常");
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap leaves the current image in place but is still forwarded, so the listener
        // also learns about a failed load.
        if(bitmap!=null){
            setImageBitmap(bitmap);
        }
        if(listener!=null){
            listener.onBitmapLoaded(bitmap);
        }

    }
    public void setIconFile(File file){
        this.iconFile=file;
    }
    public void setListener(ImgOperateListener listener) {
        this.listener = listener;
    }
    public void setOnClickable(boolean clickable){
        this.clickable=clickable;
    }
}
