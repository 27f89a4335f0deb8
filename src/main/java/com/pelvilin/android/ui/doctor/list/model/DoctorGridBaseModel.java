/*
 * Empty abstract supertype extended by DoctorGridHeaderModel and DoctorGridViewModel, adding no
 * members.
 */
package com.pelvilin.android.ui.doctor.list.model;

public abstract class DoctorGridBaseModel  {


}
