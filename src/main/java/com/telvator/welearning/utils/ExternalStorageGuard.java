package com.telvator.welearning.utils;

/**
 * External storage helper; the app only creates it (HttpModule.providesExternalStorageGuard).
 */
public class ExternalStorageGuard {
}
