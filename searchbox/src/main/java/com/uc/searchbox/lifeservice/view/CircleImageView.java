/*
 * Image view that paints its picture as a center-cropped disc inside up to two concentric ring
 * borders, drawn through a BitmapShader rather than the drawable itself. Every image setter
 * converts its input to a bitmap and calls setup, which derives the three radii from the padded
 * size and border widths and fits the shader matrix. Size and width changes rerun setup, while
 * color changes only repaint. The ready and pendingSetup flags hold back setup until init has run,
 * so a setter reached during the superclass constructor is replayed once construction finishes.
 */
package com.uc.searchbox.lifeservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.uc.searchbox.lifeservice.StyleableIds;

/**
 * CircleImageView
 * only support for ScaleType.CENTER_CROP
 */
public class CircleImageView extends ImageView {
    /**
     * Widths in pixels; a width of 0 skips drawing that ring. The first border is the outer ring
     * and the second lies just inside it.
     */
    private int firstBorderWidth = 0;
    private int secondBorderWidth = 0;
    private static final int DEFAULT_firstBorderColor= Color.BLACK;
    private static final int DEFAULT_secondBorderColor= Color.WHITE;
    private int firstBorderColor = DEFAULT_firstBorderColor;
    private int secondBorderColor = DEFAULT_secondBorderColor;
    private static final ScaleType SCALE_TYPE = ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    /**
     * Center-line radii of the two rings and the radius of the image disc, all filled by setup.
     */
    private float firstBorderRadius, secondBorderRadius,circleRadius;
    private Bitmap mBitmap;
    private BitmapShader mBitmapShader;
    private int mBitmapWidth;
    private int mBitmapHeight;
    private final RectF imageRect = new RectF();
    private final RectF viewBounds = new RectF();
    private final RectF borderBounds= new RectF();
    private final Matrix mShaderMatrix = new Matrix();
    private final Paint imagePaint = new Paint();
    private final Paint firstBorderPaint = new Paint();
    private final Paint secondBorderPaint= new Paint();
    /**
     * ready turns true in init; until then setup only sets pendingSetup.
     */
    private boolean ready;
    private boolean pendingSetup;

