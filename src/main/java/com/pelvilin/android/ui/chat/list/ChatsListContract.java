/*
 * Defines the chat list screen's roles: a view that can replace the shown chats, set up its
 * widgets and show or hide the support card, and its presenter.
 */
package com.pelvilin.android.ui.chat.list;

import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.ui.common.fragment.BaseFragInterface;
import com.pelvilin.android.ui.common.presenter.BasePresenterInterface;

import java.util.List;

public interface ChatsListContract {

  interface View extends BaseFragInterface<ChatsListPresenter> {
    void updateAdapter(List<ChatList.GroupedChat> chats);

    void initUI();

    void setSupportChatVisibility(int visibility);
  }

  interface Presenter extends BasePresenterInterface {

  }
}
