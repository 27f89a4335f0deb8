/*
 * Mutable chat model extending WebSocketMessage, with public fields for members, messages,
 * pricing, tags and metadata. getPrice converts each Pricing's Price to Money and sums the
 * results. getGroup maps members to ids, and getDoctor and getPatient pick members by userType.
 * getTags and hasTag treat a null tag list as empty. equals and hashCode rest on chatId alone.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Predicate;
import com.pelvilin.android.api.pelvilin.model.Price;
import com.pelvilin.android.util.guava.Lists;
import com.pelvilin.android.util.guava.MoreObjects;
import com.pelvilin.android.util.guava.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.joda.money.CurrencyUnit;
import org.joda.money.Money;
import org.joda.time.DateTime;

public class Chat extends WebSocketMessage {
    public List<Pricing> pricing = new ArrayList<Pricing>();

    public static class Pricing {
        public Pricing(Price price, String priceType) {
            this.price = price;
            this.priceType = priceType;
        }

        public Pricing() {

        }

        public Price price;
        public String priceType;
    }

    public List<ChatMember> membersData = new ArrayList<ChatMember>();
    public List<ChatMessage> messages = new ArrayList<ChatMessage>();
    public boolean ended;

    public String chatId;
    public ChatMessage latestMessage;
    public boolean read;
    public String chatType = "";
    public List<String> tags = new ArrayList<String>();
    public String treatmentItem;
    public DateTime created;

    public Chat() {
    }

    /**
     * Builds a one-message chat from an incoming message. membersData is the message's own members
     * list rather than a copy, so later changes to either list show in both.
     */
    public Chat(ChatMessage chatMessage) {
        chatId = chatMessage.chatId;
        membersData = chatMessage.members;
        latestMessage = chatMessage;
        messages = Lists.newArrayList(chatMessage);
    }

    public DateTime getCreated() {
        // A null created yields the current time, so each call can return a different value until
        // created is set.
        return MoreObjects.firstNonNull(created, DateTime.now());
    }

    public static String CHAT_TYPE_SUPPORT = "support";
    public static String CHAT_TYPE_DIRECT = "direct";

    public boolean exists() {
        return true;
    }

    private Iterable<Money> transformPricing(Iterable<Pricing> pricings) {
        return Stream.of(pricings)
                .map(new Function<Pricing, Money>() {
                    @Override
                    public Money apply(Pricing input) {
                        return input.price.getMoney();
                    }
                })
                .collect(Collectors.<Money>toList());
    }

    // Sums all prices; falls back to zero euros when there are none.
    private Money getTotalMoney(Iterable<Money> prices) {
        // Starting from the first element rather than a zero keeps the sum in that element's
        // currency. plus throws if a later entry's currency differs.
        Money result;
        Iterator<Money> iterator = prices.iterator();
        if (iterator.hasNext()) {
            result = iterator.next();

            while (iterator.hasNext()) {
                result = result.plus(iterator.next());
            }
        } else {
            result = Money.zero(CurrencyUnit.EUR);
        }
        return result;
    }

    public Optional<String> getTreatmentItem() {
        return Optional.ofNullable(treatmentItem);
    }

    public Price getPrice() {
        // For pricing entries of 10.00 EUR and 2.50 EUR this sums to 12.50 EUR and returns
        // Price(1250, "EUR"). An empty pricing list yields a zero EUR price.
        return Price.create(getTotalMoney(transformPricing(pricing)));
    }

    // A member's linked patient id takes precedence over its own id.
    public Collection<String> getGroup() {
        return Stream.of(membersData)
                .map(new Function<ChatMember, String>() {
                    @Override
                    public String apply(ChatMember input) {
                        // Output order follows membersData and duplicates are kept, so two members
                        // linked to the same patient give that id twice.
                        return Strings.isNullOrEmpty(input.linkedPatientId) ? input.id : input.linkedPatientId;
                    }
                })
                .collect(Collectors.<String>toList());
    }

    public Optional<ChatMember> getDoctor() {
        // Returns the first member whose userType is "doctor", or an empty Optional when none
        // matches; any later doctors are ignored.
        return Stream.of(membersData)
                .filter(new Predicate<ChatMember>() {
                    @Override
                    public boolean test(ChatMember member) {
                        return Strings.equals(member.userType, "doctor");
                    }
                })
                .findFirst();
    }

    public Optional<ChatMember> getPatient() {
        return Stream.of(membersData)
                .filter(new Predicate<ChatMember>() {
                    @Override
                    public boolean test(ChatMember member) {
                        return Strings.equals(member.userType, "patient");
                    }
                })
                .findFirst();
    }

    public List<String> getTags() {
        // Substitutes an empty list when tags has been set to null.
        return MoreObjects.firstNonNull(tags, Collections.<String>emptyList());
    }

    @Override
    public String toString() {
        return "Chat{" +
                "membersData=" + TextUtils.join(", ", membersData) + ", chatId='" + chatId + '\'' + ", latestMessage=" + latestMessage + ", ended=" + ended +
                ", tags=" + TextUtils.join(", ", getTags()) +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Chat chat = (Chat) o;
        // Two chats with the same chatId are equal whatever their members, messages or flags, so a
        // refreshed copy of a chat equals the stale one.
        return MoreObjects.equal(chatId, chat.chatId);
    }

    @Override
    public int hashCode() {
        // Hashes only chatId to stay consistent with equals.
        return MoreObjects.hashCode(chatId);
    }

    public Boolean hasTag(String tag) {
        // Goes through getTags, so a null tag list answers false instead of failing.
        return getTags().contains(tag);
    }
}
