/*
 * Shared base for the operation card holders, parameterised by the sub-holder type each subclass
 * fills. Subclasses set content in bindView. bindData then shows either the card text or the
 * loading view, and when the card has all its data it attaches a listener to dividerView that
 * calls back into handleClick.
 */
package com.uc.searchbox.card.operation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.SubCardHolder;
import com.uc.searchbox.card.molest.view.MolestCardView;
import com.uc.searchbox.engine.dto.card.IOperationCard;
import com.uc.searchbox.engine.dto.card.OperationBigPicCard;
import com.uc.searchbox.engine.dto.card.OperationNoPicCard;
import com.uc.searchbox.engine.dto.card.OperationSmallPicCard;

/**运营卡
 * 
 */
public class OperationCardHolder<T extends SubCardHolder> implements MolestCardView {

    public View itemView;
    public T content;
    

    public OperationCardHolder(Context context) {
        super();
    }
    
    
    /**
     * Only returns content, which stays null until a subclass assigns it.
     */
    @Override
    public CardHolder bindView(View parentView, CardHolder cardView) {
    	return content;
    }
    
    @Override
    public void bindData(Object obj){
        if (obj instanceof IOperationCard) {
            IOperationCard oCard = (IOperationCard) obj;
            // With isGetAllData false, the content area is hidden, the loading view is shown and
            // no click listener is attached.
            if (oCard.isGetAllData) {
                content.contentView.setVisibility(View.VISIBLE);
                content.footerView.setVisibility(View.GONE);
                String title = toHalfWidth(oCard.content);
                content.titleView.setText(title);
                content.subtitleView.setText(oCard.optContent);

                content.dividerView.setOnClickListener(new OperationClickListener(this, oCard));
            } else {
                content.contentView.setVisibility(View.GONE);
                content.footerView.setVisibility(View.VISIBLE);
            }

        }
    }
    
    /**
     * Maps the string char by char: 12288 becomes 32, and chars 65281 to 65374 drop by 65248, so
     * 65313 becomes 65 ('A') and 65374 becomes 126 ('~'). Other chars pass through unchanged, and
     * null or empty input gives an empty string.
     */
    private String toHalfWidth(String str) {
        if(TextUtils.isEmpty(str)){
            return "";
        }
        char[] c = str.toCharArray();  
        for (int i = 0; i < c.length; i++) {  
         if (c[i] == 12288) {  
          c[i] = (char) 32;  
          continue;  
         }if (c[i] > 65280&& c[i] < 65375)  
            c[i] = (char) (c[i] - 65248);  
         }  
        return new String(c);  
        }

    @Override
    public void onClick(View v) {
        
    }

    void handleClick(IOperationCard opt, Context context) {
        WebBrowserFragment.startBrowserWithKeyword(opt.url, null,context);
        // Only a source equal to this exact literal gets a per-type click label; a card of none of
        // the three types then reports nothing. Any other source reports the recommendation click
        // event.
        if("IOperationtCard".equals(opt.source)){
            
            if(opt instanceof OperationBigPicCard){
                StatsReportHelper.onEventWithLabel(context, "Click_EditingCard","点击大图");
            }else if (opt instanceof OperationSmallPicCard) {
                StatsReportHelper.onEventWithLabel(context, "Click_EditingCard","点击小图");
            }else if (opt instanceof OperationNoPicCard) {
                StatsReportHelper.onEventWithLabel(context, "Click_EditingCard","点击无图");
            }
        }else{
            StatsReportHelper.onEventWithLabel(context, "View_Circle_Feedback","点击推荐内容");
        }
       
    }
    

    public void recycle(View parentView) {
        
    }

}