    public CircleImageView(Context context) {
        super(context);
        init();
    }
    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read with defStyle as the default style attribute. Missing widths fall
        // back to 0 and missing colors to black and white.
        TypedArray typedArray= context.obtainStyledAttributes(attrs, StyleableIds.CircleImageView, defStyle, 0);
        firstBorderWidth= typedArray.getDimensionPixelSize(StyleableIds.CircleImageView_first_border_width, 0);
        firstBorderColor= typedArray.getColor(StyleableIds.CircleImageView_first_border_color, DEFAULT_firstBorderColor);
        secondBorderWidth= typedArray.getDimensionPixelSize(StyleableIds.CircleImageView_second_border_width, 0);
        secondBorderColor= typedArray.getColor(StyleableIds.CircleImageView_second_border_color, DEFAULT_secondBorderColor);
        typedArray.recycle();
        init();
    }
    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    private void init() {
        // Calls the superclass setter directly, because this class's override accepts only
        // CENTER_CROP and the shader math assumes it.
        super.setScaleType(SCALE_TYPE);
        ready= true;
        if (pendingSetup) {
            setup();
            pendingSetup= false;
        }
    }
    @Override
    public ScaleType getScaleType() {
        return SCALE_TYPE;
    }
    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any other scale type throws, so a request for one fails at once instead of drawing a
        // different crop.
        if (scaleType != SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable nothing is drawn, not even the borders.
        if (getDrawable() == null) {
            return;
        }
        // The disc is drawn first, then the inner ring, then the outer ring, so the outer ring is
        // painted over anything it overlaps.
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, circleRadius, imagePaint);
        if(secondBorderWidth!=0)canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, secondBorderRadius, secondBorderPaint);
        if(firstBorderWidth!=0)canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, firstBorderRadius, firstBorderPaint);
        
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setup();
    }
    public int getFirstBorderColor() {
        return firstBorderColor;
    }
    public void setFirstBorderColor(int firstBorderColor) {
        if (firstBorderColor == this.firstBorderColor) {
            return;
        }
        this.firstBorderColor= firstBorderColor;
        firstBorderPaint.setColor(this.firstBorderColor);
        invalidate();
    }
    public int getFirstBorderWidth() {
        return firstBorderWidth;
    }
    public void setFirstBorderWidth(int firstBorderWidth) {
        if (firstBorderWidth == this.firstBorderWidth) {
            return;
        }
        this.firstBorderWidth= firstBorderWidth;
        // A width change moves every radius, so the geometry is rebuilt rather than just
        // repainted.
        setup();
    }
    public int getSecondBorderColor() {
        return secondBorderColor;
    }
    public void setSecondBorderColor(int secondBorderColor) {
        if (this.secondBorderColor== secondBorderColor) {
            return;
        }
        this.secondBorderColor= secondBorderColor;
        secondBorderPaint.setColor(secondBorderColor);
        invalidate();
    }
    public int getSecondBorderWidth() {
        return secondBorderWidth;
    }
    public void setSecondBorderWidth(int secondBorderWidth) {
        if (this.secondBorderWidth== secondBorderWidth) {
            return;
        }
        this.secondBorderWidth= secondBorderWidth;
        setup();
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }
    
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(drawable);
        setup();
    }
    
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = drawableToBitmap(getDrawable());
        setup();
        
    }
    
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        mBitmap = drawableToBitmap(getDrawable());
        setup();
    }
    
    private Bitmap drawableToBitmap(Drawable drawable) {
        
        // A null drawable yields a null bitmap, and setup then returns without changing anything.
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            try {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    // A color has no size of its own, so one pixel is enough; the shader matrix
                    // scales it across the disc.
                    bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    // Intrinsic sizes can be -1 for drawables that have none, so each side is at
                    // least 1 pixel.
                    bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), BITMAP_CONFIG);
                }
                
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            } catch (OutOfMemoryError e) {
                return null;
            }
        }
    }
    private void setup() {
        if (!ready) {
            pendingSetup = true;
            return;
        }
        
        // Without a bitmap there is nothing to shade, so any previous shader stays on imagePaint.
        if (mBitmap == null) {
            return;
        }
        
        mBitmapShader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        
        imagePaint.setAntiAlias(true);
        imagePaint.setShader(mBitmapShader);
        
        firstBorderPaint.setStyle(Paint.Style.STROKE);
        firstBorderPaint.setAntiAlias(true);
        firstBorderPaint.setColor(firstBorderColor);
        // The stroke is one pixel wider than the configured width.
        firstBorderPaint.setStrokeWidth(firstBorderWidth+1);
        
        secondBorderPaint.setStyle(Paint.Style.STROKE);
        secondBorderPaint.setAntiAlias(true);
        secondBorderPaint.setColor(secondBorderColor);
        secondBorderPaint.setStrokeWidth(secondBorderWidth+1);
        
        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();
        
        viewBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // A stroke is centered on its radius, so subtracting the width keeps it inside the padded
        // bounds. For example, a 100×100 view with no padding and widths 4 and 2 gives
        // firstBorderRadius 48.
        firstBorderRadius = Math.min((viewBounds.height() - firstBorderWidth) / 2.0f, (viewBounds.width()- firstBorderWidth) / 2.0f);
        
        int bvw=firstBorderWidth+secondBorderWidth;
        // Inset by the first border within the padded bounds.
        borderBounds.set(viewBounds.left+firstBorderWidth, viewBounds.top+firstBorderWidth, viewBounds.right-firstBorderWidth, viewBounds.bottom-firstBorderWidth);
        // Same rule inside the area left by the outer ring: 92×92 there gives secondBorderRadius
        // 45.
        secondBorderRadius= Math.min((borderBounds.height()-secondBorderWidth) / 2.0f, (borderBounds.width()-secondBorderWidth) / 2.0f);
        // The disc area is inset by both widths together, giving 88×88 and circleRadius 44 in the
        // example.
        imageRect.set(viewBounds.left+bvw, viewBounds.top+bvw, viewBounds.right-bvw, viewBounds.bottom-bvw);
        circleRadius= Math.min(imageRect.height() / 2.0f, imageRect.width() / 2.0f);
        
        updateShaderMatrix();
        invalidate();
    }
    private void updateShaderMatrix() {
        float scale;
        float dx = 0;
        float dy = 0;
        
        // Reset so that scale and translation do not accumulate across setup calls.
        mShaderMatrix.set(null);
        
        // Compares aspect ratios without division. When the bitmap is relatively wider, it is
        // scaled to the rect's height and centered horizontally; otherwise it is scaled to the
        // width and centered vertically. For example, 200×100 into 88×88 gives scale 0.88, a
        // scaled width of 176 and dx -44.
        if (mBitmapWidth * imageRect.height() > imageRect.width() * mBitmapHeight) {
            scale = imageRect.height() / (float) mBitmapHeight;
            dx = (imageRect.width() - mBitmapWidth * scale) * 0.5f;
        } else {
            scale = imageRect.width() / (float) mBitmapWidth;
            dy = (imageRect.height() - mBitmapHeight * scale) * 0.5f;
        }
        
        mShaderMatrix.setScale(scale, scale);
        // The rounded offset plus the image rect's origin places the scaled bitmap over the image rect
        // rather than at the view's origin.
        mShaderMatrix.postTranslate((int) (dx + 0.5f)+imageRect.left, (int) (dy + 0.5f)+imageRect.top);
        
        // The shader samples the bitmap through this matrix, so the disc drawn at the view center
        // shows the cropped middle of the image.
        mBitmapShader.setLocalMatrix(mShaderMatrix);
    }
}
