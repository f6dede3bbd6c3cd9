/*
 * Card that shows one of four content variants: button, text only, small picture or big picture.
 * When a bound card has none of them, the card loads one through MolestCardRepository. bindData
 * hides the previous variant, then either renders the first non-null variant or starts the loading
 * state and a repository request. Results return through updater callbacks into showCard, which
 * posts them to a main-looper WeakHandler. That handler's messages toggle the loading animation,
 * pin or release the footer height, and call bindData again with the loaded card.
 */
package com.uc.searchbox.card.nba;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.util2.MessageCallback;
import com.uc.searchbox.baselib.util2.WeakHandler;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.threadpool.ThreadPoolManager;
import com.uc.searchbox.card.AbstractCardView;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.ImageSubHolderA;
import com.uc.searchbox.card.items.ImageSubHolderB;
import com.uc.searchbox.card.items.MultiPartCardHolder;
import com.uc.searchbox.card.items.PlainSubHolder;
import com.uc.searchbox.card.molest.data.MolestCardRepository;
import com.uc.searchbox.card.molest.view.MolestBigPicCard;
import com.uc.searchbox.card.molest.view.MolestButtonCard;
import com.uc.searchbox.card.molest.view.MolestSmallPicCard;
import com.uc.searchbox.card.molest.view.MolestTextCard;
import com.uc.searchbox.db.cache.CardMessageCache;
import com.uc.searchbox.engine.dto.card.CardTemplate;
import com.uc.searchbox.engine.dto.card.MolestCard;

public class MolestCardView extends AbstractCardView implements MessageCallback {

    /**
     * Loading animation, read from resources once; the cast requires that resource to be an
     * animation-list drawable.
     */
    private final AnimationDrawable loadingDrawable;
    /**
     * Handler on the main looper that delivers messages 1 and 2 to handleMessage, so view updates
     * scheduled by showCard run on the UI thread.
     */
    private WeakHandler uiHandler;
    /**
     * Time in milliseconds when the loading state began; showCard measures the one-second minimum
     * from this value.
     */
    private long lastShowTime;
    /**
     * Footer height measured before loading starts. Message 1 pins the footer to this height and
     * zeroes the field, and message 2 releases the height only while the field is zero.
     */
    private int savedHeight = 0;
    /**
     * Variant view bound last; it is reused when the next card has the same variant type and
     * replaced otherwise.
     */
    private com.uc.searchbox.card.molest.view.MolestCardView currentContent;
    private MolestCardRepository loader = MolestCardRepository.getInstance();

