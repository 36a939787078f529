package com.bramevan.housekeeper.app;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.zhy.autolayout.config.AutoLayoutConifg;
import com.bramevan.housekeeper.receiver.GTReceiverService;
import com.zt.baseapp.di.BaseAppManager;
import com.zt.baseapp.utils.AppContext;

/**
 * Sets up, in order, the application context, the screen scaling, the Dagger components, the
 * local database and the push service. Nothing here reads Constant or builds network objects,
 * so an "SP_URL" saved after start is still used by the first request.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        // Design size from the manifest's design_width/design_height meta-data.
        AutoLayoutConifg.getInstance().init(this);
        BaseAppManager.getInstance().init(this);
        AppManager.getInstance().init(BaseAppManager.getInstance().getBaseComponent());
        FlowManager.init(new FlowConfig.Builder(this).build());
        // Pushes reach GTReceiverService, which binds the user's alias once a client id arrives.
        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, GTReceiverService.class);
    }
}
