/*
 * Screen that shows a picture in a CropView and returns a result path to its caller. start passes
 * the source path and the output path as extras. Once the window gains focus, SaveCroppedImageTask
 * decodes the source, sampled against a pixel budget, into a cache JPEG and posts event 80, and
 * onEventMainThread loads that copy. The OK button posts SaveCroppedImageRunnable, and event 81
 * returns outputFile's path under "croper" with RESULT_OK. onDestroy undoes the EventHub
 * registration made in onCreate.
 */
package com.uc.searchbox.imagecroper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.base.BaseActivity;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.baselib.util2.AsyncHandlerUtils;
import com.uc.searchbox.camera.ImageSaver;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.im.event.NotifyEvent;

import java.io.File;

public class PhotoCroperActivity
        extends BaseActivity
        implements View.OnClickListener ,BackPressListener {
    String cacheDirName = "Crop";
    private String imagePath;//需要裁剪的图片路径
    private String croppedUri;//裁剪后的uri
    private String outputPath;//输出文件路径
    /**
     * Pixel budget passed to ImageSaver.calculateSampleSize together with the source's width times
     * height.
     */
    private static int maxPixels = 5_000_000;

    CropView cropView;

    File outputFile;

    public static void start(String path, String outputPath, int requestCode, Activity from) {
        Intent intent = new Intent(from, PhotoCroperActivity.class);
        intent.putExtra("image_path", path);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
        // The caller receives the result in onActivityResult under this requestCode.
        from.startActivityForResult(intent, requestCode);
    }

    private static Button createOkButton(AppTitleBar app,
                                         Context context) {
        Button btn = (Button) LayoutInflater.from(context).inflate(LayoutRes.photo_orange_button, null);
        // onClick matches this id to start saving.
        btn.setId(LifeServiceViewIds.right_nav_bar_item);
        btn.setText(R.string.ok);
        btn.setEnabled(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(DimensionIds.btn_height_normal));
        params.gravity = Gravity.CENTER_VERTICAL;
        app.addRightView(btn, params);
        return btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_photo_croper);
        if(getIntent()!=null){
            imagePath =  getIntent().getStringExtra("image_path");
            outputPath = getIntent().getStringExtra(MediaStore.EXTRA_OUTPUT);
        }

        cropView = (CropView) findViewById(LifeServiceViewIds.crop_view);
        AppTitleBar titleBar =
                (AppTitleBar) findViewById(LifeServiceViewIds.titlebar);
        titleBar.setTitle(getString(R.string.photo_coper_title));
        titleBar.setBackPressListener(this);
        createOkButton(titleBar, this).setOnClickListener(this);
        EventHub.register(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Runs every time the window regains focus, so each return to this screen writes
            // another timestamped cache file and reloads the view.
            AsyncHandlerUtils.post(new SaveCroppedImageTask(this));
        }
    }

    @Override
    public boolean handleBackPress() {
        finish();
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        return true;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==LifeServiceViewIds.right_nav_bar_item){
            // A null outputPath makes the File constructor throw NullPointerException.
            outputFile = new File(outputPath);
            AsyncHandlerUtils.post(new SaveCroppedImageRunnable(this));
        }
    }

    final void saveCroppedImage() {
        File cacheDir = new File(getCacheDir(), cacheDirName);
        // Named by the current time in milliseconds, inside the cache's Crop folder.
        File croppedImageFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");
        // croppedUri is set before decoding and cleared if decoding fails.
        croppedUri = Uri.fromFile(croppedImageFile).toString();
        Bitmap croppedImage = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions into outWidth and outHeight. The second
            // pass decodes pixels with the sample size chosen from them; a 4000x3000 source, for
            // example, passes 12,000,000 against the 5,000,000 budget.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = ImageSaver.calculateSampleSize(options.outWidth * options.outHeight, maxPixels);
            options.inJustDecodeBounds = false;
            croppedImage = BitmapFactory.decodeFile(imagePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // No file is written when decoding failed.
        if (croppedImage == null) {
            croppedUri = null;
            return;
        }
        BitmapUtils.saveBitmap(croppedImage, Bitmap.CompressFormat.JPEG, 100, croppedImageFile);
    }


    public void onEventMainThread(NotifyEvent event) {
        // 80 is posted by SaveCroppedImageTask after saving and loads the cached copy into
        // cropView when one was saved.
        if(event.message == 80){
            if (croppedUri != null) {
                cropView.getLoader().loadImage(croppedUri);
            }
        } else if (event.message == 81) {
            Intent intent = new Intent();
            // outputFile is assigned in onClick, so this branch relies on that having run.
            intent.putExtra("croper",outputFile.getPath());
            setResult(Activity.RESULT_OK,intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventHub.unregister(this);
        // Cleanup is handed to ThreadPoolManager.executeBkg after unregistering from EventHub.
        ThreadPoolManager.getInstance().executeBkg(new TempFileCleaner(this));
    }
}
