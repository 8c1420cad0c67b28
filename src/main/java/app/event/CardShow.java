/*
 * Builds the card_show event using the same three string keys as card_click; each setter writes to
 * the inherited params and returns this.
 */
package app.event;

import android.os.Bundle;

/**
 * key: card_show -> 卡片展现量
 * card_id: 卡片的id
 * source：触发来源
 * card_name：卡片名字
 */
public class CardShow extends BaseEvent {
    public CardShow() {
        super("card_show", new Bundle());
    }

    public CardShow setCardId(String cardId) {
        params.putString("card_id", cardId);
        return this;
    }

    public CardShow setSource(String source) {
        params.putString("source", source);
        return this;
    }

    public CardShow setCardName(String cardName) {
        params.putString("card_name", cardName);
        return this;
    }
}
