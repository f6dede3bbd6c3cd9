/*
 * Maps a CardTemplate to the object that displays it. createSimpleCard wraps any non-null template
 * in a CardWrapper. createTemplateCard picks a concrete card view from the template's type and
 * then from its card_name, id or opType. The type 2 ids and type 3 opType strings match the values
 * CardDataParser.buildCardsJson uses to group hits into sections.
 */
package com.uc.searchbox.card;

import android.app.Activity;
import android.text.TextUtils;

import com.uc.searchbox.card.nba.BannerCard;
import com.uc.searchbox.card.nba.BeautyCard;
import com.uc.searchbox.card.nba.DoubleElevenCard;
import com.uc.searchbox.card.nba.HotSearchCard;
import com.uc.searchbox.card.nba.JokeCard;
import com.uc.searchbox.card.nba.MainSearchCard;
import com.uc.searchbox.card.nba.ManagerCard;
import com.uc.searchbox.card.nba.MolestCardView;
import com.uc.searchbox.card.nba.NBATeamCard;
import com.uc.searchbox.card.nba.NbaStarCard;
import com.uc.searchbox.card.nba.NewsCardController;
import com.uc.searchbox.card.nba.NovelCardController;
import com.uc.searchbox.card.nba.OperationBigPicCardController;
import com.uc.searchbox.card.nba.OperationNoPicCardController;
import com.uc.searchbox.card.nba.OperationSmallPicCardController;
import com.uc.searchbox.card.nba.SearchEntranceCard;
import com.uc.searchbox.card.nba.SoapOperaCard;
import com.uc.searchbox.card.nba.StarCard;
import com.uc.searchbox.card.nba.VideoCard;
import com.uc.searchbox.card.nba.WeatherCard;
import com.uc.searchbox.engine.dto.card.CardTemplate;

/**
 * card creation factory
 */
public class CardFactory {

    /**
     * Only the template is checked; the activity is passed on to CardWrapper even when it is null.
     */
    public static CardItem createSimpleCard(CardTemplate template, Activity activity) {
        if (template == null) {
            return null;
        }
        return new CardWrapper(template, activity);
    }

    /**
     * Returns null for a null template or activity, and also for any type and key pair not listed
     * below, so callers must handle null.
     */
    public static CardBinder createTemplateCard(CardTemplate template, Activity activity) {
        if (template == null || activity == null) {
            return null;
        }

        AbstractCardView cardView = null;
        // Type 1 cards are chosen by card_name; TextUtils.equals is null-safe, so a null card_name
        // matches nothing and the result is null.
        if (1 == template.type) {
            if (TextUtils.equals("header", template.card_name)) {
                cardView = new MainSearchCard(template, activity);
            } else if (TextUtils.equals("search_entrance", template.card_name)) {
                cardView = new SearchEntranceCard(template, activity);
            } else if (TextUtils.equals("banner", template.card_name)) {
                cardView = new BannerCard(template, activity);
            } else if (TextUtils.equals("haodongxi", template.card_name)) {
                cardView = new DoubleElevenCard(template, activity);
            } else if (TextUtils.equals("hotq", template.card_name)) {
                cardView = new HotSearchCard(template, activity);
            } else if (TextUtils.equals("youmoduanzi", template.card_name)) {
                cardView = new JokeCard(template, activity);
            } else if (TextUtils.equals("meinv", template.card_name)) {
                cardView = new BeautyCard(template, activity);
            } else if (TextUtils.equals("card_manager", template.card_name)) {
                cardView = new ManagerCard(template, activity);
            } else if (TextUtils.equals("svids", template.card_name)) {
                cardView = new VideoCard(template, activity);
            } else if (TextUtils.equals("news", template.card_name)) {
                cardView = new NewsCardController(template, activity);
            } else if (TextUtils.equals("tianqi", template.card_name)) {
                cardView = new WeatherCard(template, activity);
            } else if (TextUtils.equals("molest", template.card_name)) {
                cardView = new MolestCardView(template, activity);
            }
        } else if (2 == template.type) {
            // These ids are the same ones buildCardsJson maps to the nbaTeam, nbaStar, novel,
            // soapOpera and star sections.
            if (500006 == template.id) {//nba team card
                cardView = new NBATeamCard(template, activity);
            } else if (500005 == template.id) {//nba star card
                cardView = new NbaStarCard(template, activity);
            } else if (500004 == template.id) {//Best novel card
                cardView = new NovelCardController(template, activity);
            } else if (500003 == template.id) {//Best soap opera card
                cardView = new SoapOperaCard(template, activity);
            } else if (500001 == template.id) {//Star information card
                cardView = new StarCard(template, activity);
            }
        } else if (3 == template.type) {
            // Calling equals on the literal means a null opType matches no branch instead of
            // throwing.
            if ("onlyText".equals(template.opType)) {//Operation card with no picture
                cardView = new OperationNoPicCardController(template, activity);
            } else if ("withLittlePic".equals(template.opType)) {//Operation card with little picture
                cardView = new OperationSmallPicCardController(template, activity);
            } else if ("withBigPic".equals(template.opType)) {//Operation card with big picture
                cardView = new OperationBigPicCardController(template, activity);
            }
        }
        // The AbstractCardView is returned as a CardBinder, and it is still null when no branch
        // matched.
        return cardView;
    }
}
