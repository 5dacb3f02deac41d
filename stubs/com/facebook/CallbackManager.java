/*
 * Stand-in for the Facebook SDK's CallbackManager. Login, game requests and shares each start an
 * activity for result with their own request code; onActivityResult hands the answer to the request
 * registered for that code: an "error" extra goes to onError, RESULT_OK to onSuccess, any other
 * result to onCancel.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static final String EXTRA_ERROR = "error";

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Turns the answer's extras into what its callback is given. */
    public abstract static class Request<RESULT> {
        private final FacebookCallback<RESULT> callback;

        protected Request(FacebookCallback<RESULT> callback) {
            this.callback = callback;
        }

        protected abstract RESULT readResult(Bundle answer);

        protected FacebookException readError(String error) {
            return new FacebookException(error);
        }

        void deliver(int resultCode, Intent data) {
            Bundle answer = data == null || data.getExtras() == null ? new Bundle() : data.getExtras();
            String error = answer.getString(EXTRA_ERROR);
            if (error != null) {
                callback.onError(readError(error));
            } else if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(readResult(answer));
            } else {
                callback.onCancel();
            }
        }
    }

    private final Map<Integer, Request<?>> requests = new HashMap<Integer, Request<?>>();

    public void registerCallback(int requestCode, Request<?> request) {
        requests.put(requestCode, request);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Request<?> request = requests.get(requestCode);
        if (request == null) {
            return false;
        }
        request.deliver(resultCode, data);
        return true;
    }
}
