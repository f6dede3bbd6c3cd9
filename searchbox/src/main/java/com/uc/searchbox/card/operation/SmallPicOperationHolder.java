/*
 * Binds the small-picture operation card. bindView finds the title, subtitle, clickable, image,
 * content and loading views, stores them in a new image sub-holder and reports a display event
 * once per holder. bindData lets the base class fill texts and visibility, then loads the card's
 * picture URL into the image view. bindView has to run first, since bindData reads those views.
 */
package com.uc.searchbox.card.operation;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.ImageSubHolderB;
import com.uc.searchbox.card.molest.view.MolestCardView;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.card.OperationSmallPicCard;

/**小图运营卡
 * 
 */
public class SmallPicOperationHolder extends OperationCardHolder<ImageSubHolderB> implements MolestCardView{

    public SmallPicOperationHolder(Context context){
        super(context);
    }
    /**
     * Per-instance flag, so the display event is sent once per holder however often bindView runs.
     */
    protected boolean hasReported; 
    @Override
    public CardHolder bindView(View parentView, CardHolder cardView) {
        super.bindView(parentView,cardView);

        if(!hasReported){
            StatsReportHelper.onEventWithLabel(parentView.getContext(), "View_EditingCard","显示小图");
            hasReported = true;
        }
        
        itemView = parentView;
        itemView.setVisibility(View.VISIBLE);

        // A new sub-holder on every bind replaces the previous one, so content always refers to
        // the latest parent view.
        content = new ImageSubHolderB();
        content.titleView = (TextView) parentView.findViewById(R.id.small_pic_operation_content);
        content.subtitleView = (TextView) parentView.findViewById(R.id.small_pic_operation_opt_content);
        content.dividerView = parentView.findViewById(R.id.small_pic_operation_url_layout);
        content.imageView = (ImageView) parentView.findViewById(R.id.small_pic_operation_pic);
        content.contentView = parentView.findViewById(R.id.small_pic_container);
        content.footerView = parentView.findViewById(R.id.small_img_loading);
        return content;
    }
    
    @Override
    public void bindData(Object obj) {
        super.bindData(obj);
        if (obj instanceof OperationSmallPicCard) {
            OperationSmallPicCard sCard = (OperationSmallPicCard) obj;
            DisplayImageOptions options = ImageOptionsFactory
                    .createLoadingOptions(R.color.card_loading_bg);
            // Also runs when isGetAllData is false, so the picture loads behind the visible
            // loading view.
            ImageLoader.getInstance().displayImage(sCard.picUrl, content.imageView,
                    options);
        }
    }
   
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void recycle(View parentView) {
        
    }
}
