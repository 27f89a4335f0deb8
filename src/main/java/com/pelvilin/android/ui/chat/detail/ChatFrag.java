/*
 * Shows one chat's messages in a reversed RecyclerView and drives the input row for a presenter
 * that calls back through the ChatContract.View methods. onCreateView inflates the layout and
 * builds the start-chat dialog. populateFields must then run to create the ChatAdapter and hook
 * the text-change stream, because addChatMessage, populateChatMessages and the send path all use
 * messageAdapter. Sending text adds a local stub and disables input until a message from this
 * patient arrives, at which point resetInputView removes the stubs and re-enables input. Images
 * come from the camera or the gallery, pass through uCrop, and the cropped Uri goes to
 * presenter.uploadImage.
 */
package com.pelvilin.android.ui.chat.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.annimon.stream.Optional;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.chat.Chat;
import com.pelvilin.android.api.pelvilin.model.chat.ChatMessage;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.guava.Strings;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import timber.log.Timber;

public class ChatFrag extends BaseFrag<ChatPresenter> implements ChatContract.View {

    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    @BindView(R.id.rl_chat)
    RelativeLayout rlContainer;

    @BindView(R.id.ll_chat_input_content)
    ViewGroup inputContainer;

    @BindView(R.id.et_new_chat_message) EditText etNewMessage;

    @BindView(R.id.rl_new_chat_entry) RelativeLayout rlEntryContainer;

    @BindView(R.id.btn_approve) View approvalView;

    @BindView(R.id.tv_not_available) View notAvailableView;

    @BindView(R.id.fab_action)
    FloatingActionButton fabAction;

    @BindView(R.id.rv_chat_messages) RecyclerView recyclerView;

    /**
     * Content Uri from FileProvider for the camera's output file. It is set in requestImage,
     * cropped on request code 1000, and deleted through the content resolver after any crop result
     * while it is non-null.
     */
    private Uri photoPath;

    /**
     * Built once in onCreateView. showStartChatDialog only swaps its message before showing it,
     * and its OK button calls startChat.
     */
    private AlertDialog dialogApprovePrice;

    /**
     * Null until populateFields runs, so addChatMessage, populateChatMessages and
     * removeChatMessage depend on that call coming first.
     */
    private ChatAdapter messageAdapter;

