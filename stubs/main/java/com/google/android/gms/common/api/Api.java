// Stand-in for Google Play services' Api: names an API that a GoogleApiClient can be built with;
// the client makes one Api.Client per added API and disconnects it when it disconnects.
package com.google.android.gms.common.api;

import android.content.Context;

public final class Api {

    /** The per-GoogleApiClient side of an API. */
    public interface Client {
        void disconnect();
    }

    public interface ClientBuilder {
        Client build(Context context);
    }

    private final String name;
    private final ClientBuilder clientBuilder;

    public Api(String name, ClientBuilder clientBuilder) {
        this.name = name;
        this.clientBuilder = clientBuilder;
    }

    public String getName() {
        return name;
    }

    Client buildClient(Context context) {
        return clientBuilder.build(context);
    }
}
