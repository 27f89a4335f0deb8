/*
 * Keeps a list of chat groups, each keyed by member IDs and tags, and sends lookups and updates
 * for single chats through it. addChat puts a chat into the first group whose members and tags
 * cover the chat's own, or else starts a new group. Direct chats have their tags cleared first, so
 * only members count for them. Read state and latest message are changed in place on the Chat that
 * getChat finds.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import android.text.TextUtils;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Predicate;
import com.pelvilin.android.util.guava.ComparisonChain;
import com.pelvilin.android.util.guava.Lists;
import com.pelvilin.android.util.guava.MoreObjects;
import com.pelvilin.android.util.guava.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatList extends WebSocketMessage {

  /**
   * True for a group with at least one member and at least one chat that has not ended.
   */
  private static final Predicate<GroupedChat> OPENCHATS_PREDICATE =
      groupedChat -> groupedChat.group.size() > 0 && groupedChat.hasOpenChats();
  /**
   * Matches groups with exactly one member ID.
   */
  private static final Predicate<GroupedChat> UNCLAIMED_PREDICATE =
      groupedChat -> groupedChat.group.size() == 1;

  public List<GroupedChat> groupedChats = new ArrayList<>();

  /**
   * Walks every group in list order and returns the first chat whose chatId equals the argument,
   * null-safe; an empty Optional when none matches.
   */
  public Optional<Chat> getChat(String chatId) {
    return Stream.of(groupedChats)
        .flatMap(input -> Stream.of(input.chats))
        .filter(chat -> MoreObjects.equal(chat.chatId, chatId))
        .findFirst();
  }

  public Iterable<GroupedChat> getUnClaimedGroup() {
    return Stream.of(groupedChats)
        .filter(UNCLAIMED_PREDICATE)
        .collect(Collectors.toList());
  }

  public boolean hasOpenSupportChats() {
    return Stream.of(groupedChats)
        .anyMatch(chat -> chat.isSupportChat() && chat.hasOpenChats());
  }

  /**
   * This and the two setters below do nothing when no chat has the ID; otherwise they change the
   * Chat held inside its group.
   */
  public void setChatRead(String chatId) {
    Optional<Chat> chat = getChat(chatId);
    if (chat.isPresent()) {
      chat.get().read = true;
    }
  }

  public void setChatUnRead(String chatId) {
    Optional<Chat> chat = getChat(chatId);
    if (chat.isPresent()) {
      chat.get().read = false;
    }
  }

  public void setLatestMessage(String chatId, ChatMessage message) {
    Optional<Chat> chat = getChat(chatId);
    if (chat.isPresent()) {
      chat.get().latestMessage = message;
    }
  }

  public void addChat(Chat chat) {
    Optional<GroupedChat> existingGroup = getExistingGroup(chat);

    if (existingGroup.isPresent()) {
      existingGroup.get().chats.add(chat);
    } else {
      // The member list is copied, so the new group does not share the chat's list.
      List<String> group = new ArrayList<>(chat.getGroup());
      List<String> tags = chat.getTags();
      if (chat.chatType.equals(Chat.CHAT_TYPE_DIRECT)) {
        tags.clear();
      }
      groupedChats.add(new GroupedChat(group, Lists.newArrayList(chat), tags));
    }
  }

  /**
   * A group matches when its tags contain all the chat's tags and its members contain all the
   * chat's members. For example, a chat with members [a, b] and tags [x] joins a group with
   * members [a, b, c] and tags [x, y]. The first match in list order wins.
   */
  private Optional<GroupedChat> getExistingGroup(Chat chat) {
    Collection<String> group = chat.getGroup();
    Collection<String> tags = chat.getTags();
    if (chat.chatType.equals(Chat.CHAT_TYPE_DIRECT)) {
      tags.clear();
    }
    return Stream.of(groupedChats)
        .filter(groupedChat -> groupedChat.tags.containsAll(tags))
        .filter(groupedChat -> groupedChat.group.containsAll(group))
        .findFirst();
  }

  public static class GroupedChat {

    public List<String> group = new ArrayList<>();
    public List<Chat> chats = new ArrayList<>();
    public List<String> tags = new ArrayList<>();

    public GroupedChat(List<String> group, List<Chat> chats, List<String> tags) {
      this.group = group;
      this.chats = chats;
      this.tags = tags;
    }

    /**
     * Equality and hash code use group and chats only, so groups that differ only in tags are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (o == null || getClass() != o.getClass()) {
        return false;
      }
      GroupedChat that = (GroupedChat) o;
      return MoreObjects.equal(group, that.group) && MoreObjects.equal(chats, that.chats);
    }

    @Override
    public int hashCode() {
      return MoreObjects.hashCode(group, chats);
    }

    public boolean isSupportChat() {
      return Stream.of(chats)
          .filter(input -> input.chatType.contains(Chat.CHAT_TYPE_SUPPORT))
          .findFirst().isPresent();
    }

    public boolean hasUnreadMessages() {
      return Stream.of(chats)
          .filter(input -> !input.read)
          .findFirst().isPresent();
    }

    public ChatMessage getLatestMessage() {
      return getLatestChat().latestMessage;
    }

    /**
     * Returns the last chat after an ascending sort by creation time; getLast throws when chats is
     * empty.
     */
    public Chat getLatestChat() {
      return Lists.newLinkedList(getOrderedList()).getLast();
    }

    public List<Chat> getOrderedList() {
      return Stream.of(chats)
          .sorted((lhs, rhs) -> ComparisonChain.start()
              .compare(lhs.getCreated(), rhs.getCreated())
              .result())
          .collect(Collectors.toList());
    }

    public Optional<ChatMember> getDoctor() {
      return Stream.of(getOpenedChat().membersData)
          .filter(input -> TextUtils.equals(input.userType, "doctor"))
          .findFirst();
    }

    public Optional<String> getPatientId() {
      return Stream.of(getOpenedChat().membersData)
          .filter(input -> TextUtils.equals(input.userType, "patient"))
          .findFirst()
          .map(value -> Strings.isNullOrEmpty(value.linkedPatientId) ? value.id : value.linkedPatientId);
    }

    /**
     * Returns the last chat in list order, not creation order, or a new empty Chat when there are
     * none; getDoctor and getPatientId read their members from it.
     */
    public Chat getOpenedChat() {
      return Stream.of(chats)
          .reduce((value1, value2) -> value2)
          .orElse(new Chat());
    }

    public boolean hasOpenChats() {
      return Stream.of(chats).anyMatch(chat -> !chat.ended);
    }
  }
}
