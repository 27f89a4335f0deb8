/*
 * Empty base type for RxEvent payloads; each subclass adds its own fields.
 */
package com.pelvilin.android.util.rxevents;

public class RxPrams {
}
