/*
 * ImageView that draws a cover drawable over its image, giving the picture a left or right bubble
 * cover or a plain or yellow frame. The cover is chosen once during construction from the XML
 * attributes: direction is checked first and colour selection second. draw paints the cover
 * stretched over the whole view after the normal image drawing. The cover drawables are static and
 * shared by every instance, and they are loaded from the application context by the first view
 * that finds them null.
 */
package com.uc.searchbox.lifeservice.im.imkit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.uc.searchbox.lifeservice.ColorIds;
import com.uc.searchbox.lifeservice.DrawableResources;
import com.uc.searchbox.lifeservice.StyleableIds;
import com.uc.searchbox.lifeservice.im.util.UiUtils;

public class MakeupImageView extends ImageView{

    /**
     * 左边气泡遮罩.
     */
    private static Drawable leftImageCover = null;

    /**
     * 右边气泡遮罩.
     */
    private static Drawable rightImageCover = null;

    /**
     * 当前的覆盖背景。
     */
    private Drawable currentCover = null;



    /**
     * 正常状态的背景。
     */
    private static Drawable normalBackground = null;

    /**
     * 黄色背景。
     */
    private static Drawable yellowBackground = null;

    /**
     * 加载图片的默认背景.
     */
    private static Drawable defaultImage = null;

    /**
     * 气泡方向
     * */
    private MakeupDirection makeupDirection = MakeupDirection.Normal;

    /**
     * Maps the makeupDirection attribute value to the enum by index: 0 is Normal, 1 is Left and 2
     * is Right. Values outside 0 to 2 keep Normal.
     */
    private static final MakeupDirection[] directions = new MakeupDirection[]{
            MakeupDirection.Normal, MakeupDirection.Left, MakeupDirection.Right};


    /**
     * 气泡高度。
     */
    private int makeupHeight = 16;



    private Paint mPaint;


    public MakeupImageView(Context context) {
        super(context);
        this.initAttributes(context, null);
    }

    public MakeupImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initAttributes(context, attrs);
    }

    public MakeupImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initAttributes(context, attrs);
    }

    /**
     * Each shared drawable is loaded only while it is still null, so the first view pays the
     * resource cost and later views reuse the same objects.
     */
    private void initAttributes(Context context, AttributeSet attrs) {

        if (defaultImage == null) {
            defaultImage = context.getApplicationContext().getResources().getDrawable(DrawableResources.chatting_default_image);
        }
        if (leftImageCover == null) {
            leftImageCover = context.getApplicationContext().getResources().getDrawable(DrawableResources.left_image_cover);
        }
        if (rightImageCover == null) {
            rightImageCover = context.getApplicationContext().getResources().getDrawable(DrawableResources.right_image_cover);
        }

        if (normalBackground == null) {
            normalBackground = context.getApplicationContext().getResources().getDrawable(DrawableResources.image_normal_background);
        }
        if (yellowBackground == null) {
            yellowBackground = context.getApplicationContext().getResources().getDrawable(DrawableResources.image_coor_yellow_bg);
        }

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(context.getResources().getColor(ColorIds.bg_gray));
        mPaint.setStyle(Paint.Style.FILL);
        int imgCoverSelection = 0;
        // Without attributes, as with the code-only constructor, the direction stays Normal and
        // the selection stays 0, which gives normalBackground.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.MakeupImageView);
            try {
                // A value of 1 selects directions[1], which is Left. If reading throws, the
                // direction and selection keep whatever was set before the failure, Normal and 0
                // at the start.
                int directionId = a.getInt(StyleableIds.MakeupImageView_makeupDirection, 0);
                if(directionId >= 0 && directionId < directions.length) {
                    this.setMakeupDirection(directions[directionId]);
                }
                imgCoverSelection = a.getInt(StyleableIds.MakeupImageView_colorSelection, 0);
            } catch (Throwable t) {
            }

            try {
                // The attribute arrives in pixels and is stored in dp through px2dip. A missing or
                // non-positive value stores 16.
                int id = a.getDimensionPixelSize(StyleableIds.MakeupImageView_makeupHeight, -1);
                this.setMakeupHeightDP(id > 0 ? UiUtils.px2dip(context, id) : 16);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            a.recycle();
        }


        // Left and Right ignore colorSelection. Only Normal uses it: 0 picks normalBackground and
        // any other value picks yellowBackground. A later setMakeupDirection call does not revisit
        // this choice.
        if(makeupDirection.ordinal() == MakeupDirection.Left.ordinal() )
            currentCover = leftImageCover;
        else if(makeupDirection.ordinal() == MakeupDirection.Right.ordinal())
            currentCover = rightImageCover;
        else {
            if (imgCoverSelection == 0)
                currentCover = normalBackground;
            else
                currentCover = yellowBackground;
        }
    }


    /**
     * Replaces the cover whatever the direction, so on a Left or Right view the bubble cover gives
     * way to a frame: 0 gives normalBackground and any other value gives yellowBackground.
     */
    public void setColorSelection(int customSelection){
        if (customSelection == 0){
            currentCover = normalBackground;
        }else{
            currentCover = yellowBackground;
        }
    }

    /**
     * Only stores the value; currentCover is picked from the direction during construction alone.
     */
    public void setMakeupDirection(MakeupDirection direction) {
        this.makeupDirection = direction;
    }

    public MakeupDirection getMakeupDirection() {
        return this.makeupDirection;
    }

    /**返回dp单位的值*/
    public int getMakeupHeightDP(){
        return this.makeupHeight;
    }

    public void setMakeupHeightDP(int dp){
        this.makeupHeight = dp;
    }

    /**
     * The bounds are set on every draw because the cover may be a static drawable shared with
     * other views of different sizes. Drawing it after super.draw puts it on top of the image.
     */
    @Override
    public void draw(Canvas canvas) {
        super.getBackground();
        super.draw(canvas);
        if(currentCover != null){
            canvas.save();
            currentCover.setBounds(0, 0, getWidth(), getHeight());
            currentCover.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * direction() holds the same number as ordinal(), which matches each constant's position in
     * the directions array.
     */
    public enum MakeupDirection {
        Normal(0),
        Left(1),
        Right(2);
        private int direction;

        MakeupDirection(int d){
            direction = d;
        }
        public int direction(){
            return this.direction;
        }
    }

}
