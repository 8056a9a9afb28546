/*
 * Embeds a drawing pad with three buttons and tracks the confirmed signature image in
 * `signatureFile`, which `isSignatureMissing` checks. The first button wipes the pad and drops the
 * file, and the third saves the drawing as a compressed JPEG and locks the pad. The second opens
 * `FullScreenSignatureActivity`, either blank or seeded with a freshly saved copy of the current
 * drawing. The host must pass that activity's result to `onSignatureResult`, which loads the
 * returned image into the pad and adopts its file. Every save goes to the app's external temp
 * directory under one lazily fixed UUID name.
 */
package com.lorsavio.lib.component.view.signatureview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.databinding.FormSignatureViewBinding;
import app.form.watch.ActionNavigator;
import com.lorsavio.base.util.CommonTools;
import com.lorsavio.lib.component.activity.FullScreenSignatureActivity;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

import compress.CompressListener;

import com.lorsavio.base.listener.NoDoubleClickListener;

public class FormSignatureView extends LinearLayout {
    private FormSignatureViewBinding binding;
    private ActionNavigator gotoActionListener;
    private boolean readOnly;
    private boolean required;
    /**
     * Sent with the full-screen intent and checked in `onSignatureResult`, so the host can forward
     * every activity result and unrelated codes are ignored.
     */
    private final int requestCode=1703;
    private String label;
    /**
     * Null until the third button's compression succeeds or a full-screen result arrives; the
     * first button or a compression error sets it back to null.
     */
    private File signatureFile;
    private String fileName;
    private Context context;

    /**
     * Generated once per view, so previews, confirmations and the full-screen activity share one
     * base name, and repeated saves overwrite the same .jpg instead of piling up files.
     */
    private String getFileName(){
        if(fileName==null){
            fileName= StringUtils.generateUuid();
        }
        return fileName;
    }

    public File getSignatureFile(){
        return signatureFile;
    }
    public FormSignatureView(Context context) {
        this(context, null);
    }

