/*
 * Shows the photos of one album in a grid, with an album list that slides up from the bottom and a
 * toolbar holding preview and OK actions. The chosen images live in the shared ImagePickerManager,
 * which PhotoPreviewActivity reads and changes too, and album data arrives through onAlbumsLoaded
 * after loadAlbums. Grid checks go through onCheckChanged. Photo taps open the preview under
 * request 2, and the camera cell opens a camera screen under request 1. Both answers come back
 * through onActivityResult. Finishing returns the selection under "photos", or RESULT_CANCELED
 * when nothing is chosen. The protected hooks let subclasses change the title and which buttons
 * show.
 */
package com.uc.searchbox.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.base.CommonFragmentActivity;
import com.uc.searchbox.commonui.view.AppTitleBar;
import com.uc.searchbox.commonui.view.BackPressListener;
import com.uc.searchbox.imagepicker.album.AlbumListCallback;
import com.uc.searchbox.imagepicker.album.AlbumLoader;
import com.uc.searchbox.imagepicker.album.ImagePickerManager;
import com.uc.searchbox.imagepicker.model.AlbumEntry;
import com.uc.searchbox.imagepicker.model.ImageEntry;
import com.uc.searchbox.imagepicker.model.PickOptions;
import com.uc.searchbox.R;
import com.uc.searchbox.lifeservice.DimensionIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;
import com.uc.searchbox.lifeservice.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示相册列表与照片的 Activity
 * 
 */
