/*
 * Renders a MolestCardWithButton. bindView caches the item's views in an ImageCardHolder, bindData
 * sets the text and inflates one button per ButtonParams, and onClick decodes each button's string
 * tag to pick an action. The actions are: load another card through MolestCardRepository, push a
 * temporary card through CardManager, open a browser search, or post a command event. bindView
 * must run before bindData, and the tag format built in bindButtons must match the split in
 * onClick.
 */
package com.uc.searchbox.card.molest.view;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.baselib.util2.AppState;
import com.uc.searchbox.baselib.util2.ListUtils;
import com.uc.searchbox.baselib.util2.ParseUtils;
import com.uc.searchbox.browser.WebBrowserFragment;
import com.uc.searchbox.card.CardHolder;
import com.uc.searchbox.card.items.ImageCardHolder;
import com.uc.searchbox.card.items.MultiPartCardHolder;
import com.uc.searchbox.card.molest.data.MolestCardRepository;
import com.uc.searchbox.card.CardManager;
import com.uc.searchbox.db.cache.CardMessageCache;
import com.uc.searchbox.engine.dto.card.MolestCard;
import com.uc.searchbox.engine.dto.card.MolestCardWithButton;
import com.uc.searchbox.event.CommandEvent;
import com.uc.searchbox.event.EventHub;
import com.uc.searchbox.lifeservice.im.util.Utils;

import java.util.List;

public class MolestButtonCard implements MolestCardView {

    /**
     * Icons cycle by button position. With six buttons, the fifth and sixth reuse the first and
     * second icons (4 % 4 = 0, 5 % 4 = 1).
     */
    private int[] buttonIcons = new int[] {
            R.drawable.molest_button_1,
            R.drawable.molest_button_2,
            R.drawable.molest_button_3,
            R.drawable.molest_button_4
    };

    /**
     * Filled by bindView and dereferenced by bindData and bindButtons, so binding data first
     * throws NullPointerException.
     */
    private ImageCardHolder viewHolder;

    /**
     * The card last given to bindData. Its id is appended to every button tag.
     */
    private MolestCardWithButton cardData;

    private AnimationDrawable loadingDrawable = (AnimationDrawable) AppState.getAppContext().getResources().
            getDrawable(R.drawable.molest_loading_view);

    public MolestButtonCard() {

    }

    @Override
    public CardHolder bindView(View itemView, CardHolder holder) {
        // The holder must be a MultiPartCardHolder, or the cast throws ClassCastException. Its
        // firstPart is replaced on every bind.
        MultiPartCardHolder multiPartHolder = (MultiPartCardHolder) holder;
        multiPartHolder.firstPart = new ImageCardHolder();

        viewHolder = multiPartHolder.firstPart;
        viewHolder.imageView = (ImageView) itemView.findViewById(R.id.card_pic);
        viewHolder.titleView = (TextView) itemView.findViewById(R.id.molest_content);
        viewHolder.container = (ViewGroup) itemView.findViewById(R.id.buttons_layout);
        // leftView holds the loading view from the item layout.
        viewHolder.leftView = itemView.findViewById(R.id.loading_view);

        return holder;
    }

    @Override
    public void bindData(Object data) {
        // data must be a MolestCardWithButton, or the cast throws.
        cardData = (MolestCardWithButton) data;

        bindButtons(cardData);
        viewHolder.titleView.setText(cardData.content);
    }