    public MolestCardView(CardTemplate cardTemplate, Activity activity) {
        super(cardTemplate, activity);
        loadingDrawable = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.molest_loading_view);
        uiHandler = new WeakHandler(Looper.getMainLooper(), this);
    }


    @Override
    protected void findViews(View parentView) {
        
    }

    @Override
    protected CardHolder createHolder(View view) {
        return createViewHolder(view);
    }
    

    /**
     * Maps the four variant stubs and the loading views onto the holder's generic fields.
     * headerView and imageView form the loading indicator, and footerView is the layout whose
     * height is pinned while loading.
     */
    protected MultiPartCardHolder createViewHolder(View parentView) {
        MultiPartCardHolder holder = new MultiPartCardHolder();
        // 带按钮
        holder.topDivider = parentView.findViewById(R.id.stub_with_button);
        // 只显示文字
        holder.middleDivider = parentView.findViewById(R.id.stub_only_text);
        // 文字加小图
        holder.bottomDivider = parentView.findViewById(R.id.stub_with_little_pic);
        // 文字加大图
        holder.footerDivider = parentView.findViewById(R.id.stub_with_big_pic);
        holder.headerView = parentView.findViewById(R.id.loading_layout);
        holder.imageView = (ImageView) parentView.findViewById(R.id.loading_view);
        holder.footerView = parentView.findViewById(R.id.parent_layout);
        return holder;
    }

    @Override
    public void bindData(Object data) {
        // Anything other than a MolestCard, including null, is ignored.
        if(data == null
                || !(data instanceof MolestCard)){
            return;
        }
        // 隐藏加载框
        ((MultiPartCardHolder) viewHolder).headerView.setVisibility(View.GONE);
        // 隐藏掉之前显示的内容
        if (((MultiPartCardHolder) viewHolder).topDivider.getVisibility() == View.VISIBLE) {
            ((MultiPartCardHolder) viewHolder).topDivider.setVisibility(View.GONE);
        }
        else if (((MultiPartCardHolder) viewHolder).middleDivider.getVisibility() == View.VISIBLE) {
            ((MultiPartCardHolder) viewHolder).middleDivider.setVisibility(View.GONE);
        }
        else if (((MultiPartCardHolder) viewHolder).bottomDivider.getVisibility() == View.VISIBLE) {
            ((MultiPartCardHolder) viewHolder).bottomDivider.setVisibility(View.GONE);
        }
        else if (((MultiPartCardHolder) viewHolder).footerDivider.getVisibility() == View.VISIBLE) {
            ((MultiPartCardHolder) viewHolder).footerDivider.setVisibility(View.GONE);
        }
        // The chain above hides only the first visible stub, because each show method makes a
        // single stub visible. This message carries no card and is queued ahead of any message 1
        // below, so the handler hides loading and, if no height is saved, releases the footer.
        uiHandler.sendEmptyMessage(2);
        
        MolestCard card = (MolestCard) data;
        // Variants are checked in a fixed order with button first, so a card carrying several
        // shows only the first non-null one; only the button variant logs a stats event.
        if (card.withButton != null) {
            this.showButtonContent(card);
            StatsReportHelper.onEventWithLabel(activity, "View_Circle_Feedback", "显示带有按钮");
        } else if (card.onlyText != null) {
            this.showOnlyTextContent(card);
        } else if (card.withLittlePic != null) {
            this.showLittlePicContent(card);
        } else if (card.withBigPic != null) {
            this.showBigPicContent(card);
        } else {
            // 没有内容时显示加载动画并加载卡片
            if (this.savedHeight == 0) {
                this.savedHeight = ((MultiPartCardHolder) viewHolder).footerView
                        .getMeasuredHeight();
            }
            // showCard later waits out whatever remains of one second counted from this timestamp.
            lastShowTime = System.currentTimeMillis();
            uiHandler.sendEmptyMessage(1);
            // Operation cards are fetched by optCardId and reported through OperationCardUpdater;
            // all other cards go through loadCardOrFallback with this view as an extra argument.
            if (card.isLoadOperationCard) {
                MolestCardRepository.getInstance().loadCardById(
                        new OperationCardUpdater(this), null,
                        card.optCardId, null);
            } else {
                MolestCardRepository.getInstance().loadCardOrFallback(
                        new MolestCardUpdater(this), card, this);
            }
        }
    }

    /**
     * Called by the updater callbacks. Example: loading began at 10,000 ms and the card arrives at
     * 10,400, so the delay is 1000 - 10,400 + 10,000 = 600 ms; a card arriving at 11,200 gets
     * delay 0.
     */
    final void showCard(MolestCard card) {
        long now = System.currentTimeMillis();
        // 加载动画至少显示一秒
        if (now - lastShowTime >= 1000) {
            this.sendCardDelayed(card, 0);
        }
        else {
            this.sendCardDelayed(card, 1000 - now + lastShowTime);
        }
        // The operation is recorded in CardMessageCache with code 101, but only for cards whose id
        // is non-empty.
        if (!TextUtils.isEmpty(card.id)) {
            CardMessageCache.getInstance().recordOperation(card, 101);
        }
    }
    
    private void sendCardDelayed(MolestCard card, long delayMillis) {
        // The card travels in obj, so handleMessage can pass it back into bindData.
        Message message = uiHandler.obtainMessage(2);
        message.obj = card;
        uiHandler.sendMessageDelayed(message, delayMillis);
    }
    
    private void showButtonContent(MolestCard card) {
        // A different variant type drops the old view object, so a fresh one is created and bound
        // to the card view.
        if (this.currentContent == null
                || !(this.currentContent instanceof MolestButtonCard)) {
            this.currentContent = null;
        }
        if (this.currentContent == null) {
            this.currentContent = new MolestButtonCard();
            // The button variant binds against the shared holder itself, while the other variants
            // return a sub holder of their own.
            this.currentContent.bindView(mView, viewHolder);
        }
        ((MultiPartCardHolder) viewHolder).topDivider.setVisibility(View.VISIBLE);
        this.currentContent.bindData(card.withButton);
    }

    private void showOnlyTextContent(MolestCard card) {
        if (this.currentContent == null
                || !(this.currentContent instanceof MolestTextCard)) {
            this.currentContent = null;
        }
        if (this.currentContent == null) {
            // The returned sub holder is stored as secondPart, and the cast expects a
            // PlainSubHolder back.
            this.currentContent = new MolestTextCard(activity);
            ((MultiPartCardHolder) viewHolder).secondPart =
                        (PlainSubHolder) this.currentContent.bindView(mView, null);
        }
        ((MultiPartCardHolder) viewHolder).middleDivider.setVisibility(View.VISIBLE);
        this.currentContent.bindData(card.onlyText);
    }

    private void showLittlePicContent(MolestCard card) {
        if (this.currentContent == null
                || !(this.currentContent instanceof MolestSmallPicCard)) {
            this.currentContent = null;
        }
        if (this.currentContent == null) {
            // Same pattern as the text variant, with an ImageSubHolderB stored in thirdPart.
            this.currentContent = new MolestSmallPicCard(activity);
            ((MultiPartCardHolder) viewHolder).thirdPart =
                        (ImageSubHolderB) this.currentContent.bindView(mView, null);
        }
        ((MultiPartCardHolder) viewHolder).bottomDivider.setVisibility(View.VISIBLE);
        this.currentContent.bindData(card.withLittlePic);
    }

    private void showBigPicContent(MolestCard card) {
        if (this.currentContent == null
                || !(this.currentContent instanceof MolestBigPicCard)) {
            this.currentContent = null;
        }
        if (this.currentContent == null) {
            // Same pattern again, with an ImageSubHolderA stored in fourthPart.
            this.currentContent = new MolestBigPicCard(activity);
            ((MultiPartCardHolder) viewHolder).fourthPart =
                        (ImageSubHolderA) this.currentContent.bindView(mView, null);
        }
        ((MultiPartCardHolder) viewHolder).footerDivider.setVisibility(View.VISIBLE);
        this.currentContent.bindData(card.withBigPic);
    }

    protected void showLoading() {
        ((MultiPartCardHolder) viewHolder).headerView.setVisibility(View.VISIBLE);
        ((MultiPartCardHolder) viewHolder).imageView.setVisibility(View.VISIBLE);
        ((MultiPartCardHolder) viewHolder).imageView.setImageDrawable(this.loadingDrawable);
        this.loadingDrawable.start();

    }

    private void hideLoading() {
        // Does nothing unless the header is on screen; isShown also requires every ancestor view
        // to be visible.
        if (((MultiPartCardHolder) viewHolder).headerView.isShown()) {
            ((MultiPartCardHolder) viewHolder).headerView.setVisibility(View.GONE);
            if (this.loadingDrawable != null && this.loadingDrawable.isRunning()) {
                this.loadingDrawable.stop();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.molest_card;
    }

    @Override
    public void onDestroy() {
        // Cancels thread-pool tasks registered with this card as owner before the parent's
        // teardown runs.
        ThreadPoolManager.getInstance().cancelOwnerTasks(this, true);
        super.onDestroy();
    }

    // 1: 显示加载动画；2: 隐藏加载动画并显示附带的卡片
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            // A positive savedHeight marks the start of loading. The footer is fixed at the
            // measured height so the card keeps its size while content is hidden, and zeroing the
            // field marks the height as pinned.
            if (this.savedHeight > 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            ((MultiPartCardHolder) viewHolder).footerView.getLayoutParams();
                params.height = this.savedHeight;
                ((MultiPartCardHolder) viewHolder).footerView.setLayoutParams(params);
                this.savedHeight = 0;
            }
            showLoading();
        } else if (msg.what == 2) {
            // The height is released only once it is pinned. Only an explicit pixel height is
            // replaced, so MATCH_PARENT or WRAP_CONTENT stay as they are.
            if (this.savedHeight == 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                            ((MultiPartCardHolder) viewHolder).footerView.getLayoutParams();
                // 之前强制设为了像素单位，需要改为自适应
                if (params.height > 0) {
                    params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }
                ((MultiPartCardHolder) viewHolder).footerView.setLayoutParams(params);
            }
            hideLoading();
            // Messages from bindData carry no card and end here. A message from sendCardDelayed
            // binds the loaded card, and if that card still has no variant, bindData starts
            // another load.
            if (msg.obj != null) {
                bindData(msg.obj);
            }
        }
    }

}
