// Stand-in for Google Play services app indexing (a Google service, not rebuilt): only the API key
// that MainActivity hands to GoogleApiClient.Builder.
package com.google.android.gms.appindexing;

public final class AppIndex {
    public static final Object API = new Object();
}
