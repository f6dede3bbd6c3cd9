/*
 * A list row for one album: it inflates its layout, then bind copies an AlbumEntry into it,
 * loading the cover thumbnail from local storage and setting the name, the photo count and a check
 * indicator shown when the album is checked.
 */
package com.uc.searchbox.imagepicker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.imagepicker.model.AlbumEntry;
import com.uc.searchbox.lifeservice.LayoutRes;
import com.uc.searchbox.lifeservice.LifeServiceStringIds;
import com.uc.searchbox.lifeservice.LifeServiceViewIds;

public class AlbumItem extends LinearLayout {
    private ImageView albumImage;
    private ImageView indexImage;
    private TextView nameText;
    private TextView countText;

    public AlbumItem(Context context) {
        this(context,null);
    }

    public AlbumItem(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Attaches the inflated children to this layout, so the findViewById lookups below find
        // them.
        LayoutInflater.from(context).inflate(LayoutRes.layout_album,this,true);
        albumImage = (ImageView)findViewById(LifeServiceViewIds.iv_album_la);
        indexImage = (ImageView)findViewById(LifeServiceViewIds.iv_index_la);
        nameText = (TextView)findViewById(LifeServiceViewIds.tv_name_la);
        countText = (TextView)findViewById(LifeServiceViewIds.tv_count_la);
    }

    public AlbumItem(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public void setAlbumImage(String url, DisplayImageOptions options){
        ImageLoader.getInstance().displayImage("file://" + url,albumImage,options);
    }

    public void bind(AlbumEntry albumEntry, DisplayImageOptions options) {
        setAlbumImage(albumEntry.getRecent(),options);
        setName(albumEntry.getName());
        // getCount leaves out the camera placeholder, so only real photos are counted.
        setCount(albumEntry.getCount());
        setIndexVisible(albumEntry.isChecked());
    }

    public void setName(CharSequence text){
        nameText.setText(text);
    }

    public void setCount(int count){
        // Appends the unit string resource to the number, e.g. 12 followed by the localized unit.
        countText.setText(count + getContext().getString(LifeServiceStringIds.photo_unit));
    }

    public void setIndexVisible(boolean visible){
        if(visible){
            indexImage.setVisibility(VISIBLE);
        }else {
            // GONE rather than INVISIBLE, so the hidden indicator takes no space.
            indexImage.setVisibility(GONE);
        }
    }
}
