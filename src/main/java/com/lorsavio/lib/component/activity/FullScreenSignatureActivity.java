/*
 * Full-screen signature pad that saves the drawing as a JPEG, compresses it, and returns the
 * compressed file path with a scale factor. initData measures the pad after layout to derive two
 * values: bigScale, used for the pen size and to enlarge an incoming signature, and smallScale,
 * which is returned to the caller. initUI wires clearing and confirming. Confirming writes to the
 * app's external image_common_tempdir under a name from ensureFileName.
 */
package com.lorsavio.lib.component.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import app.databinding.FullscreenSignatureBinding;

import com.lorsavio.lib.component.R;
import com.lorsavio.lib.component.view.TopBarClickListener;
import com.lorsavio.lib.tool.BaseActivity;
import com.lorsavio.lib.tool.BaseApplication;
import com.lorsavio.lib.tool.util.ImageHelper;
import com.lorsavio.utils.DensityUtils;
import com.lorsavio.utils.StringUtils;

import java.io.File;

import compress.CompressListener;
import com.lorsavio.base.listener.NoDoubleClickListener;

public class FullScreenSignatureActivity extends BaseActivity {

    FullscreenSignatureBinding binding;

    private float bigScale;
    private float smallScale;

    private File signatureFile;

    /**
     * fileName becomes the saved file's base name, enableSignature is stored as the "param" extra,
     * and initBitmap is the file path of an existing signature to preload.
     */
    public static Intent createIntent(Context context, String title, String fileName, boolean enableSignature, String initBitmap) {
        Intent intent = new Intent(context, FullScreenSignatureActivity.class);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_CONTENT", fileName);
        intent.putExtra("param", enableSignature);
        intent.putExtra("EXTRA_DATA", initBitmap);
        return intent;
    }

    private void initUI() {
        binding.topBar.setTitle(title);
        Intent intent = getIntent();
        // A true "param" extra disables drawing until the clear button re-enables it.
        boolean isReadOnly = intent.getBooleanExtra("param", false);
        if (isReadOnly)
            binding.signatureView.setEnableSignature(false);
        binding.topBar.setTopBarClickListener(new TopBarClickListener() {
            @Override
            public void rightBtnClick() {

            }

            @Override
            public void leftBtnClick() {
                back();
            }
        });
        binding.btn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Clearing resets the pad, turns drawing back on and forgets the last saved file.
                binding.signatureView.clear();
                binding.signatureView.setEnableSignature(true);
                signatureFile = null;
            }
        });
        binding.btn3.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Confirming stops at the first failure, each with its own error message: an empty
                // pad, no bitmap, or no external files directory.
                if (binding.signatureView.isEmpty()) {
                    alertError("请先签名");
                    return;
                }
                Bitmap bitmap = binding.signatureView.getSignatureBitmap();
                if (bitmap == null) {
                    alertError("获取签名文件失败");
                    return;
                }

                File dir = getExternalFilesDir("image_common_tempdir");
                if (dir != null) {
                    // The same base name is reused on every confirm, so repeated confirms write
                    // over one file.
                    signatureFile = new File(dir, ensureFileName() + ".jpg");
                    //保存签名图像到文件
                    ImageHelper.saveBitmapToFile(bitmap,signatureFile,100);

                    //压缩签名图像文件
                    ImageHelper.compressImageInPlace(FullScreenSignatureActivity.this,signatureFile, new CompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File compressedImage) {
                            // On success, drawing is locked and the result carries the compressed
                            // path as RESULT_DATA and smallScale as "param" before the screen
                            // closes.
                            signatureFile = compressedImage;
                            binding.signatureView.setEnableSignature(false);
                            alertSucc("签名已确认");
                            Intent intent = new Intent();
                            intent.putExtra("RESULT_DATA", compressedImage.getPath());

                            // smallScale is still 0 if the posted measurement in initData has not
                            // run yet; in that case 0.5 is returned instead.
                            if(smallScale<=0)
                                smallScale = 0.5f;
                            intent.putExtra("param",smallScale);
                            setResult(RESULT_OK, intent);
                            back();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed compression clears signatureFile and leaves the pad as it
                            // was.
                            signatureFile = null;
                            alertError("签名确认失败");
                        }
                    });
                } else {
                    alertError("SD卡不可用");
                }
            }
        });
    }

    private void initData() {
        // Posting defers the measurement until the pad has been laid out, so getHeight returns its
        // real size.
        binding.signatureView.post(new Runnable() {
            @Override
            public void run() {
                float screenH = BaseApplication.getScreenHeight();
                float viewH = binding.signatureView.getHeight();

                float screenW = BaseApplication.getScreenWidth();
                float viewW = getResources().getDimension(R.dimen.height_signatureview);

                float screenRatio = screenH/screenW; //屏幕比例
                float viewRatio = viewH/viewW; //签名控件比例

                // Worked example: a 1080 by 1920 screen gives a screenRatio of about 1.78, and a
                // pad 540 high against a viewW of 900 gives 0.6. bigScale is then 0.6, smallScale
                // is 1/1.78 (about 0.56), and the pen becomes 1.8 dp converted to pixels.
                bigScale = Math.min(screenRatio,viewRatio);
                smallScale = 1.0f/Math.max(screenRatio,viewRatio);
                log("signatureView bigScale:"+bigScale);
                log("signatureView smallScale:"+smallScale);

                float penSize = DensityUtils.dpToPx(FullScreenSignatureActivity.this,bigScale * 3.0f);
                binding.signatureView.setPenSize(penSize);

                //载入传入的签名图像
                String signatureUrl = getIntent().getStringExtra("EXTRA_DATA");
                if (signatureUrl != null) {
                    Bitmap bitmap = ImageHelper.decodeSampledFileArgb(signatureUrl, 0, 0);
                    if (bitmap != null) {
                        //以最大比例放大显示图像
                        Bitmap bigBitmap = ImageHelper.scaleBitmap(bitmap,bigScale);
                        binding.signatureView.setBitmap(bigBitmap);
                    }
                }

            }
        });
    }

    private String ensureFileName() {
        // A name from EXTRA_CONTENT is kept; otherwise a UUID is generated once and reused.
        if (fileName == null) {
            fileName = StringUtils.generateUuid();
        }
        return fileName;
    }

    private String fileName;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FullscreenSignatureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        fileName = getIntent().getStringExtra("EXTRA_CONTENT");
        initUI();
        initData();
    }

}