    private void bindButtons(MolestCardWithButton cardData) {
        // A null card only clears the old buttons and leaves the container visible. An empty list
        // hides the container but keeps its old children.
        if (cardData == null) {
            if (viewHolder.container != null) {
                viewHolder.container.removeAllViews();
            }
        } else {
            List<MolestCardWithButton.ButtonParams> buttons = cardData.buttons;
            if (buttons == null || ListUtils.isEmpty(buttons)) {
                viewHolder.container.setVisibility(View.GONE);
            } else {
                viewHolder.container.setVisibility(View.VISIBLE);
                // The container may still hold buttons from an earlier bind, so they are removed
                // before new ones are added.
                viewHolder.container.removeAllViews();
                LayoutInflater inflater = LayoutInflater.from(viewHolder.container.getContext());

                for (int i = 0; i < buttons.size(); i++) {
                    MolestCardWithButton.ButtonParams params = buttons.get(i);
                    // With a null parent, the layout_* attributes on molest_button's root are not
                    // applied; addView gives the view default layout params.
                    View buttonView = inflater.inflate(R.layout.molest_button, null);
                    TextView button = (TextView) buttonView.findViewById(R.id.button);
                    Drawable drawable = viewHolder.container.getContext().getResources().
                            getDrawable(buttonIcons[i % buttonIcons.length]);
                    // setCompoundDrawables draws using the bounds as given, so the icon is fixed
                    // to a 13dp square.
                    drawable.setBounds(0, 0, Utils.convertDpToPx(viewHolder.container.getContext(), 13.0F), Utils.convertDpToPx(viewHolder.container.getContext(), 13.0F));
                    button.setCompoundDrawables(drawable, null, null, null);
                    button.setText(params.name);
                    // A null content is replaced by an empty string in the card data itself, so
                    // the tag never contains the word "null" in that slot.
                    if (params.content == null) {
                        params.content = "";
                    }
                    // tag layout: buttonType#&&#content#&&#position#&&#cardId
                    button.setTag(params.buttonType + "#&&#" + params.content + "#&&#" + (i + 1) + "#&&#" + cardData.id);
                    // Example: a type 3 button with content "hi" at position 2 on card 42 gets the
                    // tag 3#&&#hi#&&#2#&&#42. Positions count from 1.
                    button.setOnClickListener(this);
                    viewHolder.container.addView(buttonView);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getTag() != null) {
            StatsReportHelper.onEventWithLabel(AppState.getAppContext(), "View_Circle_Feedback", "点击按钮");
            String strTag = (String) view.getTag();
            // "#&&#" has no regex metacharacters, so split cuts on the literal text. Empty content
            // still gives four parts: 3#&&##&&#2#&&#42 becomes [3, "", 2, 42].
            String[] tagInfo = strTag.split("#&&#");
            // The click position is recorded only for a well-formed four-part tag with a numeric
            // position.
            if (tagInfo.length == 4){
                int num = ParseUtils.parseInt(tagInfo[2], -1);
                if (num != -1){
                    CardMessageCache.getInstance().recordCardAction(tagInfo[3], 202, num);
                }
            }

            // The first part must be an integer, or parseInt throws. Types 1 to 6 each have an
            // action; any other value does nothing beyond the stats and position record.
            int type = Integer.parseInt(tagInfo[0]);
            if (type == 1) {
                // No fallback card is passed, so a locally built answer starts from buildCard's
                // defaults. Whatever card results reaches CardManager through MolestCardUpdater.
                MolestCardRepository.getInstance().loadCardOrFallback(new MolestCardUpdater(this), null, null);
            } else if (type == 2 && tagInfo.length > 1) {
                if(!TextUtils.isEmpty(tagInfo[1])) {
                    MolestCard molestCard = new MolestCard();
                    molestCard.type = "molest";
                    molestCard.isLoadOperationCard = true;
                    // For type 2 the content is an operation card id and must parse as a long. The
                    // temporary card then asks CardManager to load that card.
                    molestCard.optCardId = Long.parseLong(tagInfo[1]);
                    CardManager.getInstance().sendTempCard(molestCard);
                }
            } else if (type == 4 && tagInfo.length > 1) {
                if(!TextUtils.isEmpty(tagInfo[1])) {
                    // For type 4 the content is used as the search keyword.
                    WebBrowserFragment.startBrowserWithKeyword(tagInfo[1], null, view.getContext());
                }
            } else if (type == 3 && tagInfo.length > 1) {
                if(!TextUtils.isEmpty(tagInfo[1])) {
                    // For type 3 the content becomes the text of a new locally built card, with no
                    // buttons.
                    MolestCard card = MolestCardRepository.getInstance().buildCard(tagInfo[1], null);
                    CardManager.getInstance().sendTempCard(card);
                }
            } else if(type == 5){
                EventHub.post(new CommandEvent(103));
            } else if (type == 6){
                EventHub.post(new CommandEvent(104));
            }
        }
    }


}
