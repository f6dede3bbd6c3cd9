/*
 * Builds the flat row list for the card-management screen and binds each row to a view. Cards from
 * CardManager are listed first. For a logged-in user, subscription entries follow, grouped by
 * category under text headers. The list holds three kinds of row: a Card with a show/dismiss
 * switch, an ICard with a remove button, and a String header. The switch listeners and the remove
 * listener call back into showCard, dismissCard and the adapter's inflater. CardManager calls
 * onDataChanged, which rebuilds the list from scratch.
 */
package com.uc.searchbox.card;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.uc.searchbox.R;
import com.uc.searchbox.baselib.stats.StatsReportHelper;
import com.uc.searchbox.commonui.view.SwitchButton;
import com.uc.searchbox.db.model.Card;
import com.uc.searchbox.db.model.Card.CardOpType;
import com.uc.searchbox.engine.dto.card.ICard;
import com.uc.searchbox.engine.dto.card.NBAStar;
import com.uc.searchbox.engine.dto.card.NBATeam;
import com.uc.searchbox.engine.dto.card.Novel;
import com.uc.searchbox.engine.dto.card.SoapOpera;
import com.uc.searchbox.engine.dto.card.Star;
import com.uc.searchbox.engine.dto.card.SubscribeCards;
import com.uc.searchbox.lifeservice.login.LoginHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardListAdapter extends BaseAdapter implements
        CardDataRefreshCallback {
    /**
     * Shared title and footer views whose visibility is switched on each rebuild.
     */
    private CardViewHolder cardManagerViews;

    /**
     * These header strings are inserted as String rows, and getItemViewType and getView use that
     * type to draw them as section titles.
     */
    private final String soapOperaTitle = "电视剧";
    private final String nbaStarTitle = "NBA球星";
    private final String nbaTeamTitle = "NBA球队";
    private final String novelTitle = "小说";
    private final String starTitle = "明星";

    /**
     * This field is public and is rebuilt only while logged in. Otherwise it keeps whatever it
     * last held, which is null until it is first built or set from outside.
     */
    public SubscribeCards subscribeCards;

    /**
     * Mixed rows: Card, ICard or String. A position in this list is also the item id and the index
     * that the toggle listeners capture.
     */
    private List<Object> items = new ArrayList<Object>();
    /**
     * Kept from construction, so every refresh walks this same list object instead of asking
     * CardManager again.
     */
    private List<Object> sourceCards;
    
    final LayoutInflater inflater;
    
    public CardListAdapter(LayoutInflater inflater, CardViewHolder cardManagerViews) {
        this.cardManagerViews = cardManagerViews;
        this.inflater = inflater;
        // The list is fetched before refreshList so the first build has cards to show.
        sourceCards = CardManager.getInstance().getShowCards();
        this.cardManagerViews.titleView.setVisibility(View.VISIBLE);
        this.cardManagerViews.footerView.setVisibility(View.GONE);
        refreshList();
        // The adapter registers as the listener only after the first build, so onDataChanged never
        // runs against an empty adapter.
        CardManager.getInstance().setListener(this);
    }

    /**
     * Sorts CardManager.getCards() into the five category lists. A list is created only when its
     * first item arrives, so a category with no items stays null, and appendSubscribeSections
     * skips null lists. An object that passes more than one instanceof check is added to each of
     * those lists.
     */
    public void buildSubscribeCards() {
        // The old grouping is dropped, so removed subscriptions don't survive a rebuild.
        subscribeCards = null;
        subscribeCards = new SubscribeCards();
        for (Object object : CardManager.getInstance().getCards()) {
            if (object instanceof SoapOpera) {
                if (subscribeCards.soapOpera == null) {
                    subscribeCards.soapOpera = new ArrayList<SoapOpera>();
                }
                subscribeCards.soapOpera.add((SoapOpera) object);
            }

            if (object instanceof NBAStar) {
                if (subscribeCards.nbaStar == null) {
                    subscribeCards.nbaStar = new ArrayList<NBAStar>();
                }
                subscribeCards.nbaStar.add((NBAStar) object);
            }

            if (object instanceof NBATeam) {
                if (subscribeCards.nbaTeam == null) {
                    subscribeCards.nbaTeam = new ArrayList<NBATeam>();
                }
                subscribeCards.nbaTeam.add((NBATeam) object);
            }

            if (object instanceof Novel) {
                if (subscribeCards.novel == null) {
                    subscribeCards.novel = new ArrayList<Novel>();
                }
                subscribeCards.novel.add((Novel) object);
            }

            if (object instanceof Star) {
                if (subscribeCards.star == null) {
                    subscribeCards.star = new ArrayList<Star>();
                }
                subscribeCards.star.add((Star) object);
            }
        }
    }

    /**
     * Rebuild order: regroup the subscriptions (only when logged in), clear the rows, add cards,
     * then add the subscription sections. The title is then hidden and the footer shown, replacing
     * the visibility the constructor set.
     */
    private void refreshList() {
        if (LoginHelper.isLoggedIn()) {
            // 订阅项重新从卡片中拿一遍
            buildSubscribeCards();
        }
        // The list is cleared here so a rebuild never appends rows twice.
        items.clear();

        addCards(sourceCards);
        appendSubscribeSections();
        
        cardManagerViews.titleView.setVisibility(View.INVISIBLE);
        cardManagerViews.footerView.setVisibility(View.VISIBLE);
        
        notifyDataSetChanged();
    }
    
    /**
     * The categories are added in a fixed order: soap opera, NBA star, NBA team, novel, star. Each
     * non-empty category gets a header row followed by its items. An empty or null category adds
     * neither.
     */
    private void appendSubscribeSections() {
        if(subscribeCards != null) {
            // The sort reorders the list inside subscribeCards itself, so it stays ordered after
            // this call.
            if (subscribeCards.soapOpera != null && subscribeCards.soapOpera.size() > 0) {
                // 对订阅时间进行排序
                sortByTime(subscribeCards.soapOpera);
                items.add(soapOperaTitle);
                for (Object item : subscribeCards.soapOpera) {
                    items.add(item);
                }
            }

            if (subscribeCards.nbaStar != null && subscribeCards.nbaStar.size() > 0) {
                sortByTime(subscribeCards.nbaStar);
                items.add(nbaStarTitle);
                for (Object item : subscribeCards.nbaStar) {
                    items.add(item);
                }
            }

            if (subscribeCards.nbaTeam != null && subscribeCards.nbaTeam.size() > 0) {
                sortByTime(subscribeCards.nbaTeam);
                items.add(nbaTeamTitle);
                for (Object item : subscribeCards.nbaTeam) {
                    items.add(item);
                }
            }

            if (subscribeCards.novel != null && subscribeCards.novel.size() > 0) {
                sortByTime(subscribeCards.novel);
                items.add(novelTitle);
                for (Object item : subscribeCards.novel) {
                    items.add(item);
                }
            }

            if (subscribeCards.star != null && subscribeCards.star.size() > 0) {
                sortByTime(subscribeCards.star);
                items.add(starTitle);
                for (Object item : subscribeCards.star) {
                    items.add(item);
                }
            }
        }
    }
    
    /**
     * NON_DISMISSED cards are put at index 0, and other cards and non-Card objects are appended.
     * For [A show, B non-dismissed, C non-dismissed] the rows become [B, A] after B and then [C,
     * B, A] after C. Undismissable cards therefore come first, in reverse of their source order.
     */
    private void addCards(List<Object> cards) {
        for (Object card : cards) {
            if (card instanceof Card) {
                if (CardOpType.get(((Card) card).getOpType()) == CardOpType.NON_DISMISSED) {
                    items.add(0, card);
                } else {
                    items.add(card);
               }
            } else {
                items.add(card);
            }
        }
    }
    
    /**
     * Called by CardManager when its data changes. The call runs a full rebuild, so any position
     * that an older listener captured may now point at a different row.
     */
    @Override
    public void onDataChanged() {
        refreshList();
        notifyDataSetChanged();
    }

    /**
     * Sorts the list in place, oldest subscribeTime first, using TimeComparator.
     */
    private void sortByTime(List<? extends ICard> cardList) {
        Collections.sort(cardList, new TimeComparator(this));
    }

    @Override
    public int getCount() {
        // The null check guards the count, but items is set at construction and only cleared,
        // never set to null.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id is valid only until the next rebuild.
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        // Must match the values returned by getItemViewType (0, 1, 2) so that ListView recycles
        // rows of the same kind.
        return 3;
    }
    
    @Override
    public int getItemViewType(int position) {
        Object item = items.get(position);
        // Card is tested before ICard, so a Card always gets type 0 and its own layout.
        if (item instanceof Card) {
            return 0;
        } else if (item instanceof ICard) {
            return 1;
        } else if (item instanceof String) {
            return 2;
        }
        return -1;
    }

    /**
     * Inflates or reuses a row for each of the three kinds. Reuse depends on ListView passing a
     * convertView of the same view type, which keeps the getTag casts correct.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item instanceof Card) {
            CardSwitchViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.card_manager_item, null);
                holder = new CardSwitchViewHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.card_name);
                holder.switchButton = (SwitchButton) convertView.findViewById(R.id.card_show_toggle);
                convertView.setTag(holder);
            } else {
                holder = (CardSwitchViewHolder) convertView.getTag();
            }

            Card card = (Card) item;
            CardOpType cardType = CardOpType.get(card.getOpType());
            // SHOW and DISMISSED rows get an enabled switch, on or off, and a new listener bound
            // to this position. NON_DISMISSED rows get a hidden, disabled switch that stays on.
            switch (cardType) {
                case SHOW: {
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.switchButton.setEnabled(true);
                    holder.switchButton.setCheckedImmediately(true);
                    // The listener keeps the position, not the card, and looks the row up in items
                    // again when toggled.
                    holder.switchButton.setOnCheckedChangeListener(new ShowToggleListener(this, position));
                    break;
                }
                case DISMISSED: {
                    holder.switchButton.setVisibility(View.VISIBLE);
                    holder.switchButton.setEnabled(true);
                    holder.switchButton.setCheckedImmediately(false);
                    holder.switchButton.setOnCheckedChangeListener(new DismissToggleListener(this, position));
                    break;
                }
                case NON_DISMISSED: {
                    holder.switchButton.setEnabled(false);
                    holder.switchButton.setVisibility(View.INVISIBLE);
                    holder.switchButton.setCheckedImmediately(true);
                    break;
                }
            }

            holder.nameView.setText(card.getName());
        } else if (item instanceof ICard) {
            ICardViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.icard_manager_item, null);
                holder = new ICardViewHolder();

                holder.nameView = (TextView) convertView.findViewById(R.id.card_name);
                holder.authorView = (TextView) convertView.findViewById(R.id.author_name);
                holder.closeButton = (ImageView) convertView.findViewById(R.id.close_icard);
                holder.closeProgress = convertView.findViewById(R.id.close_status_progress);
                
                convertView.setTag(holder);
            } else {
                holder = (ICardViewHolder) convertView.getTag();
            }

            // The flag set by CardRemoveClickListener decides the view, so a row recycled while
            // its removal is pending still shows the progress indicator.
            if(((ICard) item).isRemoving) {
                holder.closeButton.setVisibility(View.INVISIBLE);
                holder.closeProgress.setVisibility(View.VISIBLE);
            } else {
                holder.closeButton.setVisibility(View.VISIBLE);
                holder.closeProgress.setVisibility(View.INVISIBLE);
            }
            
            ICard iCard = (ICard) item;
            holder.nameView.setText(iCard.card_name);
            // Only a Novel with a non-empty author shows a byline, prefixed with "-". INVISIBLE
            // keeps the space the byline would take.
            if (iCard instanceof Novel) {
                if (!TextUtils.isEmpty(((Novel) iCard).author)) {
                    holder.authorView.setText("-" + ((Novel) iCard).author);
                    holder.authorView.setVisibility(View.VISIBLE);
                } else {
                    holder.authorView.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.authorView.setVisibility(View.INVISIBLE);
            }
            
            // A new listener is attached on each bind, so it always refers to the item and holder
            // shown now.
            holder.closeButton.setOnClickListener(new CardRemoveClickListener(this, item, holder));
        } else if (item instanceof String) {
            ClassViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.icard_class_manager_item, null);
                holder = new ClassViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.icard_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ClassViewHolder) convertView.getTag();
            }
            String name = (String) item;
            holder.nameView.setText(name);
        }
        return convertView;
    }

    /**
     * Sends a SHOW operation for the Card at this index. Header and ICard rows are ignored.
     */
    final void showCard(int index) {
        Object item = this.items.get(index);
        if (item != null && item instanceof Card) {
            Card card = (Card) item;
            CardManager.getInstance().sendCardOp(card, CardOpType.SHOW);
        }
    }

    /**
     * Sends a DISMISSED operation for a Card row, then records a stats event for it.
     */
    final void dismissCard(int index) {
        Object item = this.items.get(index);
        if (item instanceof Card) {
            Card card = (Card) item;
            CardManager.getInstance().sendCardOp(card, CardOpType.DISMISSED);
            reportDismissReason(card);
        }
    }
    
    /**
     * Maps a card's server type to a stats label. A server type that isn't listed sends no event.
     */
    private void reportDismissReason(Card item) {
        String cardType = item.getServerType();
        if(TextUtils.equals(cardType, "meinv")) {
            StatsReportHelper.onEventWithLabel(inflater.getContext(), "View_CardManager", "不展现美女卡片");
        } else if(TextUtils.equals(cardType, "youmoduanzi")) {
            StatsReportHelper.onEventWithLabel(inflater.getContext(), "View_CardManager", "不展现笑话卡片");
        } else if(TextUtils.equals(cardType, "haodongxi")) {
            StatsReportHelper.onEventWithLabel(inflater.getContext(), "View_CardManager", "不展现购物卡片");
        } else if(TextUtils.equals(cardType, "news")) {
            StatsReportHelper.onEventWithLabel(inflater.getContext(), "View_CardManager", "不展现新闻头条卡片");
        } else if(TextUtils.equals(cardType, "svids")) {
            StatsReportHelper.onEventWithLabel(inflater.getContext(), "View_CardManager", "不展现短视频卡片");
        } else if(TextUtils.equals(cardType, "tianqi")){
            StatsReportHelper.onEventWithLabel(inflater.getContext(), "View_CardManager", "不展现天气卡片");
        }
    }
}
