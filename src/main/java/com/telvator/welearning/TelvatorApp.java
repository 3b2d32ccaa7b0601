package com.telvator.welearning;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

/**
 * The application. Sets up the libraries before their first use: FileDownloader needs its context
 * before any download row asks for the save path.
 */
public class TelvatorApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.setup(this);
    }
}
