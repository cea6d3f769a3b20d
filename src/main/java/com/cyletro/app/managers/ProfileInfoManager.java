/*
 * Fetches the user's profile from PROFILE_INFO with the stored bearer token and, on a valid reply,
 * saves data.id as USER_ID and starts the device-save step. requestUserId only issues the request;
 * the success callback passes the raw body to handleResponse, which does every check and the
 * store. Failures at any stage are only logged.
 */
package com.cyletro.app.managers;

import android.app.Activity;

import com.cyletro.app.app.Urls;
import com.cyletro.app.interfaces.BaseObject;
import com.cyletro.app.interfaces.IRequestDone;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Запрашивает информацию профиля (partner=AKV4),
 * берёт из ответа data.id и сохраняет как USER_ID.
 */
public class ProfileInfoManager {

    public static void requestUserId(Activity activity) {
        // A null activity or a missing or empty TOKEN ends the call before any request, leaving
        // USER_ID as it was.
        if (activity == null) return;
        String token = SharedPrefManager.getString(activity, "TOKEN");
        if (token == null || token.isEmpty()) {
            LogManager.log("ProfileInfo: нет токена, пропускаем");
            return;
        }
        final Activity context = activity;
        RequestManager.getWithBearer(activity, new IRequestDone() {
            @Override
            public void actionAfterResponse(String result, String object) {
                LogManager.log("PROFILE_INFO RESPONSE: " + result);
                handleResponse(context, result);
            }

            // A failed request is only logged, with nothing stored and no retry here.
            @Override
            public void actionOnFail(int responseCode, String result) {
                LogManager.log("PROFILE_INFO FAIL [" + responseCode + "] " + result);
            }

            // Both parse callbacks are empty because the raw string is parsed in handleResponse.
            @Override
            public void actionAfterParse(BaseObject result, String object) {}

            @Override
            public void actionAfterParse(ArrayList<BaseObject> result, String object) {}
        }, Urls.PROFILE_INFO + "?partner=AKV4", token, false);
    }

    private static void handleResponse(Activity activity, String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A reply with no success flag counts as false.
            if (!json.optBoolean("success", false)) {
                LogManager.log("ProfileInfo: success=false");
                return;
            }
            JSONObject data = json.optJSONObject("data");
            // isNull is true both when id is absent and when it is JSON null, so both cases stop
            // here.
            if (data == null || data.isNull("id")) {
                LogManager.log("ProfileInfo: нет data.id");
                return;
            }
            // optString turns a numeric id into text, so 42 becomes "42".
            String userId = data.optString("id", "");
            // An empty id stops here, with nothing stored and no device save.
            if (userId.isEmpty()) return;

            SharedPrefManager.setString(activity, "USER_ID", userId);
            LogManager.log("ProfileInfo: user_id=" + userId + ", запускаем device/save");

            // Как только user_id сохранён — передаём управление DeviceSaveManager.
            DeviceSaveManager.checkAndSend(activity);
        } catch (Exception e) {
            // Invalid JSON and any other exception above end here with only a log line. A failure
            // inside checkAndSend happens after USER_ID is already saved.
            LogManager.log("ProfileInfo: ошибка парсинга: " + e.getMessage());
        }
    }
}
