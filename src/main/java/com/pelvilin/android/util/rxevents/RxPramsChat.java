/*
 * Chat payload for RxEvent. The four-argument constructor splits a chat list by each chat's ended
 * flag. The last chat that has not ended becomes the current chat, and a supplied new chat is used
 * when there is none. All ended chats become the closed list. The payload also carries chat info
 * text, a price, a treatment item and a support-tag flag set after construction.
 */
package com.pelvilin.android.util.rxevents;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;

import java.util.ArrayList;
import java.util.List;

import org.joda.money.Money;

public class RxPramsChat extends RxPrams {
    boolean supportTag = false;
    Chat chat;
    TreatmentItem treatmentItem;
    List<Chat> closedChats;
    String chatInfo;
    Money price;

    /**
     * Leaves chat and closedChats null, unlike the single-chat constructor, which starts an empty
     * closed list.
     */
    public RxPramsChat() {
    }

    public RxPramsChat(final Chat chat) {
        this.chat = chat;
        closedChats = new ArrayList<>();
    }

    /**
     * Example: chats [A ended, B open, C open] gives chat = C and closedChats = [A]. With no open
     * chat, chat is newChat, which may itself be null.
     */
    public RxPramsChat(final String chatInfo, final List<Chat> chats, Chat newChat, Money price) {
        this.chatInfo = chatInfo;
        this.price = price;
        this.chat = getOpenChat(chats, newChat);
        this.closedChats = getClosedChats(chats);
    }


    public boolean isSupportTag() {
        return supportTag;
    }

    public void setSupportTag(boolean supportTag) {
        this.supportTag = supportTag;
    }

    public TreatmentItem getTreatmentItem() {
        return treatmentItem;
    }

    public void setTreatmentItem(TreatmentItem treatmentItem) {
        this.treatmentItem = treatmentItem;
    }

    private Chat getOpenChat(List<Chat> chats, Chat newChat) {
        // The filter keeps list order, and the reducer always returns its second argument, so the
        // result is the last open chat. An empty stream gives an empty Optional, and orElse then
        // substitutes newChat.
        return Stream.of(chats)
                .filter(new ChatEnded(false))
                .reduce((first, second) -> second)
                .orElse(newChat);
    }

    private List<Chat> getClosedChats(List<Chat> chats) {
        // Returns a new list of the ended chats in their original order.
        return Stream.of(chats).filter(new ChatEnded(true)).collect(Collectors.toList());
    }

    public List<Chat> getClosedChats() {
        return closedChats;
    }

    public Chat getChat() {
        return chat;
    }

    public String getChatInfo() {
        return chatInfo;
    }

    public void setChatInfo(final String chatInfo) {
        this.chatInfo = chatInfo;
    }

    private class ChatEnded implements Predicate<Chat> {
        private boolean ended;

        public ChatEnded(final boolean isEnded) {
            this.ended = isEnded;
        }

        @Override
        public boolean test(Chat chat) {
            // Compares the chat's public ended field with the wanted state, so one class serves
            // both the open filter and the ended filter.
            return chat.ended == ended;
        }
    }

}