public class PhotoPickerActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
                BackPressListener, AlbumListCallback, PhotoSelectListener, OnPhotoClickListener {

    /** 来源 */
    protected String entryFrom;

    /**
     * Overlay holding the album list. Its GONE/VISIBLE state is what toggleAlbumList and
     * onBackPressed test.
     */
    private RelativeLayout albumLayout;
    private ListView albumList;
    private GridView photoGrid;
    private TextView albumTitleView;
    private TextView previewView;
    private Button okButton;
    /**
     * Album list last delivered by onAlbumsLoaded.
     */
    private List<AlbumEntry> albums;

    private AlbumAdapter albumAdapter;
    private PhotoGridAdapter photoAdapter;
    private Animation slideInAnim;
    private Animation slideOutAnim;
    /**
     * Album whose images fill the grid, set by onAlbumsLoaded and onItemClick. onPhotoClick
     * dereferences it, so it must be set before any grid tap.
     */
    protected AlbumEntry currentAlbum;
    /**
     * Starts as the "output" extra and is forwarded to the camera screen. A camera result that
     * carries a URI replaces it with that URI's path.
     */
    protected String outputPath;
    private ImagePickerManager pickerManager;

    /**
     * Static so PhotoPreviewActivity builds the same button. It starts disabled with the plain OK
     * text, and its id right_nav_bar_item is what onClick matches to finish with the selection.
     */
    public static Button createOkButton(AppTitleBar titleBar, Context context) {
        Button btn = (Button)LayoutInflater.from(context).inflate(LayoutRes.photo_orange_button, null);
        btn.setId(LifeServiceViewIds.right_nav_bar_item);
        btn.setText(LifeServiceStringIds.ok);
        btn.setEnabled(false);
        // Wraps its width and takes the standard button height, centred vertically in the title
        // bar.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(
                        DimensionIds.btn_height_normal));
        lp.gravity = Gravity.CENTER_VERTICAL;
        titleBar.addRightView(btn, lp);
        return btn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutRes.activity_photoselector);
        // release runs before getInstance and again in onDestroy, so the manager used by this
        // screen is the one obtained here, with this activity as its listener.
        ImagePickerManager.release();
        pickerManager = ImagePickerManager.getInstance(this);
        pickerManager.setListener(this);
        // 获取传入变量参数
        Intent intent = getIntent();
        Bundle bd = intent.getExtras();
        // Extras are read only when a bundle is present. With no bundle, the max count stays as
        // the manager has it and outputPath and entryFrom stay null. With a bundle that lacks
        // "key_max", the limit is 10.
        if (bd != null) {
            pickerManager.setMaxSelectCount(intent.getIntExtra("key_max", 10));
            outputPath = intent.getStringExtra("output");
            entryFrom = intent.getStringExtra("entry");
        }
        AppTitleBar titleBar = (AppTitleBar)findViewById(LifeServiceViewIds.titlebar);
        titleBar.setTitle(getPickerTitle());
        titleBar.setBackPressListener(this);

        okButton = createOkButton(titleBar, this);
        if (shouldShowOkButton()) {
            okButton.setVisibility(View.VISIBLE);
        } else {
            okButton.setVisibility(View.GONE);
        }

        photoGrid = (GridView)findViewById(LifeServiceViewIds.gv_photos_ar);
        albumList = (ListView)findViewById(LifeServiceViewIds.lv_ablum_ar);
        albumTitleView = (TextView)findViewById(LifeServiceViewIds.tv_album_ar);
        previewView = (TextView)findViewById(LifeServiceViewIds.tv_preview_ar);
        albumLayout = (RelativeLayout)findViewById(LifeServiceViewIds.layout_album_ar);
        // Marking the toolbar clickable makes it consume taps, so they don't pass through to the
        // grid beneath.
        findViewById(LifeServiceViewIds.layout_toolbar_ar).setClickable(true);

        if (shouldShowPreviewButton()) {
            previewView.setVisibility(View.VISIBLE);
        } else {
            previewView.setVisibility(View.GONE);
        }

        // 设置点击事件
        okButton.setOnClickListener(this);
        // All four views share onClick, which tells them apart by id.
        albumTitleView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        // Tapping the overlay itself, rather than an album row, hides the list through the
        // layout_album_ar branch.
        albumLayout.setOnClickListener(this);

        // Grid thumbnails are cached in memory only, honour EXIF rotation, and use RGB_565, which
        // takes 2 bytes per pixel instead of 4.
        DisplayImageOptions photoDisplayOptions =
                        new DisplayImageOptions.Builder()
                                        .showImageOnLoading(DrawableResources.photo_item_placeholder)
                                        .showImageOnFail(DrawableResources.image_net_error).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true)
                                        .imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading(false).bitmapConfig(Bitmap.Config.RGB_565).build();

        // Starts empty and is filled by onAlbumsLoaded. The activity is passed in both of its
        // listener roles.
        photoAdapter =
                        new PhotoGridAdapter(this, new ArrayList<ImageEntry>(), AlbumLoader.getScreenWidth(this), this,
                                        this, photoDisplayOptions);
        photoGrid.setAdapter(photoAdapter);

        DisplayImageOptions albumDisplayOptions =
                        new DisplayImageOptions.Builder()
                                        .showImageOnLoading(DrawableResources.album_item_placeholder)
                                        .showImageOnFail(DrawableResources.image_net_error).cacheInMemory(true).cacheOnDisk(false).considerExifParams(true).resetViewBeforeLoading(false)
                                        .bitmapConfig(Bitmap.Config.RGB_565).build();
        // The album adapter gets the application context, not the activity.
        albumAdapter = new AlbumAdapter(getApplicationContext(), new ArrayList<AlbumEntry>(), albumDisplayOptions);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(this);

        // Album results arrive later in onAlbumsLoaded, which fills both adapters.
        pickerManager.loadAlbums(new PickOptions());
        slideInAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_in);
        slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.anim_slide_bottom_out);
    }

    protected String getPickerTitle() {
        return getString(LifeServiceStringIds.photo_picker_title);
    }

    protected boolean shouldShowOkButton() {
        return true;
    }

    protected boolean shouldShowPreviewButton() {
        return true;
    }

    /**
     * Not read in this class. SinglePhotoPickerActivity overrides it to false.
     */
    protected boolean allowsMultiSelect() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Drops the tap whenever UiUtils.isFastClick reports true, so a quick double tap can't
        // finish or open screens twice.
        if (UiUtils.isFastClick()) {
            return;
        }
        if (v.getId() == LifeServiceViewIds.right_nav_bar_item) {
            finishWithSelection();
        } else if (v.getId() == LifeServiceViewIds.tv_album_ar) {
            toggleAlbumList();
        } else if (v.getId() == LifeServiceViewIds.tv_preview_ar) {
            // The preview gets a copy of the selection. Its checkbox removes entries from the
            // selected list while it indexes the list it was given, so sharing one list would
            // shift positions under it. Position 0 starts at the first selected image.
            openPreview(new ArrayList<ImageEntry>(pickerManager.getSelectedImages()), 0);
        } else if (v.getId() == LifeServiceViewIds.layout_album_ar) {
            hideAlbumList();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1: camera, 2: preview, 3: crop
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Prefers the path of the URI the camera screen returns, and otherwise falls back
                // to the outputPath it was asked to write.
                if (data.getData() != null) {
                    outputPath = data.getData().getPath();
                }
                ImageEntry entry = new ImageEntry(outputPath);
                // The picker finishes only if the manager accepts the new photo. When
                // addSelectedImage returns false, it stays open.
                if (pickerManager.addSelectedImage(entry)) {
                    finishWithSelection();
                }
            }
        } else if (requestCode == 2) {
            // A cancelled preview may have changed checks, so the visible cells are resynced.
            // getChildAt indexes from the first visible cell. For example, with cells 12 to 23 on
            // screen, end is 11 and children 0 to 11 are synced.
            if (resultCode != RESULT_OK) {
                int scrollStatePos = photoGrid.getFirstVisiblePosition();
                int end = photoGrid.getLastVisiblePosition() - scrollStatePos;
                // sync states
                for (int i = 0; i <= end; i++) {
                    View child = photoGrid.getChildAt(i);
                    if (child instanceof PhotoItem) {
                        ((PhotoItem)child).syncCheckState();
                    }
                }
                refreshSelectionState();
            } else {
                // RESULT_OK from the preview means its OK button was pressed, so the picker closes
                // with the shared selection.
                finishWithSelection();
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // Request 3 passes the "croper" path straight back to this activity's caller.
                returnCropResult(data.getStringExtra("croper"));
            }
        }
    }

    private void returnCropResult(String path) {
        Intent data = new Intent();
        data.putExtra("croper", path);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Returns the manager's selected list as the "photos" extra, or RESULT_CANCELED when it is
     * empty.
     */
    private void finishWithSelection() {
        if (pickerManager.getSelectedImages().isEmpty()) {
            this.setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("photos", pickerManager.getSelectedImages());
            this.setResult(RESULT_OK, data);
        }
        finish();
    }

    private void openPreview(List<ImageEntry> allEntries, int pos) {
        // The image list goes to the preview through the shared manager, not the intent. Only the
        // start position travels in the bundle.
        pickerManager.setImageList(allEntries);
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        Intent intent = new Intent(PhotoPickerActivity.this, PhotoPreviewActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 2);
    }

    private void toggleAlbumList() {
        // Only GONE counts as hidden. Any other state is treated as shown and hides the list.
        if (albumLayout.getVisibility() == View.GONE) {
            showAlbumList();
        } else {
            hideAlbumList();
        }
    }

    private void showAlbumList() {
        albumLayout.setVisibility(View.VISIBLE);
        albumLayout.startAnimation(slideInAnim);
    }

    private void hideAlbumList() {
        albumLayout.setVisibility(View.GONE);
        albumLayout.startAnimation(slideOutAnim);
    }

    @Override
    public void onPhotoClick(int pos) {
        // When the album has a camera entry, the grid position is one ahead of the photo index.
        // For example, tapping cell 5 previews photo 4.
        openPreview(currentAlbum.getPhotos(), currentAlbum.hasCameraEntry() ? pos - 1 : pos);
    }

    @Override
    public boolean onCheckChanged(ImageEntry entry, CompoundButton button, boolean isChecked) {
        if (isChecked) {
            if (!pickerManager.addSelectedImage(entry)) {
                return false;
            }
        } else {
            pickerManager.getSelectedImages().remove(entry);
        }

        refreshSelectionState();
        return true;
    }

    /** 更新预览按钮与确定按钮 */
    private void refreshSelectionState() {
        // With 3 of at most 9 chosen, the OK button reads the OK text followed by "(3/9)" and the
        // preview reads "(3)". With none chosen, both return to the plain labels and are disabled.
        if (pickerManager.getSelectedImages().isEmpty()) {
            okButton.setText(LifeServiceStringIds.ok);
            okButton.setEnabled(false);

            previewView.setEnabled(false);
            previewView.setText(getString(LifeServiceStringIds.preview));
        } else {
            okButton.setEnabled(true);
            okButton.setText(String.format("%s(%d/%d)", getString(LifeServiceStringIds.ok), pickerManager
                            .getSelectedImages().size(), pickerManager.getMaxSelectCount()));
            previewView.setEnabled(true);
            previewView.setText(String.format("%s(%d)", getString(LifeServiceStringIds.preview), pickerManager
                            .getSelectedImages().size()));
        }
    }

    @Override
    public void onCameraClick() {
        // When launched with entry "camera", tapping the camera cell just finishes this activity.
        // Otherwise it opens CameraTakePhotoFragment inside CommonFragmentActivity under request
        // 1, tagged with entry "photopicker".
        if ("camera".equals(entryFrom)) {
            finish();
        } else {
            try {
                Bundle bundle = new Bundle();
                if (outputPath != null) {
                    bundle.putString("output", outputPath);
                }
                bundle.putString("entry", "photopicker");
                startActivityForResult(CommonFragmentActivity.createIntent(this, bundle, CameraTakePhotoFragment.class),
                                1);

            } catch (ActivityNotFoundException ex) { // do nothing
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the album overlay first and leaves the activity only when the overlay is not
        // visible.
        if (albumLayout.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The list is hidden even when the tapped album is already current, and in that case
        // nothing else changes.
        hideAlbumList();
        AlbumEntry a = (AlbumEntry)adapterView.getItemAtPosition(pos);
        if (a.isChecked()) {
            return;
        }
        currentAlbum = a;
        // Keeps exactly one album checked: the tapped one.
        for (int i = 0; i < adapterView.getCount(); i++) {
            AlbumEntry album = (AlbumEntry)adapterView.getItemAtPosition(i);
            if (i == pos) {
                album.setChecked(true);
            } else {
                album.setChecked(false);
            }
        }
        albumAdapter.notifyDataSetChanged();
        albumTitleView.setText(currentAlbum.getName());
        ArrayList<ImageEntry> images = currentAlbum.imageList;
        photoAdapter.replaceDataList(images);
        // A new album's grid starts from the top. onItemClick does not call addCameraPhoto, so
        // only the first shown album gets the camera cell from onAlbumsLoaded.
        photoGrid.smoothScrollToPosition(0);
    }

    @Override
    public void onAlbumsLoaded(List<AlbumEntry> albums) {
        this.albums = albums;
        // With no albums, a placeholder AlbumEntry fills the grid and the title is disabled, so
        // the empty album list can't be opened.
        if (this.albums.size() > 0) {
            currentAlbum = this.albums.get(0);
        } else {
            albumTitleView.setEnabled(false);
            currentAlbum = new AlbumEntry("");
        }
        currentAlbum.setChecked(true);
        // The camera cell is added only to this first album.
        currentAlbum.addCameraPhoto();
        photoAdapter.replaceDataList(currentAlbum.imageList);
        albumAdapter.replaceDataList(this.albums);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared before the manager is released. The grid and checks rely on it, so
        // nothing should touch it after this point.
        pickerManager = null;
        ImagePickerManager.release();
        super.onDestroy();
    }

    @Override
    public boolean handleBackPress() {
        // The title bar's back finishes without setting a result, so the caller gets Android's
        // default RESULT_CANCELED.
        finish();
        return true;
    }
}
