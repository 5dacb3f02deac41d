/*
 * Stand-in for the Facebook SDK's GameRequestDialog. Game requests are Facebook's service and are
 * not rebuilt: show starts the request activity for result with the title, message and recipient;
 * its answer (a request id, or an error) comes back through the CallbackManager.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    public static final String ACTION_GAME_REQUEST = "com.facebook.share.GAME_REQUEST";
    public static final int REQUEST_CODE = 1002;
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TO = "to";
    public static final String EXTRA_REQUEST_ID = "request_id";

    public static final class Result {
        private final String requestId;

        public Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Request<Result>(callback) {
            @Override
            protected Result readResult(Bundle answer) {
                return new Result(answer.getString(EXTRA_REQUEST_ID));
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = new Intent(ACTION_GAME_REQUEST);
        intent.putExtra(EXTRA_TITLE, content.getTitle());
        intent.putExtra(EXTRA_MESSAGE, content.getMessage());
        intent.putExtra(EXTRA_TO, content.getTo());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
