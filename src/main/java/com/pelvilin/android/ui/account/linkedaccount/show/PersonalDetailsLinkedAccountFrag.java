/*
 * Shows and edits an existing child account with the shared personal-details form, inflated under
 * a theme picked for that account. Saving passes the form values to
 * PersonalDetailsLinkedAccountPresenter.updateLinkedAccount. The toolbar title, theme and account
 * id all come from that presenter, so it must be set before the view is created.
 */
package com.pelvilin.android.ui.account.linkedaccount.show;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelvilin.android.R;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;

public class PersonalDetailsLinkedAccountFrag extends PersonalDetailsFrag implements PersonalDetailsLinkedAccountContract.View {

    public static PersonalDetailsLinkedAccountFrag newInstance() {
        return new PersonalDetailsLinkedAccountFrag();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is cast and used while the view is being built, so it has to be assigned
        // before onCreateView runs.
        LayoutInflater newInflater=((PersonalDetailsLinkedAccountPresenter)presenter).getThemedLayoutInflater(inflater, getActivity());
        View view = newInflater.inflate(R.layout.frag_account_personal_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        initUI();
        setDisableableViews();
        return view;
    }

    /**
     * The linked account's name, the title PatientActivity gives this screen when it opens.
     */
    @Override
    public String getToolbarTitle() {
        String linkedAccountId = ((PersonalDetailsLinkedAccountPresenter) presenter).linkedAccountId;
        // Gives an empty title when the id matches none of the session's linked accounts.
        return userSession.getLinkedAccountByID(linkedAccountId).map(Patient::getFullName).orElse("");
    }

    @Override
    public void setAvatarBackground(ColorDrawable colorDrawable) {
        circleImageViewAvatar.setImageDrawable(colorDrawable);
    }

    @Override
    protected void setButtonLabel() {
        buttonSave.setText(R.string.save);
    }

    @Override
    protected void updateProfile() {
        String stringDOB=null;
        if(localDateDOB != null) {
            stringDOB = localDateDOB.toString();
        }

        String ssn=getETVal(editTextSocialSecurity);
        // A blank SSN is sent as null.
        if(ssn==null || ssn.length()<=0){
            ssn = null;
        }

        ((PersonalDetailsLinkedAccountPresenter)presenter).updateLinkedAccount(getETVal(editTextFirstName),getETVal(editTextLastName),ssn,stringDOB);
    }

    @Override
    protected void hideSSNField() {
        // GONE removes the field from the layout, so it takes no space, unlike INVISIBLE.
        editTextSocialSecurity.setVisibility(View.GONE);
    }

    @Override
    protected void setAvatarBackground(String s) {
        //NO ACTION-BACKGROUND IS SET BY THE PRESENTER WITH THE ACCOUNT COLOR
    }
}
