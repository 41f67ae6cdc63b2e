// Stand-in for Google Play services' GoogleApiClient: no Play services app is needed, so connect()
// always succeeds; onConnected is posted on the main looper, repeated connect() calls while
// connecting or connected do nothing, and disconnect() drops what the added APIs hold (for
// LocationServices.API, its location requests).
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> connectionFailedListeners = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            connectionCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            connectionFailedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, apis, connectionCallbacks, connectionFailedListeners);
        }
    }

    private final Context context;
    private final Map<Api, Api.Client> clients = new LinkedHashMap<>();
    private final List<ConnectionCallbacks> connectionCallbacks;
    private final List<OnConnectionFailedListener> connectionFailedListeners;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean connecting;
    private boolean connected;

    private final Runnable finishConnect = new Runnable() {
        @Override
        public void run() {
            if (!connecting) {
                return;
            }
            connecting = false;
            connected = true;
            for (ConnectionCallbacks callbacks : new ArrayList<>(connectionCallbacks)) {
                callbacks.onConnected(null);
            }
        }
    };

    private GoogleApiClient(Context context, List<Api> apis, List<ConnectionCallbacks> connectionCallbacks,
            List<OnConnectionFailedListener> connectionFailedListeners) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        for (Api api : apis) {
            clients.put(api, api.buildClient(this.context));
        }
        this.connectionCallbacks = new ArrayList<>(connectionCallbacks);
        this.connectionFailedListeners = new ArrayList<>(connectionFailedListeners);
    }

    public Context getContext() {
        return context;
    }

    /** The client of an API this GoogleApiClient was built with. */
    public Api.Client getClient(Api api) {
        Api.Client client = clients.get(api);
        if (client == null) {
            throw new IllegalStateException("GoogleApiClient is not configured to use " + api.getName());
        }
        return client;
    }

    public void connect() {
        if (connecting || connected) {
            return;
        }
        connecting = true;
        mainHandler.post(finishConnect);
    }

    public void disconnect() {
        connecting = false;
        mainHandler.removeCallbacks(finishConnect);
        if (connected) {
            connected = false;
            for (Api.Client client : clients.values()) {
                client.disconnect();
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