    public FormSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        this.context=context;
        // Passing this view as parent with attach set to true makes the inflated layout this
        // `LinearLayout`'s children.
        binding = FormSignatureViewBinding.inflate(LayoutInflater.from(context), this, true);
        binding.signatureView.setPenSize(DensityUtils.dpToPx(context, 3.0f));
        binding.btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                binding.signatureView.clear();
                binding.signatureView.setEnableSignature(true);
                // Only drops the reference, so `isSignatureMissing` returns true again; any file
                // already written stays on disk.
                signatureFile=null;
            }
        });
        binding.btn2.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With nothing drawn, the full-screen screen opens with no seed image and the
                // has-signature flag false.
                if(binding.signatureView.isEmpty()){
                    Intent intent = FullScreenSignatureActivity.createIntent(context, label, getFileName(),false,null);
                    // A supplied navigator takes precedence; otherwise the context is cast to
                    // `Activity`, which requires the view to have been created with an Activity
                    // context.
                    if(gotoActionListener!=null){
                        gotoActionListener.gotoAction(intent,requestCode);
                    }else{
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    }
                }else{
                    Bitmap bitmap= binding.signatureView.getSignatureBitmap();
                    if(bitmap!=null){
                        // App-specific external storage returns null when it is not available,
                        // which the else branch reports.
                        File sdDir = context.getExternalFilesDir("image_common_tempdir");

                        if(sdDir!=null){
                            // Uses the same name as a confirmation, so previewing rewrites the
                            // confirmed file's contents with the current drawing.
                            File file=new File(sdDir,getFileName()+".jpg");
                            // Written at full quality, then compressed over the same file before
                            // the path is handed on.
                            ImageHelper.saveBitmapToFile(bitmap,file,100);
                            ImageHelper.compressImageInPlace(context, file, new CompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    // Tells the activity whether a confirmed signature exists and
                                    // gives the path of the just-compressed copy to start from.
                                    Intent intent=FullScreenSignatureActivity.createIntent(context, label, getFileName(),signatureFile!=null,file.getPath());
                                    if(gotoActionListener!=null){
                                        gotoActionListener.gotoAction(intent,requestCode);
                                    }else{
                                        ((Activity) context).startActivityForResult(intent, requestCode);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    CommonTools.showErrorToast(context,"获取签名文件失败");
                                }
                            });
                        }else{
                            CommonTools.showErrorToast(context,"SD卡不可用");
                        }
                    }else{
                        CommonTools.showErrorToast(context,"获取签名文件失败");
                    }
                }
            }
        });
        binding.btn3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(binding.signatureView.isEmpty()){
                    CommonTools.showErrorToast(context,"请先签名");
                }else{
                    Bitmap bitmap= binding.signatureView.getSignatureBitmap();
                    if(bitmap!=null){
                        File sdDir = context.getExternalFilesDir("image_common_tempdir");

                        if(sdDir!=null){
                            // Assigned before compression finishes; until a callback runs,
                            // `isSignatureMissing` depends only on whether this file exists yet.
                            signatureFile=new File(sdDir,getFileName()+".jpg");

                            ImageHelper.saveBitmapToFile(bitmap,signatureFile,100);
                            ImageHelper.compressImageInPlace(context, signatureFile, new CompressListener() {
                                @Override
                                public void onError(Throwable e) {
                                    // A failed compression leaves no confirmed signature, so the
                                    // form reports it as missing.
                                    signatureFile=null;
                                    CommonTools.showErrorToast(context,"签名确认失败");
                                }

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    signatureFile=file;
                                    // Locks the pad so the confirmed drawing cannot change until
                                    // the first button clears it.
                                    binding.signatureView.setEnableSignature(false);
                                    CommonTools.showLongToast(context,"签名已确认");
                                }
                            });
                        }else{
                            CommonTools.showErrorToast(context,"SD卡不可用");
                        }

                    }else{
                        CommonTools.showErrorToast(context,"获取签名文件失败");
                    }
                }
            }
        });
    }

    public boolean isSignatureMissing(){
        // A null reference and a file deleted from disk both count as missing.
        if(signatureFile==null || !signatureFile.exists()){
            return true;
        }
        return false;
    }

    public void setParentScroolView(ViewGroup viewGroup){
        binding.signatureView.setParentScroolView(viewGroup);
    }

    public void onSignatureResult(int requestCode, int resultCode, Intent data){
        // All three must hold; a cancelled screen or a null intent leaves the current pad and file
        // untouched.
        if (requestCode == this.requestCode&&resultCode==Activity.RESULT_OK&&data!=null) {
            String path=data.getStringExtra("RESULT_DATA");
            if(path!=null){
                Bitmap localBitmap= ImageHelper.decodeSampledFileArgb(path,0,0);
                if(localBitmap!=null){
                    // A result without the "param" extra falls back to a scale of 0.5.
                    float scale=data.getFloatExtra("param",0.5f);
                    localBitmap=ImageHelper.scaleBitmap(localBitmap,scale);
                    binding.signatureView.setBitmap(localBitmap);
                    // The returned path becomes the confirmed signature as-is, without the
                    // compression step used for the pad's own saves.
                    signatureFile=new File(path);
                    binding.signatureView.setEnableSignature(false);
                }
            }
        }
    }

    public void setGotoActionListener(ActionNavigator gotoActionListener) {
        this.gotoActionListener = gotoActionListener;
    }

    public void setLabel(String label) {
        this.label = label;
        binding.labelView.setText(label);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        // Read-only hides the whole button row and stops drawing; switching back re-enables
        // drawing even if a signature had been confirmed.
        if(readOnly){
            binding.btnLayout.setVisibility(View.GONE);
            binding.signatureView.setEnableSignature(false);
        }else{
            binding.btnLayout.setVisibility(View.VISIBLE);
            binding.signatureView.setEnableSignature(true);
        }
    }

    public void setRequired(boolean required) {
        this.required = required;
        if(required){
            binding.requireIcon.setVisibility(VISIBLE);
        }else{
            // `INVISIBLE` rather than `GONE` keeps the icon's space, so the label does not shift
            // when the flag changes.
            binding.requireIcon.setVisibility(INVISIBLE);
        }
    }
}
