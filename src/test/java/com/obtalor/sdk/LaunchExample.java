/*
 * Runs one launch as a console walkthrough and prints each dialog, logo and the final game intent.
 * It polls up to 300 rounds until the activity finishes; each round runs the looper once for 100
 * ms and sleeps 20 ms. A newly shown dialog is printed once with its visible texts. Without agree
 * the run returns at the first dialog; with it, the run presses 同意 if present and otherwise the
 * last text. A logo is printed when a new LinearLayout becomes the content's last child.
 */
package com.obtalor.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command: launches SplashActivity as the launcher does, against the stub
 * server, and prints what a person sees. With -Dagree=true it agrees to the privacy dialog and
 * presses each later dialog's last button, as a person would.
 */
public class LaunchExample extends SdkTest {

    @Test
    public void launch() throws Exception {
        boolean agree = Boolean.getBoolean("agree");
        SplashActivity activity = SplashActivityTest.launch(null).get();
        ShadowActivity shadow = shadowOf(activity);
        List<Dialog> seen = new ArrayList<>();
        View logo = null;
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            waitUntil(() -> true);
            Thread.sleep(20);
            Dialog dialog = latestDialog();
            if (dialog != null && dialog.isShowing() && !seen.contains(dialog)) {
                seen.add(dialog);
                List<String> texts = new ArrayList<>();
                texts(dialog.getWindow().getDecorView(), texts);
                System.out.println("[dialog] " + String.join(" | ", texts));
                if (!agree) {
                    System.out.println("(run with -Dagree=true to agree and go on)");
                    return;
                }
                // The last visible text is treated as a button, which relies on the depth-first
                // collection below putting buttons after the message.
                String button = texts.contains("同意") ? "同意" : texts.get(texts.size() - 1);
                System.out.println("[press] " + button);
                click(dialog, button);
            }
            View last = SplashActivityTest.findLogo(activity);
            if (last instanceof LinearLayout && last != logo) {
                logo = last;
                // Masking with 0xFFFFFF drops the alpha byte, so opaque white prints as FFFFFF.
                System.out.printf("[logo] an image on #%06X%n",
                        ((ColorDrawable) last.getBackground()).getColor() & 0xFFFFFF);
            }
        }
        Intent game = shadow.getNextStartedActivity();
        System.out.println("[game] " + game + " extras=" + (game == null ? null : game.getExtras()));
    }

    /**
     * Depth-first: a visible TextView with non-empty text is added, and ViewGroups are searched
     * child by child; a hidden group's children are still visited.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