    public static ChatFrag newInstance() {
        return new ChatFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter may supply a themed inflater; without a presenter the inflater passed in
        // is used as is.
        if (null != presenter) {
            inflater = presenter.getThemedLayoutInflater(inflater, getActivity());
        }
        View view = inflater.inflate(R.layout.frag_chat_view, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The dialog is created once here so that showStartChatDialog can reuse it with a fresh
        // message each time.
        initStartChatDialog();
        return view;
    }

    @Override
    public BaseActivity getActivityContext() {
        return (BaseActivity) getActivity();
    }

    @Override
    public void setNotAvailable() {
        // Only the not-available notice is left showing: the approval button and the input row are
        // both hidden.
        notAvailableView.setVisibility(View.VISIBLE);
        approvalView.setVisibility(View.GONE);
        inputContainer.setVisibility(View.GONE);
    }

    @Override
    public void startNewChat(Chat chat) {
        // Input is enabled before the chat's latest message goes through addChatMessage, which
        // also clears any pending stubs.
        enableInput();
        addChatMessage(chat.latestMessage);
    }

    @Override
    public void endChat() {
        // Hides the whole entry row, not just the input container, so neither typing nor approval
        // is possible afterwards.
        rlEntryContainer.setVisibility(View.GONE);
    }

    @Override
    public void setForceApproval() {
        // Swaps the input row for the approval button until startChat or populateFields swaps them
        // back.
        inputContainer.setVisibility(View.GONE);
        approvalView.setVisibility(View.VISIBLE);
    }

    @Override
    public void addChatMessage(ChatMessage chatMessage) {
        // Order matters: stubs are removed before the real message is added, so a pending sent
        // text is replaced rather than kept alongside it. The scroll then targets position 0, the
        // newest item in the reversed layout.
        resetInputView(chatMessage);
        messageAdapter.add(chatMessage);
        scrollToLastMessage();
    }

    @Override
    public void removeChatMessage(String clientMessageId) {
        // The isAdded guard makes a late call after the fragment has detached do nothing.
        if (isAdded()) {
            messageAdapter.remove(clientMessageId);
        }
    }

    @Override
    public void setInputTextText(String input) {
        etNewMessage.setText(input);
    }

    @Override
    public void startChat() {
        approvalView.setVisibility(View.GONE);
        inputContainer.setVisibility(View.VISIBLE);

    }

    @Override
    public void populateChatMessages(Chat chat, String doctorID) {
        // An unread chat is marked read through chatBusHelper before its messages are handed to
        // the adapter together with doctorID.
        if (!chat.read) {
            chatBusHelper.markAsRead(chat.chatId);
        }
        messageAdapter.add(chat.messages, doctorID);
        scrollToLastMessage();
    }

    @Override
    public void showIdentificationDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.identification_not_complete_title))
                .setMessage(getString(R.string.identification_not_complete))
                .setPositiveButton(getString(R.string.yes), (dialog, which) -> presenter.completeRegistration())
                .create()
                .show();
    }

    @Override
    public void showStartChatDialog(Chat chat) {
        // The body is rebuilt on every call because it depends on the chat's price and on the
        // patient's billing.
        dialogApprovePrice.setMessage(getStartDialogBody(chat));
        dialogApprovePrice.show();
    }

    private String getStartDialogBody(Chat chat) {
        String body;
        // Example: a non-zero price for a patient whose billing is not OHC gives
        // start_chat_message with the formatted price. A zero price, or OHC billing, gives
        // start_free_chat_message.
        if ((!chat.getPrice().getMoney().isZero()) && !userSession.getPatient().billing().isOhc()) {
            body = getString(R.string.start_chat_message, chat.getPrice().showPrice());
        } else {
            body = getString(R.string.start_free_chat_message);
        }
        return body;
    }

    @OnFocusChange(R.id.et_new_chat_message)
    void onFocusChanged(View v, boolean focused) {
        // Losing focus dismisses the soft keyboard; gaining focus does nothing here.
        if (!focused) {
            keyboard.dismissSoftKeyboard(v);
        }
    }

    @OnClick(R.id.btn_approve)
    void onChatPriceApprove(View v) {
        presenter.approveChat();
    }

    private void showAddImageDialog() {

        // The chosen index decides the action: item 0 opens the camera and any other index opens
        // the gallery, so the photochooser array must list the camera option first.
        final CharSequence[] items = getResources().getStringArray(R.array.photochooser);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.send_photo));
        builder.setItems(items, (dialog, item) -> {

            if (item == 0) {

                requestImage();

            } else {

                requestGallery();
            }
        });

        // The positive button has an empty handler, so it only closes the dialog.
        builder.setPositiveButton(getString(R.string.cancel), (dialog, which) -> {

        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void populateFields(String doctorID, String patientID) {

        // A null recyclerView means the views are not bound, so the fragment navigates back
        // instead of setting up the list.
        if (recyclerView == null) {

            goBack();
            return;
        }

        swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
        swipeRefreshLayout.setEnabled(false);

        // Empty input in an existing chat offers the camera, otherwise the send button
        Subscription sendActionObservable = RxTextView.textChangeEvents(etNewMessage)
                .map((TextViewTextChangeEvent textViewTextChangeEvent) -> (textViewTextChangeEvent.text().length() == 0 && presenter.chatExists()) ? SendAction.IMAGE : SendAction.TEXT)
                .subscribe(sendAction -> {

                    // Each text change sets both the icon and the click listener, so the listener
                    // always matches the icon. Example: clearing the field while
                    // presenter.chatExists() is true shows the camera; typing one character
                    // switches back to send.
                    switch (sendAction) {

                        case IMAGE:
                            fabAction.setImageResource(R.drawable.ic_camera_24dp);
                            fabAction.setOnClickListener(v -> onCaptureClickListener());
                            break;

                        case TEXT:
                            fabAction.setImageResource(R.drawable.ic_send_24dp);
                            fabAction.setOnClickListener(v -> onSendClickListener());
                            break;
                    }

                });

        listSubscriptions.add(sendActionObservable);

        // The adapter starts empty; messages reach it later through add calls from
        // populateChatMessages and addChatMessage.
        messageAdapter = new ChatAdapter(
                Collections.emptyList(),
                userSession,
                picasso,
                eventManager,
                doctorID,
                patientID
        );

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Reverse layout puts index 0 at the bottom of the screen, which is why
        // scrollToLastMessage targets position 0.
        linearLayoutManager.setReverseLayout(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(messageAdapter);

        // Resets to the normal chat state: input and entry row visible, approval button and
        // not-available notice hidden.
        approvalView.setEnabled(true);
        notAvailableView.setVisibility(View.GONE);
        approvalView.setVisibility(View.GONE);
        inputContainer.setVisibility(View.VISIBLE);
        rlEntryContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected View getLayoutContainer() {
        return flContainer;
    }

    private void enableInput() {

        fabAction.setEnabled(true);
        etNewMessage.setEnabled(true);
    }

    private void initStartChatDialog() {
        dialogApprovePrice = new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.start_chat_title))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> startChat())
                .create();
    }

    /**
     * Stubs are removed for every incoming message. Input is re-enabled only when that message was
     * sent by the current patient, and a missing patient is mapped to a default id rather than
     * dereferenced.
     */
    private void resetInputView(ChatMessage chatMessage) {

        messageAdapter.removeStubs();

        String patientId = Optional.ofNullable(userSession.getPatient())
                .map(Patient::id)
                .orElse("");

        if (chatMessage.isSender(patientId)) {
            enableInput();
        }
    }

    private void scrollToLastMessage() {
        // The null check covers calls that arrive after the views have been unbound.
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    private void onSendClickListener() {

        String messageText = etNewMessage.getText().toString();

        // Whitespace is stripped only for this check. For example, "  \n " counts as empty and
        // nothing is sent, while "hi there" is sent with its space kept.
        if (!Strings.isNullOrEmpty(messageText.replaceAll("\\s+", ""))) {

            // Input stays disabled, and the stub shows the text, until addChatMessage receives a
            // message sent by this patient.
            disableInput();
            messageAdapter.addStub(messageText);
            presenter.sendMessage(messageText);
        }
    }

    private void onCaptureClickListener() {
        showImageChooserDialog();
    }

    private void disableInput() {
        fabAction.setEnabled(false);
        etNewMessage.setEnabled(false);
    }

    private void showImageChooserDialog() {
        showAddImageDialog();
    }

    public void requestGallery() {

        Intent galleryIntent = new Intent(Intent.ACTION_PICK, null);
        galleryIntent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.chat_photo_chooser));
        // Request code 2000 marks a gallery pick in onActivityResult.
        startActivityForResult(chooserIntent, 2000);
    }

    public void requestImage() {
        // If no app can handle the capture intent, resolveActivity returns null and the method
        // does nothing more.
        analyticsManager.sendEvent("chat", "requestImage");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

            // Create the File where the photo should go
            File photoFile = null;
            try {
                // The file is created under the app's internal files directory in chat/images. The
                // mkdirs result is ignored; if createTempFile throws, photoFile stays null and the
                // else branch below shows the toast again.
                File storageDirectory = new File(getActivity().getFilesDir(), "chat/images");
                storageDirectory.mkdirs();
                photoFile = File.createTempFile("image", ".jpg", storageDirectory);
            } catch (final Exception ex) {
                Toast.makeText(getActivity(), getString(R.string.chat_image_problem), Toast.LENGTH_LONG).show();
                Timber.e("cant create public file");
            }

            // Continue only if the File was successfully created
            if (null != photoFile) {

                //set the photo path
                photoPath = FileProvider.getUriForFile(getActivity(), "com.pelvilin.android.fileprovider", photoFile);

                // Every activity that can handle the capture intent is granted read and write
                // access to the Uri, as is the uCrop package that later reads it for cropping.
                List<ResolveInfo> resInfoList = getActivity().getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getActivity().grantUriPermission(packageName, photoPath, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }
                getActivity().grantUriPermission("com.yalantis.ucrop", photoPath, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath);
                // Request code 1000 marks a camera result in onActivityResult.
                startActivityForResult(takePictureIntent, 1000);

            } else {
                Toast.makeText(getActivity(), getString(R.string.chat_image_problem), Toast.LENGTH_LONG).show();
                Timber.e("image intent failed");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Dispatch: code 1000 crops the camera file at photoPath, code 2000 crops the picked Uri,
        // and UCrop.REQUEST_CROP uploads the cropped output. A uCrop error result is logged and
        // shown for any request code. Any other result is ignored.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {

            try {
                cropImage(photoPath);
            } catch (Exception e) {
                showSnackbarError();
            }

        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {

            Uri selectedImage = data.getData();
            cropImage(selectedImage);

        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {

            // The cropped image lives in its own cache file, so the camera source at photoPath can
            // be deleted before the upload.
            Uri resultUri = UCrop.getOutput(data);

            if (photoPath != null) {
                int rowsDeleted = getActivity().getContentResolver().delete(photoPath, null, null);
                Timber.i("Deleted %d images", rowsDeleted);
            }

            // The upload only starts while the fragment is still attached.
            if (isAdded()) {
                presenter.uploadImage(resultUri);
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {

            Throwable cropError = UCrop.getError(data);
            Timber.e(cropError, "Error cropping image");
            showSnackbarError();
        }
    }

    private void cropImage(Uri uri) {
        // Crop output is JPEG, capped at 2000 by 2000 pixels, with the toolbar and status bar
        // tinted in the app's blue colors.
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(getContext(), R.color.primary_bright_blue));
        options.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.primary_bright_blue_dark));
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setAllowedGestures(
                UCropActivity.SCALE,
                UCropActivity.ROTATE,
                UCropActivity.SCALE
        );
        try {
            // The crop output goes to a new temp file in the cache dir. If that file can't be
            // created, the crop never starts and the error is logged and shown.
            File thumbnail = File.createTempFile("thumb", ".jpg", getActivity().getCacheDir());
            // Passing this fragment to start makes uCrop's result come back to onActivityResult
            // with UCrop.REQUEST_CROP.
            UCrop.of(uri, Uri.fromFile(thumbnail))
                    .withMaxResultSize(2000, 2000)
                    .withOptions(options)
                    .start(getActivity(), this);
        }
        catch (IOException e) {
            Timber.e("send image error %s", e.getLocalizedMessage());
            showSnackbarError();
        }
    }

    /**
     * The FAB's current role: IMAGE opens the photo chooser and TEXT sends the typed message.
     */
    public enum SendAction {
        IMAGE,
        TEXT
    }
}
