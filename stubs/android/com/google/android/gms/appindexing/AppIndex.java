// Stand-in for Google app indexing (com.google.android.gms.appindexing.AppIndex). Play services
// are not here: API is a token for GoogleApiClient.Builder.addApi, and AppIndexApi.start/end
// report nothing.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndex {

    public static final Object API = new Object();

    public static final Indexing AppIndexApi = new Indexing();

    private AppIndex() {
    }

    public static final class Indexing {

        private Indexing() {
        }

        public void start(GoogleApiClient client, Action action) {
        }

        public void end(GoogleApiClient client, Action action) {
        }
    }
}
