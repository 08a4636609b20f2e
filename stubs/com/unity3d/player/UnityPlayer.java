// Stand-in for the Unity engine's player class: the host game is not part of this SDK. It logs each
// message the SDK sends to Unity and keeps them in order for the host to read.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message as {gameObject, method, message}, in the order sent. */
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static synchronized void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
        messages.add(new String[] {gameObject, method, message});
    }
}
