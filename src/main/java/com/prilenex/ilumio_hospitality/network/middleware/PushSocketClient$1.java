package com.prilenex.ilumio_hospitality.network.middleware;

import com.prilenex.ilumio_hospitality.manager.GuestSessionManager;
import com.prilenex.ilumio_hospitality.network.ResponseCallback;
import com.prilenex.ilumio_hospitality.network.response.RefreshTokenResponse;

// Stores the refreshed token and connects the socket again.
class PushSocketClient$1 extends ResponseCallback<RefreshTokenResponse>
{
    final PushSocketClient client;

    PushSocketClient$1(PushSocketClient client)
    {
        this.client = client;
    }

    @Override
    public void onSuccess(RefreshTokenResponse refreshTokenResponse)
    {
        GuestSessionManager.getInstance().setToken(refreshTokenResponse.getAccessToken());
        client.connectSocket(client.context);
    }
}
