/*
 * Wraps a single NovelCard as a card controller. The NovelCard is created lazily and acts both as
 * the view builder and as the holder, so createView and createHolder share one instance. No layout
 * id is given, since createView inflates through the NovelCard itself. bindData passes Novel data
 * with the shared image options, and onResume asks the NovelCard to update.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.uc.searchbox.R;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.NovelCard;
import com.uc.searchbox.commonui.util.ImageOptionsFactory;
import com.uc.searchbox.baselib.util2.Logger;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.Novel;

public class NovelCardController extends AbstractCardView {

    private NovelCard novelView;
    private DisplayImageOptions imageOptions = ImageOptionsFactory.createOptions(R.drawable.pic_card_default);

    public NovelCardController(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
    }

    @Override
    protected void findViews(View view) {

    }

    @Override
    protected CardHolder createHolder(View view) {
        return createViewHolder(view);
    }

    protected NovelCard createViewHolder(View view) {
        return getNovelView();
    }

    /**
     * Creates the single NovelCard on first use, so whichever of createView or createHolder runs
     * first makes it.
     */
    private NovelCard getNovelView() {
        if (novelView == null) {
            novelView = new NovelCard();
        }
        return novelView;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return getNovelView().createView(LayoutInflater.from(context), parent);
    }

    @Override
    public void bindData(Object o) {
        // Ignores null or non-Novel input. Binding needs createView or createHolder to have run
        // first, because it uses the field directly.
        if (o != null && o instanceof Novel) {
            novelView.bind((Novel) o, imageOptions);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (novelView != null) {
            novelView.update();
        }
        Logger.debug("NovelCardController", "onResume");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
