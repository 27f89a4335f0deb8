/*
 * Attaches ChatFrag's views and listeners to a given view tree: the constructor looks up each
 * required view by id and assigns it to the fragment's fields, and unbind clears them again. Focus
 * changes on the message field go to onFocusChanged, and taps on the approve button go through a
 * debouncing listener to onChatPriceApprove.
 */
package com.pelvilin.android.ui.chat.detail;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.common.fragment.BaseFrag_ViewBinding;

public class ChatFrag_ViewBinding<T extends ChatFrag> extends BaseFrag_ViewBinding<T> {
    /**
     * The views with listeners are kept here so unbind can detach them after the target's fields
     * are nulled.
     */
    private View etNewMessageView;
    private View btnApproveView;

    public ChatFrag_ViewBinding(final T target, View source) {
        super(target, source);

        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type, naming the field in the message.
        target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.rl_chat, "field 'rlContainer'", RelativeLayout.class);
        target.inputContainer = Utils.findRequiredViewAsType(source, R.id.ll_chat_input_content, "field 'inputContainer'", ViewGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.et_new_chat_message, "field 'etNewMessage' and method 'onFocusChanged'");
        target.etNewMessage = Utils.castView(view, R.id.et_new_chat_message, "field 'etNewMessage'", EditText.class);
        etNewMessageView = view;
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.onFocusChanged(p0, p1);
            }
        });
        target.rlEntryContainer = Utils.findRequiredViewAsType(source, R.id.rl_new_chat_entry, "field 'rlEntryContainer'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_approve, "field 'approvalView' and method 'onChatPriceApprove'");
        target.approvalView = view;
        btnApproveView = view;
        // The debouncing listener ignores a tap that follows another too closely, so a quick
        // double press calls onChatPriceApprove once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatPriceApprove(p0);
            }
        });
        target.notAvailableView = Utils.findRequiredView(source, R.id.tv_not_available, "field 'notAvailableView'");
        target.fabAction = Utils.findRequiredViewAsType(source, R.id.fab_action, "field 'fabAction'", FloatingActionButton.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_chat_messages, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target is copied to a local first so the fields below can still be cleared once
        // super.unbind has run.
        final T target = this.target;

        super.unbind();

        target.flContainer = null;
        target.rlContainer = null;
        target.inputContainer = null;
        target.etNewMessage = null;
        target.rlEntryContainer = null;
        target.approvalView = null;
        target.notAvailableView = null;
        target.fabAction = null;
        target.recyclerView = null;

        // Listeners are removed from the stored views so they no longer reference the fragment.
        etNewMessageView.setOnFocusChangeListener(null);
        etNewMessageView = null;
        btnApproveView.setOnClickListener(null);
        btnApproveView = null;
    }
}
