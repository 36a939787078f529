/*
 * Stand-in for the Getui push SDK's PushManager, not the original library. Nothing arrives by
 * itself: a run or test hands the registered intent service a client id or a transmitted payload
 * through deliverClientId / deliverMessage, the way the device would after a push.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    private boolean mStarted;
    private Class<? extends GTIntentService> mIntentService;
    /**
     * Set by deliverClientId. Alias calls only succeed once the device has a client id.
     */
    private String mClientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        mStarted = true;
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> service) {
        mIntentService = service;
    }

    public boolean bindAlias(Context context, String alias) {
        return mClientId != null && alias != null;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSeff) {
        return mClientId != null && alias != null;
    }

    /**
     * Starts the registered service with the client id, which calls its onReceiveClientId.
     * Returns false when the push service is not initialized or no intent service is registered.
     */
    public boolean deliverClientId(Context context, String clientId) {
        if (!canDeliver()) return false;
        mClientId = clientId;
        context.startService(new Intent(context, mIntentService).putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
        return true;
    }

    /**
     * Starts the registered service with a transmitted payload, which calls its
     * onReceiveMessageData.
     */
    public boolean deliverMessage(Context context, byte[] payload) {
        if (!canDeliver()) return false;
        context.startService(new Intent(context, mIntentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }

    private boolean canDeliver() {
        return mStarted && mIntentService != null;
    }
}
