/*
 * Holds a list of cards and passes host lifecycle, result and refresh events to each card in the
 * order the cards were added. A card joins through addCard, which stores it and then calls its
 * attach with this view's context and the view itself. The class is abstract, so subclasses must
 * supply onLayout, and they do their own setup in init, which every constructor runs right after
 * the superclass constructor. Layout params are built by overridable create and copy methods that
 * return the nested MarginLayoutParams subclass. checkLayoutParams accepts only that subclass, so
 * any other params a child brings are converted by generateLayoutParams.
 */
package com.uc.searchbox.main.card;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsBaseCardViewFlow extends ViewGroup {
    /**
     * Cards in insertion order, which sets the order every loop below walks; addCard never stores
     * null, but each loop still checks for it.
     */
    private List<CardView> cards = new ArrayList<>();

    // Called from every constructor.
    protected abstract void init();

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return copyLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for plain params makes ViewGroup rebuild them through
        // generateLayoutParams(p), which copies the width and height into this class's
        // LayoutParams.
        return (p instanceof LayoutParams);
    }

    public AbsBaseCardViewFlow(Context context) {
        super(context);
        // Field initializers have already run at this point, so init can safely use cards.
        init();
    }


    public AbsBaseCardViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AbsBaseCardViewFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AbsBaseCardViewFlow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * A null card is ignored; the same card added twice is stored and attached twice, so it then
     * gets every event twice.
     */
    public void addCard(CardView card) {
        if (card != null) {
            cards.add(card);
            card.attach(getContext(), this);
        }
    }

    public void onResume() {
        for (CardView card : cards) {
            if (card != null) {
                card.onResume();
            }
        }

    }

    public void onPause() {
        for (CardView card : cards) {
            if (card != null) {
                card.onPause();
            }
        }
    }

    /**
     * Each card's controller is released after the card's own onDestroy; the list is not cleared,
     * so later calls still reach the destroyed cards.
     */
    public void onDestroy() {
        for (CardView card : cards) {
            if (card != null) {
                card.onDestroy();
                if (card.getController() != null) {
                    card.getController().release();
                }
            }
        }
    }

    public void onActivityCreated(Activity activity) {
        for (CardView card : cards) {
            if (card != null) {
                card.onActivityCreated(activity);
            }
        }
    }

    public void onActivityDestroyed(Activity activity) {
        for (CardView card : cards) {
            if (card != null) {
                card.onActivityDestroyed(activity);
            }
        }
    }

    public void onNewIntent(Intent intent) {
        for (CardView card : cards) {
            if (card != null) {
                card.onNewIntent(intent);
            }
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (CardView card : cards) {
            if (card != null) {
                card.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    /**
     * Only cards of type HEADER are refreshed; every other card is skipped.
     */
    public void refreshHeader() {
        for (CardView card : cards) {
            if (card != null  && card.getCardType() == CardManager.CardViewType.HEADER) {
                card.refreshHeader();
            }
        }
    }

    public void refreshCards() {
        for (CardView card : cards) {
            if (card != null) {
                card.refresh();
            }
        }
    }

    public void loadCards() {
        for (CardView card : cards) {
            if (card != null) {
                card.load();
            }
        }
    }

    /**
     * Returns the first card of the given type in insertion order, or null when none matches.
     */
    public CardView findCard(CardManager.CardViewType cardType) {
        CardView target = null;
        for (CardView card : cards) {
            if (card != null && card.getCardType() == cardType) {
                target = card;
                break;
            }
        }
        return target;
    }

    public LayoutParams createLayoutParams(AttributeSet attr) {
        return new LayoutParams(getContext(), attr);
    }

    protected LayoutParams createDefaultLayoutParams() {
        // Children without params fill the width and wrap their content in height.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams copyLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
