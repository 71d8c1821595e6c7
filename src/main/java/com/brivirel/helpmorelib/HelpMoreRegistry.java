/*
 * Static slots for the app context and config, shared library-wide.
 */
package com.brivirel.helpmorelib;

import android.content.Context;

public final class HelpMoreRegistry
{
    public static Context context;
    public static HelpMoreConfig config;
}
