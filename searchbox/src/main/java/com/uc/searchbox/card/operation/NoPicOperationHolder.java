/*
 * Binds the text-only operation card. bindView gathers the title, subtitle, clickable, content and
 * loading views into a new plain sub-holder and reports a display event once per holder. bindData
 * is left entirely to the base class.
 */
package com.uc.searchbox.card.operation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.PlainSubHolder;
import com.uc.searchbox.card.molest.view.MolestCardView;

/**无图运营卡
 * 
 */
public class NoPicOperationHolder extends OperationCardHolder<PlainSubHolder> implements MolestCardView{

    public NoPicOperationHolder(Context context){
        super(context);
    }
    /**
     * Instance flag, so the display event is sent only on this holder's first bindView call.
     */
    protected boolean hasReported; 
    @Override
    public CardHolder bindView(View parentView, CardHolder cardView) {
        super.bindView(parentView, cardView);
        
        if(!hasReported){
            StatsReportHelper.onEventWithLabel(parentView.getContext(), "View_EditingCard","显示无图");
            hasReported = true;
        }
        
        itemView = parentView;
        itemView.setVisibility(View.VISIBLE);
        
        // Unlike the picture variants, this sub-holder has no image view, which is why bindData
        // adds nothing to the base version.
        content = new PlainSubHolder();
        content.titleView = (TextView) parentView.findViewById(R.id.no_pic_operation_content);
        content.subtitleView = (TextView) parentView.findViewById(R.id.no_pic_operation_opt_content);
        content.contentView = parentView.findViewById(R.id.no_pic_container);
        content.footerView = parentView.findViewById(R.id.no_img_loading);
        content.dividerView = parentView.findViewById(R.id.no_pic_operation_url_layout);
        return content;
    }
    
    @Override
    public void bindData(Object obj) {
        super.bindData(obj);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Nothing to undo, since no image load was started.
     */
    @Override
    public void recycle(View parentView) {
        
    }
}
