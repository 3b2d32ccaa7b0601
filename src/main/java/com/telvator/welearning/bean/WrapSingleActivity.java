package com.telvator.welearning.bean;

/**
 * Wrapper for one TelvaTorActivity. It is not Parcelable, unlike WrapOffline, which holds a list of
 * them.
 */
public class WrapSingleActivity {

    public TelvaTorActivity activity;
}
