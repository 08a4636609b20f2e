// Stand-in for the community app (package com.obtalor.community). It answers the
// com.obtalor.adapterData intent the SDK sends it through the intent's replay_to Messenger, as the app
// would: login answers its signed-in user for the game that sends it; the real-name check
// and authentication answer that user's age when the uid they are sent is that user's, and fail
// otherwise; pay answers unpaid. A run installs the app in the package manager and hands it each
// intent sent to it.
package communityapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class CommunityApp {
    public static final String PACKAGE = "com.obtalor.community";
    /** The age on the signed-in user's real-name record. */
    public static int age = 25;

    public static void receive(Intent intent) throws Exception {
        JSONObject map = new JSONObject(intent.getStringExtra("map"));
        String type = intent.getStringExtra("type");
        String uid = userFor(intent.getStringExtra("packageName"));
        Message msg = Message.obtain();
        msg.arg1 = intent.getIntExtra("requestCode", 0);
        msg.arg2 = Activity.RESULT_CANCELED;
        Bundle data = new Bundle();
        if ("login".equals(type)) {
            String user = new JSONObject().put("uid", uid).put("nickname", "社区玩家")
                    .put("token", UUID.randomUUID().toString().replace("-", "")).toString();
            data.putSerializable("result", user);
            data.putSerializable("user", user);
            msg.arg2 = Activity.RESULT_OK;
        } else if (type.startsWith("realName") && uid.equals(map.optString("uid"))) {
            data.putSerializable("result", String.valueOf(age));
            msg.arg2 = Activity.RESULT_OK;
        }
        msg.obj = data;
        ((Messenger) intent.getParcelableExtra("replay_to")).send(msg);
    }

    /** The signed-in user's id for a game. */
    private static String userFor(String game) throws Exception {
        StringBuilder sb = new StringBuilder("c");
        for (byte b : MessageDigest.getInstance("MD5").digest(game.getBytes("UTF-8"))) {
            sb.append(String.format("%02x", b));
        }
        return sb.substring(0, 13);
    }
}
