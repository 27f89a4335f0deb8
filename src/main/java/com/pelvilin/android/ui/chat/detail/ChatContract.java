/*
 * Sets out what the chat detail screen must do for its presenter: add messages and remove them by
 * id, start and end a chat, show the identification and chat-start dialogs, fill in messages and
 * participant ids, and mark itself unavailable. The presenter adds nothing to its base interface.
 */
package com.pelvilin.android.ui.chat.detail;

import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

public interface ChatContract {

	interface View extends BaseFragInterface<ChatPresenter> {

		void addChatMessage(ChatMessage chatMessage);

		void removeChatMessage(String messageId);

		void startChat();

		void endChat();

		void showIdentificationDialog();

		void showStartChatDialog(Chat chat);

		void setInputTextText(String text);

		void startNewChat(Chat chat);

		void setForceApproval();

		BaseActivity getActivityContext();

		void populateChatMessages(Chat chat, String doctorID);

		void populateFields(String doctorID, String patientID);

		void setNotAvailable();
	}

	interface Presenter extends BasePresenterInterface {

	}
}
