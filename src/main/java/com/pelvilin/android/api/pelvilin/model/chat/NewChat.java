/*
 * Builds a chat that does not exist yet, with one doctor. It gets the id "INIT", the current time,
 * the doctor as its only member with the role "doctor", the doctor's chat price, and an initial
 * message linked back to this chat.
 */
package com.pelvilin.android.api.pelvilin.model.chat;

import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.util.guava.Lists;

import org.joda.time.DateTime;

public class NewChat extends Chat {
    public NewChat(Doctor doctor, String initialMessage) {
        this.chatId = "INIT";
        this.created = new DateTime();
        this.membersData = Lists.newArrayList(new ChatMember(doctor.uid(), "doctor"));
        this.pricing = Lists.newArrayList(new Pricing(doctor.pricing().chatPrice(), "Chat"));

        ChatMessage chatMessageInit = new ChatMessageInit(initialMessage, this);
        this.messages = Lists.newArrayList(chatMessageInit);
    }

    @Override
    public boolean exists() {
        return false;
    }
}
