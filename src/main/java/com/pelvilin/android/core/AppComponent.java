/*
 * Declares the app-wide injection entry points. Each inject method takes an object that already
 * exists and fills its injected members, covering an activity base class, a fragment and several
 * plain classes. The interface is marked with the same @Singleton scope as the singleton provider
 * methods in AppModule.
 */
package com.pelvilin.android.core;

import com.pelvilin.android.PelvilinApp;
import com.pelvilin.android.auth.SignicatSwedishBankId;
import com.pelvilin.android.chat.ChatBusHelper;
import com.pelvilin.android.chat.OkHttpWebSocketClientService;
import com.pelvilin.android.ui.common.activity.BaseActivity;
import com.pelvilin.android.ui.signin.walkthrough.WalktroughItemFrag;

import javax.inject.Singleton;

/**
 * App scope components.
 */
@Singleton
public interface AppComponent {

    //Activities
    void inject(BaseActivity activity);

    //Frags
    void inject(WalktroughItemFrag walktroughItemFrag);

    //Classes
    void inject(PelvilinApp app);
    void inject(ChatBusHelper chatBusHelper);
    void inject(OkHttpWebSocketClientService okHttpWebSocketClientService);
    void inject(UtilityWrapper utilityWrapper);
    void inject(SignicatSwedishBankId swedishBankId);
}
