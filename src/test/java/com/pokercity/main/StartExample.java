package com.pokercity.main;

import android.content.Intent;

import com.sdk.MySdkLogic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the engine's part under Robolectric. It launches MyCocos2dxActivity, hands each
 * message of -Dmsg (split on ";") to MySdkLogic.doMsgFromJS, and prints after each the log lines,
 * among them what the game's script received, and each activity that the app started.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() {
        MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
        for (String msg : System.getProperty("msg", "GetDeviceInfo").split(";")) {
            System.out.println("> " + msg);
            MySdkLogic.doMsgFromJS(msg);
            shadowOf(getMainLooper()).idle();
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                System.out.println(item.tag + ": " + item.msg);
            }
            ShadowLog.clear();
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("started: " + started + " " + started.getExtras());
            }
        }
    }
}
