/*
 * Lets the user crop a local image and returns the cropped file's path to the caller. The source
 * path and a head-image flag arrive as intent extras, and the flag picks an oval crop or a
 * fixed-height rectangle. Tapping the right title button starts an asynchronous crop. The
 * completion listener saves the bitmap as a JPEG in app storage. For a head image it returns that
 * path at once; otherwise it first uploads the file as a background image with the current user's
 * id and returns the path when the upload reports success.
 */
package com.pelvavik.newapp.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelvavik.newapp.R;
import com.pelvavik.newapp.baselib.base.BaseActivity;
import com.pelvavik.newapp.baselib.control.util.LogUtil;
import com.pelvavik.newapp.baselib.control.util.ToastUtil;
import com.pelvavik.newapp.control.Helper.UserManager;
import com.pelvavik.newapp.control.utils.DisplayUtils;
import com.pelvavik.newapp.control.utils.HttpRequestHelper;
import com.pelvavik.newapp.model.constants.ApiUrls;
import com.pelvavik.newapp.view.customview.LoadingDialog;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CropImageActivity extends BaseActivity {

    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.tv_right_fun)
    TextView finishBtn;

    /**
     * Read from EXTRAS_IS_HEAD_IMG and false by default. It decides both the crop shape and
     * whether the result is uploaded.
     */
    private boolean isHeadImg;

    private LoadingDialog loadingDialog;

    @Override
    protected int getLayout() {
        return R.layout.activity_crop_image;
    }

    @Override
    protected void initRes() {
        // The starting intent must carry the source file path under EXTRAS_SRC_PATH. The image
        // loads asynchronously.
        String src_path = getIntent().getStringExtra("EXTRAS_SRC_PATH");
        cropImageView.setImageUriAsync(Uri.fromFile(new File(src_path)));
    }

    @Override
    protected void initView() {
        finishBtn.setText(getString(R.string.str_ok));
        finishBtn.setVisibility(View.VISIBLE);

        isHeadImg = getIntent().getBooleanExtra("EXTRAS_IS_HEAD_IMG", false);

        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                // A crop without a bitmap ends quietly and leaves the screen open.
                if (result.getBitmap() == null) {
                    return;
                }
                loadingDialog.show();
                String cover_path = saveBitmap(CropImageActivity.this, result.getBitmap());
                LogUtil.info("jdoe", "path:" + cover_path);
                // saveBitmap returns null on any IOException. In that case the dialog closes, the
                // screen stays open and the user can crop again.
                if (cover_path == null) {
                    loadingDialog.dismiss();
                    return;
                }
                if (isHeadImg) {
                    loadingDialog.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("EXTRAS_DES_PATH", cover_path);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    uploadCoverImg(cover_path);
                }
            }
        });

        if (isHeadImg) {
            cropImageView.setCropShape(CropImageView.CropShape.OVAL);
            cropImageView.setScaleType(CropImageView.ScaleType.CENTER_CROP);
            cropImageView.setAutoZoomEnabled(true);
            cropImageView.setShowProgressBar(true);

            cropImageView.b(DisplayUtils.dp2px(this, 10),
                    DisplayUtils.dp2px(this, 10));
        } else {
            cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
            cropImageView.setScaleType(CropImageView.ScaleType.CENTER_CROP);
            cropImageView.setAutoZoomEnabled(true);
            cropImageView.setShowProgressBar(true);

            // Example: with screen size entries 1080 and 1920 and dp2px(188) giving 564, the ratio
            // is 1080:564. The initial crop rect then spans x 0 to 1080 and y 960 to 1524, a
            // full-width band starting at mid-screen.
            cropImageView.setAspectRatio(DisplayUtils.getScreenSize(this)[0], DisplayUtils.dp2px(this, 188));
            cropImageView.setCropRect(new Rect(0, DisplayUtils.getScreenSize(this)[1] / 2,
                    DisplayUtils.getScreenSize(this)[0],
                    DisplayUtils.getScreenSize(this)[1] / 2 + DisplayUtils.dp2px(this, 188)));
        }

        // Created last, but only used inside the crop listener, which first runs after a crop
        // finishes.
        loadingDialog = new LoadingDialog(this);
    }

    @OnClick({R.id.tv_right_fun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_fun:
                // Returns immediately; the result comes back through the listener set in initView.
                cropImageView.getCroppedImageAsync();
                break;
        }
    }

    /**
     * Writes bm at JPEG quality 100 to a file under the app's files image directory, named by the
     * current time in milliseconds, and creates the directory if needed. It returns the file's
     * absolute path, or null if any step throws IOException. The stream is closed even when
     * compress or flush fails.
     */
    public static String saveBitmap(Context context, Bitmap bm) {
        File appDir = context.getApplicationContext().getFilesDir();
        String dirName = appDir.getAbsolutePath() + "/image/";
        LogUtil.info("jdoe", "savePath:" + dirName);
        File f = null;
        try {
            f = new File(dirName  + System.currentTimeMillis() + ".jpg");
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return f.getAbsolutePath();
    }

    /**
     * On success the caller receives the local cover path, not anything from the server response.
     * On an error or an unavailable network the screen closes without setting a result.
     */
    private void uploadCoverImg(final String cover_path) {
        Map<String,String> params = new HashMap<>();
        params.put("user_id", UserManager.getInstance(this).getUserData().getDataBean().getUser_base_id());

        Map<String,File> files = new HashMap<>();
        files.put("file", new File(cover_path));
        HttpRequestHelper.uploadFiles(ApiUrls.updateBackgroundImgUrl, files, params, new HttpRequestHelper.FileDownloadCallback() {
            @Override
            public void onFileResult(String tag, File file) {
                loadingDialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("EXTRAS_DES_PATH", cover_path);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onErrorResult(String tag, int httpCode, File fileStorage) {
                ToastUtil.showToast(CropImageActivity.this, tag);
                loadingDialog.dismiss();
                finish();
            }

            @Override
            public void onProgress(float progress) {
                LogUtil.info("jdoe", "progress:" + progress);
            }

            @Override
            public void onNetworkUnavailable(int errorCode) {
                ToastUtil.showToast(CropImageActivity.this, String.format(getString(R.string.err_http_net_ex), String.valueOf(errorCode)));
                loadingDialog.dismiss();
                finish();
            }
        });
    }
}
