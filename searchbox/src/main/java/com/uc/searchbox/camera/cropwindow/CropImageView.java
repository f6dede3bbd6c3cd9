/*
 * A frame that shows a bitmap under a crop overlay and turns the overlay's rectangle into bitmap
 * pixels. Once a bitmap is set, onMeasure sizes the view to the bitmap scaled down to fit the
 * measure spec, gives the overlay bounds covering the whole measured area, and stores the size
 * that onLayout later writes into the layout params. getCroppedImage and getActualCropRect both
 * locate the image inside the ImageView with CropImageUtil.getDisplayedBitmapRect. They then scale
 * the overlay's rectangle by bitmap pixels per displayed pixel.
 */
package com.uc.searchbox.camera.cropwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.uc.searchbox.R;

public class CropImageView extends FrameLayout {
    private ImageView imageView;
    private Bitmap mBitmap;
    private CropOverlayView cropOverlayView;

    private int measuredWidth;
    private int measuredHeight;
    /**
     * Shared bounds given to the overlay while no bitmap is set.
     */
    private static final Rect EMPTY_RECT = new Rect();
    private int mode = 0;
    private int guidelines = 0x02;

    public CropImageView(Context context) {
        super(context);
        init(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // Attaches the layout to this frame. The layout must contain the ImageView and
        // CropOverlayView ids looked up next.
        View view = inflater.inflate(R.layout.camera_edit_image_view, this, true);
        imageView = (ImageView) view.findViewById(R.id.ImageView_image);
        cropOverlayView = (CropOverlayView) view.findViewById(R.id.CropOverlayView);

        cropOverlayView.setGuidelines(guidelines);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(mBitmap != null && imageView != null ) {
            imageView.setImageBitmap(mBitmap);
            imageView.invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthLimit = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightLimit = MeasureSpec.getSize(heightMeasureSpec);

        if(mBitmap != null){
            int widthSize = 0, heightSize = 0;

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // A height limit of 0 would give a height scale of 0 and collapse the image, so the
            // bitmap height is used instead.
            if(heightLimit == 0){
                heightLimit = mBitmap.getHeight();
            }

            // Scales only down, as computeFitRect does: an axis that fits keeps +∞, and the
            // smaller scale wins. Example: a 1000×500 bitmap under AT_MOST 500×800 gives scales
            // 0.5 and +∞, so the wanted size is 500×250.
            double widthScale = Double.POSITIVE_INFINITY;
            double heightScale = Double.POSITIVE_INFINITY;
            if(widthLimit < mBitmap.getWidth()){
                widthScale = (double)widthLimit/(double)mBitmap.getWidth();
            }
            if(heightLimit < mBitmap.getHeight()){
                heightScale = (double)heightLimit/(double)mBitmap.getHeight();
            }

            if(widthScale < Double.POSITIVE_INFINITY || heightScale < Double.POSITIVE_INFINITY){
                if(widthScale <= heightScale){
                    widthSize = widthLimit;
                    heightSize = (int) (widthScale * mBitmap.getHeight());
                }else{
                    heightSize = heightLimit;
                    widthSize = (int) (heightScale * mBitmap.getWidth());
                }
            }else{
                widthSize = mBitmap.getWidth();
                heightSize = mBitmap.getHeight();
            }

            measuredWidth = resolveSize(widthMode, widthLimit, widthSize);
            measuredHeight = resolveSize(heightMode, heightLimit, heightSize);

            // Passing the measured size as both bitmap and container makes computeFitRect return
            // (0, 0, measuredWidth, measuredHeight), so the overlay's bounds cover the whole view.
            Rect rect = CropImageUtil.computeFitRect(measuredWidth, measuredHeight,
                    measuredWidth, measuredHeight);
            cropOverlayView.setBitmapRect(rect);

            if(imageView != null) {
                imageView.setImageBitmap(mBitmap);
                imageView.invalidate();
            }

            setMeasuredDimension(measuredWidth, measuredHeight);

        }else {
            cropOverlayView.setBitmapRect(EMPTY_RECT);
            setMeasuredDimension(widthLimit, heightLimit);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Copies the size from the last bitmap measure into the layout params. This is skipped
        // until a bitmap has been measured, since both fields start at 0.
        if (measuredWidth > 0 && measuredHeight > 0) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.width = measuredWidth;
            lp.height = measuredHeight;
            this.setLayoutParams(lp);
        }
    }

    /**
     * Set the image to display.
     * null if you want to cancel the display
     *
     * @param bitmap the image bitmap
     */
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the image. onMeasure then falls back to the spec sizes, and both
        // crop methods return null.
        mBitmap = bitmap;
        imageView.setImageBitmap(mBitmap);
    }

    /**
     * Set the image resource to display.
     *
     * @param resourceId the image resource id
     */
    public void setImageResource(int resourceId) {
        // Resource id 0 is ignored and leaves the current image in place.
        if (resourceId != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            setImageBitmap(bitmap);
        }
    }

    /**
     * Gets Cropped Image
     */
    public Bitmap getCroppedImage() {
        // Returns null without a bitmap. It first clamps the overlay's rectangle to the displayed
        // image, writing the edges back into the RectF that getCropRect returns, then maps it to
        // pixels; the int casts truncate. Example: a 1000×500 bitmap shown at (0,0,500,250) has
        // ratio 2, so a crop of (50,25,250,125) yields createBitmap(mBitmap, 100, 50, 400, 200).
        Bitmap cropped = null;
        if(mBitmap != null && imageView != null ) {
            Rect bitmapRect = CropImageUtil.getDisplayedBitmapRect(mBitmap, imageView);
            float widthRatio = (float) mBitmap.getWidth() / bitmapRect.width();
            float heightRatio = (float) mBitmap.getHeight() / bitmapRect.height();
            if(cropOverlayView.getCropRect().left < bitmapRect.left){
                cropOverlayView.getCropRect().left  = bitmapRect.left;
            }
            if(cropOverlayView.getCropRect().top < bitmapRect.top){
                cropOverlayView.getCropRect().top  = bitmapRect.top;
            }
            if(cropOverlayView.getCropRect().right > bitmapRect.right){
                cropOverlayView.getCropRect().right  = bitmapRect.right;
            }
            if(cropOverlayView.getCropRect().bottom > bitmapRect.bottom){
                cropOverlayView.getCropRect().bottom  = bitmapRect.bottom;
            }
            float offsetX = cropOverlayView.getCropRect().left - bitmapRect.left;
            float offsetY = cropOverlayView.getCropRect().top - bitmapRect.top;
            float width = cropOverlayView.getCropRect().width();
            float height = cropOverlayView.getCropRect().height();
            cropped = Bitmap.createBitmap(mBitmap, (int) (offsetX * widthRatio), (int) (offsetY * heightRatio),
                    (int) (width * widthRatio), (int) (height * heightRatio));
        }
        return cropped;
    }

    /**
     * 获取裁剪出来图片在原始图片上的区域坐标
     */
    public RectF getActualCropRect(){
        // Same mapping as getCroppedImage, but it leaves the overlay's rectangle unchanged and
        // instead clamps the result to the bitmap's pixel bounds, keeping fractional values.
        // Returns null without a bitmap.
        RectF imageRect = null;
        if(mBitmap != null && imageView != null ) {
            Rect bitmapRect = CropImageUtil.getDisplayedBitmapRect(mBitmap, imageView);

            float widthRatio = (float) mBitmap.getWidth() / bitmapRect.width();
            float heightRatio = (float) mBitmap.getHeight() / bitmapRect.height();

            float offsetX = cropOverlayView.getCropRect().left - bitmapRect.left;
            float offsetY = cropOverlayView.getCropRect().top - bitmapRect.top;
            float width = cropOverlayView.getCropRect().width();
            float height = cropOverlayView.getCropRect().height();

            offsetX = offsetX * widthRatio;
            offsetY = offsetY * heightRatio;
            width = width * widthRatio;
            height = height * heightRatio;

            float left = Math.max(0, offsetX);
            float top = Math.max(0, offsetY);
            float right = Math.min(mBitmap.getWidth(), offsetX + width);
            float buttom = Math.min(mBitmap.getHeight(), offsetY + height);
            imageRect = new RectF(left, top, right, buttom);
        }
        return imageRect;
    }

    /**
     * Picks the final size from a measure-spec mode. EXACTLY forces the limit, AT_MOST caps the
     * wanted size at the limit, and any other mode keeps the wanted size.
     */
    private static int resolveSize(int mode, int limit, int size) {
        int result;
        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = limit;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, limit);
                break;
            default:
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
        }
        return result;
    }
}
