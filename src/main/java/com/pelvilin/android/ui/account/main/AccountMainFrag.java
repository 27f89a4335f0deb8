/*
 * Shows the account menu as an expandable list whose groups are all kept open. The adapter starts
 * with an empty list, and the presenter pushes the full grouped list through updateList each time
 * patient data arrives.
 */
package com.pelvilin.android.ui.account.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.ui.account.main.model.ItemParent;
import com.pelvilin.android.ui.common.fragment.BaseFrag;
import com.pelvilin.android.util.Constants;

import java.util.ArrayList;

public class AccountMainFrag extends BaseFrag<AccountMainPresenter> implements AccountMainContract.View {

	private AccountMainAdapter adapter;
	@BindView(R.id.expandable_listview)ExpandableListView expandableListView;

	public static AccountMainFrag newInstance() {
		return new AccountMainFrag();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.widget_expandable_list, container, false);
		unbinder = ButterKnife.bind(this, view);
		initUI();
		return view;
	}

	private void initUI() {
		adapter = new AccountMainAdapter(typefaceRobotoMedium, new ArrayList<>(),userSession);
		expandableListView.setAdapter(adapter);
		swipeRefreshLayout.setColorSchemeColors(Constants.SWIPE_LAYOUT_COLORS);
		// Pull-to-refresh gets its colors but stays disabled, so a swipe cannot start a refresh.
		swipeRefreshLayout.setEnabled(false);
	}

	@Override
	public void updateList(ArrayList<ItemParent> list) {
		// Updates that arrive while the fragment is not attached are dropped.
		if(isAdded()) {
			adapter.updateData(list);
			expandableListView.setGroupIndicator(null); // this removes the icons
			// Every group is expanded again after each update, so no section is ever shown
			// collapsed.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				expandableListView.expandGroup(i);
			}
		}
	}

	@Override protected View getLayoutContainer() {
		return expandableListView;
	}
}
