// Stand-in for the in-house billing library's com.brivirel.billing.core.ContextProvider: the app's context.
package com.brivirel.billing.core;

import android.content.Context;

import com.brivirel.optimizer.OptiApp;

public class ContextProvider {

    public static Context getContext() {
        return OptiApp.getInstance();
    }
}
