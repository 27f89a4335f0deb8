/*
 * Gives a list of TreatmentItem a concrete, non-generic class type.
 */
package com.pelvilin.android.api.pelvilin.model;

import java.util.ArrayList;

public class TreatmentItemList extends ArrayList<TreatmentItem> {
}
