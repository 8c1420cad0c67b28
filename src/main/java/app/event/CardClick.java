/*
 * Builds the card_click event with a fresh Bundle; setters for card id, source and card name each
 * store a string in the inherited params and return this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: card_click -> 卡片被点击
 * card_id: 卡片的id
 * source：触发来源
 * card_name：卡片名字
 */
public class CardClick extends BaseEvent {
    public CardClick() {
        super("card_click", new Bundle());
    }

    public CardClick setCardId(String cardId) {
        params.putString("card_id", cardId);
        return this;
    }

    public CardClick setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public CardClick setCardName(String cardName) {
        params.putString("card_name", cardName);
        return this;
    }
}
