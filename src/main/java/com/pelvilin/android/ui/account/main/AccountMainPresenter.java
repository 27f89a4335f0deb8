/*
 * Builds the account menu as three groups of items, each carrying the event fired when it is
 * picked, and keeps it in step with the session's patient. start builds the default list with
 * placeholder labels first and then subscribes, so the list exists before any update touches it.
 * Each update puts the patient's name, street, phone and email in place of their labels when
 * present and shows the saved card's last four digits. It also rebuilds the children group from
 * the session's linked patients, then hands the same list object to the view.
 */
package com.pelvilin.android.ui.account.main;

import android.content.Context;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.account.main.model.ItemChildren;
import com.pelvilin.android.ui.account.main.model.ItemParent;
import com.pelvilin.android.ui.common.presenter.BasePresenter;
import com.pelvilin.android.util.SafeObserver;
import com.pelvilin.android.util.guava.Strings;
import com.pelvilin.android.util.rxevents.RxEvent;
import com.pelvilin.android.util.rxevents.RxPramsLinkedAccount;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountMainPresenter extends BasePresenter<AccountMainContract.View> implements AccountMainContract.Presenter {

	private final Context ctx;
	/**
	 * Created by initListData and changed in place by each update; the view receives this same
	 * instance every time.
	 */
	private ArrayList<ItemParent> list;

	/**
	 * Group indexes into list and item indexes within a group must match the add order in
	 * initListData; for example, email is the fourth item added, index 3. The password and PIN
	 * items have no index here and never change.
	 */
	public static int CAT_PERSONAL_DETAILS = 0;
	public static int POS_PERSONAL_DETAILS = 0;
	public static int POS_ADDRESS = 1;
	public static int POS_PHONE = 2;
	public static int POS_EMAIL = 3;

	public static int CAT_PAYMENT_DETAILS = 1;
	public static int POS_CARD = 0;

	public static int CAT_FAMILY = 2;

	public AccountMainPresenter(AccountMainContract.View view, Context ctx) {
		super(view);
		this.ctx=ctx;
		view.setPresenter(this);
	}

	@Override
	public void start() {
		initListData();
		subscribe();
	}

	private void subscribe() {
		Subscription subscription = userSession.getObservablePatient()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SafeObserver<Patient>() {
					@Override public void onSafeNext(Patient patient) {
						updateListData(patient);
					}
				});
		// Registers the subscription with the view rather than keeping it in the presenter.
		view.addSubscription(subscription);
	}

	private void initListData(){
		// Replaces any earlier list, so calling start again restores the placeholders until the
		// next patient arrives.
		list= new ArrayList<>();
		ArrayList<ItemChildren> listChildrens= new ArrayList<>();
		listChildrens.add
				(ItemChildren.create(ctx.getString(R.string.id_navigation_personal_info),
						R.drawable.ic_account_profile, new RxEvent("FRAG_PROFILE_DETAILS")));

		listChildrens.add
				(ItemChildren.create(ctx.getString(R.string.address),
						R.drawable.ic_account_address, new RxEvent("FRAG_PROFILE_ADDRESS")));

		listChildrens.add
				(ItemChildren.create(ctx.getString(R.string.id_step_3_phone_number_hint),
						R.drawable.ic_account_phone, new RxEvent("FRAG_PROFILE_PHONE")));

		listChildrens.add
				(ItemChildren.create(ctx.getString(R.string.account_email_hint),
						R.drawable.ic_account_email, new RxEvent("FRAG_PROFILE_EMAIL")));

		listChildrens.add
				(ItemChildren.create(ctx.getString(R.string.account_password_hint),
						R.drawable.ic_account_password, new RxEvent("FRAG_PROFILE_PSSWD")));

		listChildrens.add
				(ItemChildren.create(ctx.getString(R.string.pin_code),
						R.drawable.ic_account_pin, new RxEvent("FRAG_PROFILE_PIN")));

		ItemParent category= ItemParent.create(ctx.getString(R.string.ab_title_account),listChildrens);
		list.add(category);

		ArrayList<ItemChildren> listChildrens1= new ArrayList<>();
		listChildrens1.add
				(ItemChildren.create(ctx.getString(R.string.card_details),
						R.drawable.ic_account_credit_card, new RxEvent("FRAG_PROFILE_CARD")));

		listChildrens1.add
				(ItemChildren.create(ctx.getString(R.string.pelvilin_code),
						R.drawable.ic_account_code, new RxEvent("FRAG_PROFILE_CODES")));

		category= ItemParent.create(ctx.getString(R.string.account_payment_information_title),listChildrens1);
		list.add(category);

		ArrayList<ItemChildren> listChildrens2= new ArrayList<>();
		listChildrens2.add
				(ItemChildren.create(ctx.getString(R.string.add),
						R.drawable.ic_account_add_linked_account, new RxEvent("FRAG_PROFILE_ADD_LINKED_ACCOUNT")));

		category= ItemParent.create(ctx.getString(R.string.my_children),listChildrens2);
		list.add(category);
	}

	private void updateListData(Patient patient){

		ArrayList<ItemChildren> categoryList=list.get(CAT_PERSONAL_DETAILS).listChildrens();

		if(!Strings.isNullOrEmpty(patient.firstName()) && !Strings.isNullOrEmpty(patient.lastName())) {
			// Each swap removes and then inserts at the same index, so the group keeps its size
			// and order. When a field is empty nothing is swapped, and the label from the previous
			// update stays.
			categoryList.remove(POS_PERSONAL_DETAILS);
			categoryList.add(POS_PERSONAL_DETAILS,
					ItemChildren.create(patient.firstName()+" "+patient.lastName(),
							R.drawable.ic_account_profile, new RxEvent("FRAG_PROFILE_DETAILS")));
		}

		if(!Strings.isNullOrEmpty(patient.address().street())){
			categoryList.remove(POS_ADDRESS);
			categoryList.add(POS_ADDRESS,
					ItemChildren.create(patient.address().street(),
							R.drawable.ic_account_address, new RxEvent("FRAG_PROFILE_ADDRESS")));
		}

		if(!Strings.isNullOrEmpty(patient.mobile())) {
			categoryList.remove(POS_PHONE);
			categoryList.add(POS_PHONE,
					ItemChildren.create(patient.mobile(),
							R.drawable.ic_account_phone, new RxEvent("FRAG_PROFILE_PHONE")));
		}

		if(!Strings.isNullOrEmpty(patient.email())) {
			categoryList.remove(POS_EMAIL);
			categoryList.add(POS_EMAIL,
					ItemChildren.create(patient.email(),
							R.drawable.ic_account_email, new RxEvent("FRAG_PROFILE_EMAIL")));
		}

		categoryList=list.get(CAT_PAYMENT_DETAILS).listChildrens();
		// The card item is always removed and re-added, so it goes back to the placeholder label
		// once no token exists.
		categoryList.remove(POS_CARD);
		if(patient.billing().token().exists()){
			Patient.BillingToken token=patient.billing().token();
			// The label is a masked prefix, a space and the last four digits; for example,
			// last4Digits 1234 ends the label in 1234.
			categoryList.add(
					POS_CARD,
					ItemChildren.create("\u25CF\u25CF\u25CF\u25CF "+token.last4Digits(),
							R.drawable.ic_account_credit_card, new RxEvent("FRAG_PROFILE_CARD")));
		}else{
			categoryList.add(
					POS_CARD,
					ItemChildren.create(ctx.getString(R.string.card_details),
							R.drawable.ic_account_credit_card, new RxEvent("FRAG_PROFILE_CARD")));
		}

		// The group is cleared and rebuilt from the session's patient, not the patient just
		// received. With no linked patients it holds only the add item.
		categoryList= list.get(CAT_FAMILY).listChildrens();
		categoryList.clear();

		for(Patient linkedInAccount:userSession.getPatient().linkedPatients()) {
			RxPramsLinkedAccount prams = new RxPramsLinkedAccount();
			// Each child's item carries that child's id in its event params.
			prams.setLinkedAccountID(linkedInAccount.id());
			categoryList.add(ItemChildren.create
					(linkedInAccount.firstName(), R.drawable.ic_account_add_linked_account,
							new RxEvent("FRAG_PROFILE_LINKED_ACCOUNT",prams)));
		}
		// The add item is always appended after the children, so it stays last in the group.
		categoryList.add(ItemChildren.create(ctx.getString(R.string.add),
							R.drawable.ic_account_add_linked_account, new RxEvent("FRAG_PROFILE_ADD_LINKED_ACCOUNT")));

		view.updateList(list);

	}

}
