// Stand-in for com.google.android.gms.location.places.Places of play-services-places, which is not
// served here (and whose service was shut down). Only the member the app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.lang.reflect.Proxy;

public class Places {

    /**
     * The places API for GoogleApiClient. Its client never reaches a places service: connecting
     * reports SERVICE_MISSING.
     */
    public static final Api<Api.ApiOptions.NoOptions> GEO_DATA_API = new Api<>("Places.GEO_DATA_API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>() {
                @Override
                public Api.Client buildClient(android.content.Context context, android.os.Looper looper,
                        com.google.android.gms.common.internal.ClientSettings settings, Api.ApiOptions.NoOptions options,
                        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks callbacks,
                        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener listener) {
                    return (Api.Client) Proxy.newProxyInstance(Places.class.getClassLoader(), new Class<?>[]{Api.Client.class},
                            (proxy, method, args) -> {
                                if (method.getName().equals("connect")) {
                                    new android.os.Handler(looper).post(() -> ((BaseGmsClient.ConnectionProgressReportCallbacks) args[0])
                                            .onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING)));
                                }
                                Class<?> type = method.getReturnType();
                                // Every call on this client only returns false for boolean, 0 for
                                // int and null otherwise; unlike a real Api.Client, it keeps no
                                // connection state, so isConnected() stays false.
                                return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                            });
                }
            }, new Api.ClientKey<>());
}
