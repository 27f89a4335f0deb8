/*
 * Shows the user's chats in a list, with a support-chat entry above it. After onCreateView binds
 * the layout, initUI builds the adapter, item clicks, swipe-to-refresh and the support entry. Item
 * clicks are wired only if a presenter is already set at that point. The presenter then pushes
 * chats in through updateAdapter. Taps go back to the presenter: a row opens that chat, and the
 * support entry starts a support chat.
 */
package com.pelvilin.android.ui.chat.list;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.annimon.stream.Optional;
import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.chat.ChatList;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;
import com.pelvilin.android.util.TextUtils;
import com.pelvilin.android.util.image.ImageUtils;
import com.pelvilin.android.util.ui.ViewUtil;

import java.util.List;

import timber.log.Timber;

public class ChatsListFrag extends BaseFrag<ChatsListPresenter> implements ChatsListContract.View {

  @BindView(R.id.cv_support_holder)
  CardView cvPelvilinSupport;

  @BindView(R.id.ll_container)
  LinearLayout llContainer;

  @BindView(R.id.list_view)
  ListView listView;

  @BindView(android.R.id.empty)
  TextView tvEmpty;

  @BindView(R.id.tv_title)
  TextView tvPelvilinSupport;

  @BindView(R.id.ll_support_container)
  LinearLayout llPelvilinSupport;

  private ChatsListAdapter adapter;

  public static ChatsListFrag newInstance() {
    return new ChatsListFrag();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_chats_list, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void setSupportChatVisibility(int visibility) {
    cvPelvilinSupport.setVisibility(visibility);
  }

  @Override
  public void updateAdapter(List<ChatList.GroupedChat> chats) {
    // Chats that arrive while the fragment is not attached are dropped. The adapter is created in
    // initUI, so that call must come first.
    if (isAdded()) {
      adapter.setData(chats);
    }
  }

  @Override
  public void initUI() {
    tvPelvilinSupport.setTypeface(typefaceRobotoMedium);
    ImageUtils
        .tintIcon(getActivity(), R.drawable.ic_chat_24dp, ViewUtil
            .getAttrResId(getActivity(), R.attr.colorPrimary));
    initListView();
    initSwipeToRefresh();
    managePelvilinSupportChatButtonVisibility();
    // The empty-state view is bound as optional, so it may be absent from the layout.
    if (tvEmpty != null) {
      tvEmpty.setText(R.string.no_chats);
    }
  }

  @Override
  protected View getLayoutContainer() {
    return llContainer;
  }

  @OnClick(R.id.ll_support_container)
  void clicked(View v) {
    // Without a presenter, the tap only logs an error instead of crashing.
    if (presenter != null) {
      presenter.btnSupportChatClicked(getString(R.string.chat_claim_info_text));
    } else {
      Timber.e(new NullPointerException("Found empty presenter"), "Empty presenter");
    }
  }

  /**
   * Shows the support entry only when the patient has a support tag. The tag's description becomes
   * the label unless it is blank, in which case the layout's own text stays.
   */
  private void managePelvilinSupportChatButtonVisibility() {
    Optional<Patient.Tag> supportTag = userSession.getPatient().getSupportTag();
    if (supportTag.isPresent()) {
      String description = supportTag.get().description();
      if (!TextUtils.isBlank(description)) {
        tvPelvilinSupport.setText(supportTag.get().description());
      }
      llPelvilinSupport.setVisibility(View.VISIBLE);
    } else {
      llPelvilinSupport.setVisibility(View.GONE);
    }
  }

  /**
   * A pull clears the ongoing-call flag and asks the chat bus helper to reload the chats.
   */
  private void initSwipeToRefresh() {
    swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
    swipeRefreshLayout.setOnRefreshListener(() -> {
      isOngoingAPICall(false);
      chatBusHelper.loadChats();
    });
  }

  /**
   * Row clicks pass only the position to the presenter, so positions must match the list it last
   * pushed. A presenter set after this runs leaves the rows unclickable.
   */
  private void initListView() {
    adapter = new ChatsListAdapter(getActivity(), getActivity().getLayoutInflater(),
        userSession, picasso);
    listView.setEmptyView(tvEmpty);
    listView.setAdapter(adapter);

    if (presenter != null) {
      listView.setOnItemClickListener((adapterView, view, position, l) ->
          presenter.showChatView(position, getString(R.string.initial_chat_message))
      );
    } else {
      Timber.e(new NullPointerException("Found empty presenter"), "Empty presenter");
    }
  }
}
