/*
 * Reuses the personal-details form to create a child account. Saving gathers the form values and
 * hands them to AddLinkedAccountPresenter, so that must be the presenter set on this fragment or
 * the cast fails. The form is always blank and the SSN field always stays visible.
 */
package com.pelvilin.android.ui.account.linkedaccount.add;

import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.ui.account.details.PersonalDetailsFrag;

public class AddLinkedAccountFrag extends PersonalDetailsFrag implements AddLinkedAccountContract.View {

    public static AddLinkedAccountFrag newInstance() {
        return new AddLinkedAccountFrag();
    }

    @Override
    protected void updateProfile() {
        String stringDOB=null;
        if(localDateDOB != null) {
            stringDOB = localDateDOB.toString();
        }

        String ssn=getETVal(editTextSocialSecurity);
        // A blank or missing SSN is sent as null, never as an empty string.
        if(ssn==null || ssn.length()<=0){
            ssn = null;
        }

        ((AddLinkedAccountPresenter)presenter).addLinkedAccount
                (getETVal(editTextFirstName),getETVal(editTextLastName),ssn,stringDOB);
    }

    @Override
    protected void hideSSNField() {
        //NO ACTION/HIDE SSN IS ALWAYS SHOWN
    }

    @Override
    protected void setAvatarBackground(String s) {
        //NO ACTION-DEFAULT BACKGROUND FOR ADDING LINKED ACCOUNTS
    }

    @Override
    public void populateFields(Patient patient) {
        // Clears every field and the avatar text instead of showing the given patient's data, so
        // the form starts empty; nothing happens when the fragment is not attached.
        if(isAdded()) {
            editTextFirstName.setText("");
            editTextLastName.setText("");
            editTextDob.setText("");
            editTextSocialSecurity.setText("");
            setAvatarString("");
        }
    }
}
