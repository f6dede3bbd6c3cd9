/*
 * Binds the big-picture operation card. bindView finds the text, image, clickable, content and
 * loading views in the layout and stores them in a new image sub-holder. bindData lets the base
 * class set texts and visibility, then loads the card's picture URL into the image view. bindView
 * must run before bindData, since the base class reads those views.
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
import com.uc.searchbox.card.items.ImageSubHolderA;
import com.uc.searchbox.card.molest.view.MolestCardView;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.engine.dto.card.OperationBigPicCard;

/**大图运营卡
 * 
 */
public class BigPicOperationHolder extends OperationCardHolder<ImageSubHolderA> implements MolestCardView{

    public BigPicOperationHolder(Context context){
        super(context);
    }
    /**
     * Per-instance flag, so the display event goes out once per holder however many times bindView
     * runs.
     */
    protected boolean hasReported; 
    @Override
    public CardHolder bindView(View parentView, CardHolder cardView) {
        super.bindView(parentView,cardView) ;
        
        if (!hasReported) {
            StatsReportHelper.onEventWithLabel(parentView.getContext(), "View_EditingCard", "显示大图");
            hasReported = true;
        }
        
        itemView = parentView;
        itemView.setVisibility(View.VISIBLE);
        
        
        // A fresh sub-holder is built on every call, replacing any views bound from an earlier
        // parent.
        content = new ImageSubHolderA();
        content.titleView = (TextView) parentView.findViewById(R.id.big_pic_operation_content);
        content.subtitleView = (TextView) parentView.findViewById(R.id.big_pic_operation_opt_content);
        content.imageView = (ImageView) parentView.findViewById(R.id.big_pic_operation_img);
        content.dividerView = parentView.findViewById(R.id.big_pic_operation_url_layout);
        content.contentView = parentView.findViewById(R.id.big_pic_container);
        content.footerView = parentView.findViewById(R.id.big_img_loading);
        return content;
    }
    
    @Override
    public void bindData(Object obj) {
        super.bindData(obj);
        if (obj instanceof OperationBigPicCard) {
            OperationBigPicCard bCard = (OperationBigPicCard) obj;
            DisplayImageOptions options = ImageOptionsFactory
                    .createLoadingOptions(R.color.card_loading_bg);
            // Runs after super.bindData, and also when isGetAllData is false, so the image starts
            // loading while the loading view is still shown.
            ImageLoader.getInstance().displayImage(bCard.picUrl,
                    content.imageView, options);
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
