/*
 * An ImageView that becomes visible whenever an image resource is set, with showImage and
 * hideImage switching between VISIBLE and GONE so a hidden image takes no layout space.
 */
package com.cyrano.speech.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimImageView  extends ImageView{
    
    public AnimImageView(Context context) {
        this(context, null);
    }

    public AnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        showImage();
    }

    public void showImage(){
        setVisibility(VISIBLE);
    }
    
    public void hideImage(){
        setVisibility(GONE);
    }
}
