/*
 * Event object that names a target fragment tag and carries a label and an RxPrams payload. The
 * fields start as empty strings and a bare RxPrams, so getters return null only when null was
 * passed in.
 */
package com.pelvilin.android.util.rxevents;

public class RxEvent {
    private String fragTag = "";
    private String label = "";
    /**
     * Subclasses of RxPrams carry typed data; the default base instance carries none.
     */
    private RxPrams prams = new RxPrams();


    public RxEvent() {
    }

    public RxEvent(String fragTag) {
        this.fragTag = fragTag;
    }

    public RxEvent(String fragTag, RxPrams prams) {
        this.fragTag = fragTag;
        this.prams = prams;
    }

    public String getFragTag() {
        return fragTag;
    }

    public void setFragTag(String fragTag) {
        this.fragTag = fragTag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public RxPrams getPrams() {
        return prams;
    }

    public void setPrams(RxPrams prams) {
        this.prams = prams;
    }
}
