/*
 * Static entry points for logging: logE passes an activity and options map to NFace.record only
 * when canE is true and Settings reports enabled, while logInit and logInitTest each run
 * ContextSetup and then start Initializer with a regular or a test callback built from the same
 * arguments.
 */
package com.garredor.bwc;

import android.app.Activity;
import android.content.Context;

import com.garredor.bwc.b.Initializer;
import com.garredor.bwc.b.ContextSetup;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class LogFace {

    static Future future;
    static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Starts false, so logE records nothing until it is set true.
     */
    static boolean canE  = false;

    public static void logE ( final Activity content, final HashMap options ){
        try {
            if( canE && Settings.get().enabled ) {
                NFace.record(content, options);
            }
        } catch ( final Throwable e ) {
            e.printStackTrace();
        }
    }

    public static void logInit(final Context context, final HashMap params, final BwcCallback callback ){
        ContextSetup.setup(context);
        Initializer.start(context, new InitCallback(callback,context,params));
    }

    public static void logInitTest (final Context context, final HashMap params, final BwcCallback callback ){
        // Same order as logInit; only the callback type differs.
        ContextSetup.setup(context);
        Initializer.start(context, new InitTestCallback(callback,context,params));
    }
}
