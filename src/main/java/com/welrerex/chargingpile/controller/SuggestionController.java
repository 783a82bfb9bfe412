/*
 * Submits the user's feedback text as APP_MYSERVER_SUGGESTION with the session token while showing
 * the loading state. SuggestionResponseListener routes the reply to handleSuggestionResult, which
 * reports success by calling the callback with an empty string.
 */
package com.welrerex.chargingpile.controller;

import android.content.Context;

import com.welrerex.chargingpile.http.RequestManager;
import com.welrerex.chargingpile.session.UserSession;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SuggestionController extends BaseController<String> {


    public SuggestionController(Context context) {
        super(context);
    }

    public void submitSuggestion(String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("access_token", UserSession.getAccessToken());
        params.put("SUGGESTION_DESC", content);
        activity.showLoading();
        Map<String, Object> map = buildRequest("APP_MYSERVER_SUGGESTION", params);
        RequestManager.getInstance().requestMap(activity, map, SuggestionResponseListener.create(this));
    }

    final void handleSuggestionResult(String response) {
        JSONObject jsonBody = parseBody(response);
        if (jsonBody != null) {
            // The empty string carries no data; only the call itself marks the submission as
            // accepted.
            callback.onResult("");
        }
    }

}
