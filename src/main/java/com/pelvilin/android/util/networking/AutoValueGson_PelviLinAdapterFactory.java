/*
 * Gson adapter factory that maps each supported API model class, including nested types of Doctor,
 * Patient and PatientSessions, to the adapter returned by that class's static typeAdapter(gson).
 * Gson calls create for each type it needs to read or write. The method tests the requested raw
 * type against the model classes in a fixed order and returns the adapter for the first match. Any
 * other type gets null, which under Gson's factory contract passes the type on to other factories.
 */
package com.pelvilin.android.util.networking;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.pelvilin.android.api.pelvilin.model.Code;
import com.pelvilin.android.api.pelvilin.model.CodeResponse;
import com.pelvilin.android.api.pelvilin.model.Doctor;
import com.pelvilin.android.api.pelvilin.model.DoctorsList;
import com.pelvilin.android.api.pelvilin.model.LocalizedResources;
import com.pelvilin.android.api.pelvilin.model.LoginData;
import com.pelvilin.android.api.pelvilin.model.LogoutData;
import com.pelvilin.android.api.pelvilin.model.Patient;
import com.pelvilin.android.api.pelvilin.model.PatientSessions;
import com.pelvilin.android.api.pelvilin.model.Price;
import com.pelvilin.android.api.pelvilin.model.TreatmentItem;
import com.pelvilin.android.api.pelvilin.model.VersionCheck;

/**
 * Instances come from the abstract parent's static create(), which returns a new instance of this
 * class.
 */
public final class AutoValueGson_PelviLinAdapterFactory extends PelviLinAdapterFactory {

  /**
   * The casts to TypeAdapter<T> below are unchecked, and this annotation silences their warnings.
   */
  @SuppressWarnings("unchecked")
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // The raw type drops any generic arguments, so each check below compares plain classes.
    Class<T> rawType = (Class<T>) type.getRawType();
    // isAssignableFrom is true for the class itself and for any subclass, so a subclass of a
    // listed model gets that model's adapter. The first matching check wins, so a type that is a
    // subtype of two listed classes gets the adapter of whichever is tested earlier.
    if (Code.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Code.typeAdapter(gson);
    }
    if (CodeResponse.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) CodeResponse.typeAdapter(gson);
    }
    if (Doctor.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Doctor.typeAdapter(gson);
    }
    // Nested classes need entries of their own, because isAssignableFrom does not relate a nested
    // class to its enclosing class.
    if (Doctor.Profile.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Doctor.Profile.typeAdapter(gson);
    }
    if (Doctor.Pricing.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Doctor.Pricing.typeAdapter(gson);
    }
    if (Doctor.Functionalities.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Doctor.Functionalities.typeAdapter(gson);
    }
    if (Doctor.Category.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Doctor.Category.typeAdapter(gson);
    }
    if (DoctorsList.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) DoctorsList.typeAdapter(gson);
    }
    if (LocalizedResources.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LocalizedResources.typeAdapter(gson);
    }
    if (LoginData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LoginData.typeAdapter(gson);
    }
    if (LogoutData.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) LogoutData.typeAdapter(gson);
    }
    if (Patient.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.typeAdapter(gson);
    }
    if (Patient.Profile.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.Profile.typeAdapter(gson);
    }
    if (Patient.Address.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.Address.typeAdapter(gson);
    }
    if (Patient.Billing.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.Billing.typeAdapter(gson);
    }
    if (Patient.BillingToken.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.BillingToken.typeAdapter(gson);
    }
    if (Patient.Tag.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.Tag.typeAdapter(gson);
    }
    if (Patient.Functionalities.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.Functionalities.typeAdapter(gson);
    }
    if (Patient.BaseFunctionality.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.BaseFunctionality.typeAdapter(gson);
    }
    if (Patient.OnCallFunctionality.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Patient.OnCallFunctionality.typeAdapter(gson);
    }
    if (PatientSessions.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PatientSessions.typeAdapter(gson);
    }
    if (PatientSessions.Session.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PatientSessions.Session.typeAdapter(gson);
    }
    if (PatientSessions.IcdCode.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PatientSessions.IcdCode.typeAdapter(gson);
    }
    if (PatientSessions.SickLeave.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PatientSessions.SickLeave.typeAdapter(gson);
    }
    if (PatientSessions.SessionPatient.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) PatientSessions.SessionPatient.typeAdapter(gson);
    }
    if (Price.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) Price.typeAdapter(gson);
    }
    if (TreatmentItem.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) TreatmentItem.typeAdapter(gson);
    }
    if (VersionCheck.class.isAssignableFrom(rawType)) {
      return (TypeAdapter<T>) VersionCheck.typeAdapter(gson);
    }
    // Reached for every type not listed above, so a new model class that is not added here is left
    // to Gson's other factories or its reflective adapter.
    return null;
  }
}
