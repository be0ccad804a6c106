/*
 * Runs a matching exercise in which the user pairs term cards with definition cards by tapping
 * views. Each slot holds one term as primary and one definition as secondary, and it tints both
 * cards with its own color. bindCard ties a card to a view and routes that view's clicks to
 * onClick, which places, moves or clears cards. isAllMatched reports when every slot holds a pair.
 */
package com.selvario.client.android.app.common.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.selvario.client.android.app.common.AppResources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TermMatchingController implements View.OnClickListener {

    private static final int[] selectionColors = {
            AppResources.Colors.chll_termsdefs_sel1,
            AppResources.Colors.chll_termsdefs_sel2,
            AppResources.Colors.chll_termsdefs_sel3,
            AppResources.Colors.chll_termsdefs_sel4,
            AppResources.Colors.chll_termsdefs_sel5,
            AppResources.Colors.chll_termsdefs_sel6
    };
    private List<CardSlot> cards = null;
    private CardSlot selectedSlot = null;

    /**
     * n is the number of slots. The six colors are shuffled and reused cyclically, so with n = 8
     * the seventh and eighth slots repeat the first two colors. The slots are then shuffled again,
     * which changes which free slot a new card lands in.
     */
    public TermMatchingController(Context context, int n) {
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < selectionColors.length; i++) {
            colors.add(selectionColors[i]);
        }
        Collections.shuffle(colors);
        cards = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            cards.add(new CardSlot(context, colors.get(i % colors.size())));
        }
        Collections.shuffle(cards);
    }

    public List<CardSlot> getCards() {
        return cards;
    }

    public boolean isAllMatched() {
        boolean allMatched = true;
        // Stops at the first slot that lacks a card; with zero slots the result is true.
        for (CardSlot card : cards) {
            allMatched = card.isFull();
            if (!allMatched) {
                break;
            }
        }
        return allMatched;
    }

    public void bindCard(MatchCard card, View view) {
        card.setView(view);
        // bindCard must run before the view is clicked, because onClick reads the card back from
        // the view tag that setView sets.
        view.setOnClickListener(this);
        card.resetBackgroundColor();
    }

    @Override
    public void onClick(View v) {
        MatchCard card = (MatchCard) v.getTag();

        // With nothing selected, a loose card goes into the first free slot and that slot becomes
        // selected. Tapping a card that is already placed empties its slot instead.
        if (selectedSlot == null) {
            if (card.getSlot() == null) {
                CardSlot freeSlot = findFreeSlot();
                if (freeSlot != null) {
                    freeSlot.placeCard(card);
                    selectedSlot = freeSlot;
                }
            } else {
                CardSlot slot = (CardSlot) card.getSlot();
                slot.setPrimary(null);
                slot.setSecondary(null);
                selectedSlot = null;
            }
        } else {
            // A selected slot accepts the kind of card it still lacks: a definition once its term
            // is in, or a term while it has none. The card is first pulled from any old slot, and
            // that slot is emptied completely.
            if ((selectedSlot.getPrimary() != null && !card.isTerm())
                    || (selectedSlot.getPrimary() == null && card.isTerm())) {
                if (card.getSlot() != null) {
                    CardSlot slot = (CardSlot) card.getSlot();
                    slot.setPrimary(null);
                    slot.setSecondary(null);
                }
                selectedSlot.placeCard(card);
                selectedSlot = null;
            } else {
                // Any other tap, such as a second term or the same term again, cancels the
                // selection and returns the slot's cards to their default colors.
                selectedSlot.setPrimary(null);
                selectedSlot.setSecondary(null);
                selectedSlot = null;
            }

        }
    }

    private CardSlot findFreeSlot() {
        for (CardSlot slot : cards) {
            if (slot.isEmpty()) {
                return slot;
            }
        }
        return null;
    }

    public static class CardSlot<T> {
        private MatchCard<T> primary;
        private MatchCard<T> secondary;

        private Context context;
        private int color;

        public CardSlot(Context context, int color) {
            this.context = context;
            // Stores the resolved color value, not the resource id that was passed in.
            this.color = context.getResources().getColor(color);
        }

        public MatchCard<T> getPrimary() {
            return primary;
        }

        public void setPrimary(MatchCard<T> newCard) {
            // The replaced card loses its slot link and its tint before the new card is linked and
            // tinted. This keeps each card's slot pointer in step with the slot.
            if (primary != null) {
                clearCard(primary);
            }
            primary = newCard;
            if (primary != null) {
                highlightCard(primary);
            }
        }

        public MatchCard<T> getSecondary() {
            return secondary;
        }

        public void setSecondary(MatchCard<T> newCard) {
            if (secondary != null) {
                clearCard(secondary);
            }
            secondary = newCard;
            if (secondary != null) {
                highlightCard(secondary);
            }
        }

        public boolean isFull() {
            return primary != null && secondary != null;
        }

        public void placeCard(MatchCard<T> card) {
            // Terms always go to primary and definitions to secondary, replacing whatever card was
            // there.
            if (card.isTerm()) {
                setPrimary(card);
            } else {
                setSecondary(card);
            }
        }

        public boolean isEmpty() {
            return primary == null && secondary == null;
        }

        private void highlightCard(MatchCard<T> card) {
            card.setSlot(this);
            card.setBackgroundColor(color);
        }

        private void clearCard(MatchCard<T> card) {
            card.setSlot(null);
            card.resetBackgroundColor();
        }
    }

    public static class MatchCard<T> {
        protected int defaultColor = Color.WHITE;
        private T value;
        private boolean term = true;
        private View view;
        private CardSlot slot = null;

        /**
         * The unselected color depends on whether the card is a term or a definition.
         */
        protected MatchCard(Context context, T value, boolean term) {
            this.value = value;
            this.term = term;
            if (term) {
                defaultColor = context.getResources().getColor(AppResources.Colors.chll_termsdefs_term_nosel);
            } else {
                defaultColor = context.getResources().getColor(AppResources.Colors.chll_termsdefs_definition_nosel);
            }
        }

        public T getValue() {
            return value;
        }

        public boolean isTerm() {
            return term;
        }

        public View getView() {
            return view;
        }

        public void setView(View view) {
            this.view = view;
            // Storing the card as the view's tag is how onClick finds it.
            this.view.setTag(this);
        }

        public CardSlot getSlot() {
            return slot;
        }

        public void setSlot(CardSlot slot) {
            this.slot = slot;
        }

        public void setBackgroundColor(int color) {
            getView().setBackgroundColor(color);
        }

        public void resetBackgroundColor() {
            getView().setBackgroundColor(defaultColor);
        }
    }
}
