/*
 * Runs the chat detail screen. start() reads the doctor id, subscribes to socket messages and
 * session events, then fills the view either with the current chat's messages or, for a chat not
 * yet created, with the latest non-support closed chat. Outgoing text goes over the bus for an
 * existing chat, or otherwise starts a claimable, support or direct chat. Socket ChatMessages are
 * dispatched by action and mostly applied only when their chatId matches the current chat. The
 * chat field is replaced when a matching STARTCHAT arrives, and doctorID is overwritten whenever a
 * checked chat response comes in.
 */
package com.pelvilin.android.ui.chat.detail;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMember;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessageDoctorStub;
import com.pelvilin.android.api.pelvilin.model.chat.ClaimableChat;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketMessage;
import com.pelvilin.android.api.pelvilin.model.chat.WebSocketMessageAction;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.auth.AuthUtil;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.image.BitmapResizer;
import com.pelvilin.android.util.networking.RetryWithDelay;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.ui.ColorUtil;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ChatPresenter extends BasePresenter<ChatContract.View> implements ChatContract.Presenter {

	/**
	 * The first element is treated as the latest closed chat, both for showing the previous
	 * conversation and for resolving the linked account.
	 */
	private final List<Chat> closedChats;
	private final TreatmentItem treatmentItem;
	/**
	 * Empty string when there is no doctor, which routes the screen to the stub message and stops
	 * direct chats from being started.
	 */
	private String doctorID;
	private String chatInfo = "";
	/**
	 * Support mode skips the identification and strong-auth checks and the account theming, and
	 * takes the patient id from the session patient.
	 */
	private boolean isSupportTag = false;
	/**
	 * Not final: startChat swaps in a chat built from a STARTCHAT socket message, after which
	 * isForThisChat compares against that chat's id.
	 */
	private Chat chat;

	public ChatPresenter(final ChatContract.View view, final Chat chat, final String chatInfo, final List<Chat> closedChats, final boolean isSupportTag, final TreatmentItem treatmentItem) {
		super(view);
		this.closedChats = closedChats;
		this.chat = chat;
		this.treatmentItem = treatmentItem;
		this.chatInfo = chatInfo;
		this.isSupportTag = isSupportTag;
		view.setPresenter(this);
	}

	@Override
	public void start() {
		// doctorID must be set before populateFields and initNewChatState read it. Both
		// subscriptions are registered before loading, so socket messages arriving during the load
		// are handled.
		initDoctorID();
		subscribeSocketResponse();
		subscribeEvents();
		view.populateFields(doctorID, getPatientId(chat));
		loadExistingChatMessages();
		initNewChatState();
	}

	public LayoutInflater getThemedLayoutInflater(LayoutInflater inflater, Activity activity) {
		// Support chats keep the plain inflater; other chats are themed for the selected linked
		// account.
		return !isSupportTag ? ColorUtil.getThemedInflater(inflater, activity, userSession.getSelectedLinkedAccount()) : inflater;
	}

	public void approveChat() {
		// Checks run in order: identification (not needed for support), then support starts at
		// once, then strong auth may be demanded. The auth result returns as
		// AUTH_PATIENT_CHAT_RESPONSE_OK in handleEvent, which opens the same start dialog.
		if (!userSession.isIdentificationComplete() && !isSupportTag) {
			view.showIdentificationDialog();
		} else {
			if (isSupportTag) {
				view.startChat();
			} else {
				if (AuthUtil.needsToAuth(userSession.getPatient()) && !userSession.isUserStronglyAuthentificated()) {
					eventManager.broadcastSpecialEvent("AUTH_PATIENT_CHAT");
				} else {
					view.showStartChatDialog(chat);
				}
			}
		}
	}

	public void completeRegistration() {
		RxEvent event = new RxEvent();
		// Posted on the session event stream for whichever screen shows the account page.
		event.setLabel("SHOW_ACCOUNT_SCREEN");
		userSession.setEvents(event);
	}

	public boolean chatExists() {
		return chat == null ? false : chat.exists();
	}

	public void sendMessage(final String message) {
		// A ClaimableChat that does not exist yet starts through its tag; any other chat that does
		// not exist yet starts directly with its doctor. The input is cleared on every path, even
		// when startDirectChat sends nothing.
		if (chat.exists()) {
			chatBusHelper.sendMessage(message, chat.chatId);
		} else {
			if (chat instanceof ClaimableChat) {
				if (!isSupportTag) {
					startClaimableChat(message);
				} else {
					startSupportChat(message);
				}
			} else {
				startDirectChat(message);
			}
		}
		view.setInputTextText("");
	}

	private String getPatientIdOfLastChat() {
		if (closedChats == null || closedChats.size() == 0) {
			return null;
		}
		// Null when the first closed chat has no patient member.
		return Stream.of(closedChats).findFirst().flatMap(closedChat -> closedChat.getPatient()).map(member -> member.getPatientID()).orElse(null);
	}

	private void initDoctorID() {
		if (chat.getDoctor().isPresent()) {
			// A doctor member whose id is null also gives "".
			doctorID = Optional.ofNullable(chat.getDoctor().get().id).orElse("");
		} else {
			doctorID = "";
		}
	}

	private void initNewChatState() {
		Optional<ChatMember> doctorMember = chat.getDoctor();
		if (!chat.exists()) {
			// A chat that does not exist yet must be approved before the first message.
			view.setForceApproval();
		}
		checkIfChatExists(doctorMember);
	}

	private void checkIfChatExists(Optional<ChatMember> doctorMember) {
		if (!chat.exists()) {
			// Support chats are not shown as the previous conversation
			Optional<Chat> latestChat = getLastClosedChat().filter(closedChat -> !closedChat.chatType.equals(Chat.CHAT_TYPE_SUPPORT));
			inflateInitialMsg(latestChat);
			markClosedChatsAsRead();
			// Loaded with checkIfForThisChat false, so its messages are shown without the id match
			// that the current chat would fail.
			latestChat.ifPresent(closedChat -> loadChat(closedChat.chatId, false));
			if (doctorMember.isPresent()) {
				Optional<Doctor> doctor = userSession.getDoctor(doctorMember.get().id);
				// With no doctor record in the session, the chat stays available.
				if (doctor.isPresent() && !doctor.get().profile().isChatEnabled()) {
					view.setNotAvailable();
				}
			}
		}
	}

	private void inflateInitialMsg(final Optional<Chat> latestChat) {
		if (!latestChat.isPresent()) {
			// The stub carrying chatInfo is added only when there is no doctor, and once: start()
			// runs again on every resume. The view is populated here only when no previous chat
			// will be loaded.
			if (Strings.isNullOrEmpty(doctorID) && chat.messages.isEmpty()) {
				ChatMessageDoctorStub stub = new ChatMessageDoctorStub(chatInfo);
				chat.messages.add(stub);
			}
			view.populateChatMessages(chat, doctorID);
		}
	}

	private boolean isForThisChat(final String chatId) {
		// A chat without an id never matches, so socket messages are ignored until one exists.
		return chat != null && chat.chatId != null ? TextUtils.equals(chatId, chat.chatId) : false;
	}

	private Optional<Chat> getLastClosedChat() {
		return Stream.of(closedChats).findFirst();
	}

	private void markClosedChatsAsRead() {
		for (Chat chat : closedChats) {
			if (!chat.read) {
				// Each unread closed chat is marked on the bus and in the session chat list, which
				// is written back once per chat.
				chatBusHelper.markAsRead(chat.chatId);
				ChatList chatList = userSession.getChatList();
				chatList.setChatRead(chat.chatId);
				userSession.setChatList(chatList);
			}
		}
	}

	public void loadExistingChatMessages() {
		if (chat.exists()) {
			// The chat list is marked read locally right away, without waiting for the load to
			// finish.
			loadChat(chat.chatId, true);
			ChatList chatList = userSession.getChatList();
			chatList.setChatRead(chat.chatId);
			userSession.setChatList(chatList);
		}
	}

	private String getPatientId(final Chat chat) {
		String patientId;
		if (isSupportTag) {
			patientId = userSession.getPatient().id();
		} else {
			Optional<ChatMember> patient = chat.getPatient();
			// Falls back to the selected account when the chat has no patient member yet.
			patientId = patient.isPresent() ? patient.get().getPatientID() : userSession.getSelectedAccountID();
		}
		return patientId;
	}

	private void loadChat(final String chatID, final boolean checkIfForThisChat) {
		// The loading flag is cleared on both the success and the error path.
		view.isOngoingAPICall(true);
		patientApi.loadChatByID(chatID).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<Chat>() {
			@Override
			public void onSafeNext(final Chat chat) {
				handleReceivedChat(chat, checkIfForThisChat);
				view.isOngoingAPICall(false);
			}

			@Override
			public void onSafeError(final Throwable e) {
				if (view != null) {
					view.isOngoingAPICall(false);
					view.showSnackbarError();
				}
			}
		});
	}

	private void handleReceivedChat(final Chat chat, final boolean checkIfForThisChat) {
		if (checkIfForThisChat) {
			handleChatResponseWithCheck(chat);
		} else {
			view.populateChatMessages(chat, doctorID);
		}
	}

	public void handleChatResponseWithCheck(final Chat receivedChat) {
		// Overwritten even when the response turns out to belong to neither this chat nor a closed
		// one.
		doctorID = getDoctorID(receivedChat);
		if (isForThisChat(receivedChat.chatId)) {
			// Reversed in place before display; the closed-chat branch below shows messages in
			// received order.
			Collections.reverse(receivedChat.messages);
			view.populateChatMessages(receivedChat, getDoctorID(receivedChat));
			if (!receivedChat.read) {
				chatBusHelper.markAsRead(receivedChat.chatId);
			}
			// A chat that has already ended is shown read-only, as when it ends while shown.
			if (receivedChat.ended) {
				view.endChat();
			}
		} else {
			// Responses for any other chat are dropped.
			if (isForClosedChats(receivedChat.chatId)) {
				if (!receivedChat.read) {
					chatBusHelper.markAsRead(receivedChat.chatId);
				}
				view.populateChatMessages(receivedChat, getDoctorID(receivedChat));
			}
		}
	}

	private void subscribeSocketResponse() {
		Subscription subscriptionSocketResponse = userSession.getSocketResponse().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<WebSocketMessage>() {
			@Override
			public void onSafeNext(final WebSocketMessage response) {
				handleSocketResponse(response);
			}
		});
		// The view holds both subscriptions and so controls how long they live.
		view.addSubscription(subscriptionSocketResponse);
	}

	private void subscribeEvents() {
		Subscription subscription = userSession.getEvents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<RxEvent>() {
			@Override
			public void onSafeNext(final RxEvent rxEvent) {
				handleEvent(rxEvent);
			}
		});
		view.addSubscription(subscription);
	}

	private void handleEvent(final RxEvent rxEvent) {
		// Events with any other label are ignored here.
		if (rxEvent.getLabel().equals("AUTH_PATIENT_CHAT_RESPONSE_OK")) {
			view.showStartChatDialog(chat);
		}
	}

	private void handleSocketResponse(final WebSocketMessage response) {
		// Other WebSocketMessage types are ignored.
		if (response instanceof ChatMessage) {
			handleChatMsgResponse((ChatMessage) response);
		}
	}

	public void handleChatMsgResponse(final ChatMessage chatMessage) {
		// The latest message is recorded in the chat list for every socket message, including
		// other chats and unhandled actions, but not for a read receipt, which carries none.
		if (chatMessage.getSocketMessageAction() != WebSocketMessageAction.MARKCHATASREAD) {
			userSession.getChatList().setLatestMessage(chatMessage.chatId, chatMessage);
		}
		switch (chatMessage.getSocketMessageAction()) {
			case STARTCHAT:
				handleStartChat(chatMessage);
				break;
			case RECEIVEMESSAGE:
				handleChatMessage(chatMessage);
				break;
			case RECEIVEIMAGE:
				handleImageMessage(chatMessage);
				break;
			case CLAIMCHAT:
				handleChatClaim(chatMessage);
				break;
			case ENDCHAT:
				handleEndChat(chatMessage);
				break;
			default:
				Timber.d("unhanded chat message %s", chatMessage);
				break;
		}
	}

	private void handleEndChat(final ChatMessage chatMessage) {
		if (isForThisChat(chatMessage.chatId)) {
			// An event message with the same text already in the chat suppresses a second copy.
			// For example, when the loaded chat already holds the end event, the screen is only
			// switched to ended.
			boolean hasEndChatMessage = Stream.of(chat.messages).anyMatch(message -> message.isEventMessage() && TextUtils.equals(message.getMessage(), chatMessage.getMessage()));
			if (!hasEndChatMessage) {
				view.addChatMessage(chatMessage);
			}
			view.endChat();
		}
	}

	private void handleChatClaim(final ChatMessage chatMessage) {
		if (isForThisChat(chatMessage.chatId)) {
			view.addChatMessage(chatMessage);
		}
	}

	private void handleImageMessage(final ChatMessage chatMessage) {
		if (isForThisChat(chatMessage.chatId)) {
			// Any shown message with the same clientMessageId is removed first, so the same image
			// is not listed twice.
			view.removeChatMessage(chatMessage.clientMessageId);
			view.addChatMessage(chatMessage);
			chatBusHelper.markAsRead(chatMessage.chatId);
		}
	}

	private void handleChatMessage(final ChatMessage chatMessage) {
		if (isForThisChat(chatMessage.chatId)) {
			view.addChatMessage(chatMessage);
			// Only mark as read while the chat detail screen is on top
			if (view.getActivityContext().fragmentsStack.peek().equals("FRAG_CHAT_DETAIL")) {
				chatBusHelper.markAsRead(chatMessage.chatId);
			}
		}
	}

	private void handleStartChat(final ChatMessage chatMessage) {
		// A chat with no members matches when the message's first member is this patient.
		// Otherwise any shared member id matches: members [d1, p1] and [p1, d2] share p1, so the
		// chat starts.
		if (chat.membersData.size() == 0 && isForThisUser(chatMessage)) {
			startChat(chatMessage);
		} else if (!Collections.disjoint(mapToIds(chatMessage.members), mapToIds(chat.membersData))) {
			startChat(chatMessage);
		}
	}

	private String getDoctorID(final Chat receivedChat) {
		Optional<ChatMember> doctor = receivedChat.getDoctor();
		return doctor.isPresent() ? doctor.get().id : "";
	}

	private boolean isForClosedChats(final String chatId) {
		return Stream.of(closedChats).anyMatch(closedChat -> Strings.equals(chatId, closedChat.chatId));
	}

	private boolean isForThisUser(final ChatMessage chatMessage) {
		// Only the first member is compared; an empty member list never matches.
		return !chatMessage.members.isEmpty() ? TextUtils.equals(chatMessage.members.get(0).id, userSession.getPatient().id()) : false;
	}

	private void startChat(final ChatMessage chatMessage) {
		chat = new Chat(chatMessage);
		view.startNewChat(chat);
		// Asks other screens to refresh their doctor chat lists.
		reloadDoctorDetails();
	}

	private void reloadDoctorDetails() {
		RxEvent event = new RxEvent();
		event.setLabel("RELOAD_DOCTOR_CHATS");
		userSession.setEvents(event);
	}

	private List<String> mapToIds(final List<ChatMember> members) {
		return Stream.of(members).map(member -> member.id).collect(Collectors.toList());
	}

	private String getTreatmentIdentifier() {
		// Null when there is no treatment or it has no identifier.
		return Optional.ofNullable(treatmentItem).flatMap(treatment -> Optional.ofNullable(treatment.identifier())).orElse(null);
	}

	private void startClaimableChat(final String message) {
		ClaimableChat claimableChat = (ClaimableChat) chat;
		chatBusHelper.startChatClaimable(claimableChat.getTag(), message, getTreatmentIdentifier(), null, resolveLinkedAccountID());
		// Both claimable and support starts close the treatment list screen.
		eventManager.broadcastSpecialEvent("REMOVE_TREATMENT_LIST_FRAG");
	}

	private void startSupportChat(final String message) {
		ClaimableChat claimableChat = (ClaimableChat) chat;
		chatBusHelper.startChatSupport(claimableChat.getTag(), message, getTreatmentIdentifier());
		eventManager.broadcastSpecialEvent("REMOVE_TREATMENT_LIST_FRAG");
	}

	private void startDirectChat(final String message) {
		if (!Strings.isNullOrEmpty(doctorID)) {
			// The chat's own doctor member is sent, not doctorID.
			chatBusHelper.startChatDirect(chat.getDoctor().get(), message, null, null, resolveLinkedAccountID());
		}
	}

	// Linked account to start the chat for; null means the master account
	private String resolveLinkedAccountID() {
		String patientId = getPatientIdOfLastChat();
		// With closed chats, the latest closed chat's patient is used, turned into null when that
		// is the master account. Without closed chats, the selected account is used unless the
		// session is on the master account.
		if (closedChats != null && closedChats.size() > 0) {
			if(userSession.isMasterAccount(patientId)) {
				patientId = null;
			}
		} else {
			patientId = !userSession.isMasterAccount() ? userSession.getSelectedAccountID() : null;
		}
		return patientId;
	}

	public void uploadImage(final Uri uri) {
		if (view != null && view.getActivityContext() != null) {
			// The uuid is sent with the upload and is the key used to remove the message from the
			// view on failure.
			final String uuid = UUID.randomUUID().toString();
			BitmapResizer resizer = new BitmapResizer(picasso, view.getActivityContext());
			// Resizes on the computation scheduler and uploads on io; the result reaches the view on
			// the main thread. doAfterTerminate deletes both temp files after success or after the
			// last retry fails.
			Subscription sendResize = resizer.resize(uri).subscribeOn(Schedulers.computation()).observeOn(Schedulers.io()).flatMap(result -> patientApi.sendImage(result.image, result.thumbnail, chat.chatId, uuid).retryWhen(new RetryWithDelay(3, 2000)).doAfterTerminate(new Action0() {
				@Override
				public void call() {
					Timber.d("Deleting image %b", result.image.delete());
					Timber.d("Deleting thumbnail %b", result.thumbnail.delete());
				}
			})).observeOn(AndroidSchedulers.mainThread()).subscribe(new SafeObserver<ResponseBody>() {
				@Override
				public void onSafeNext(final ResponseBody value) {
					// Success needs no view update here.
					super.onSafeNext(value);
				}

				@Override
				public void onSafeError(final Throwable e) {
					Timber.e(e, "problem uploading image");
					// Reached when resizing fails or the last upload retry fails; the pending
					// message with this uuid is taken out of the list.
					view.removeChatMessage(uuid);
				}
			});
			view.addSubscription(sendResize);
		}
	}

}
