/*
 * Reports the device's advertising id, push token and user id to the server, but only when one of
 * them differs from what the server last accepted. checkAndSend reads the id on a background
 * thread, compares the three values with copies kept in shared preferences, and calls
 * sendDeviceSave on any change. sendDeviceSave posts them as a form. Only on a JSON reply with
 * success true does it store the sent values, so a failed send is retried on the next check.
 */
package com.cyletro.app.managers;

import android.content.Context;

import com.cyletro.app.app.Urls;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceSaveManager {

    /**
     * These three keys hold the values from the last accepted send and are written only in
     * onResponse.
     */
    private static final String PREF_SAVED_GUID = "DEVICE_SAVE_GUID";
    private static final String PREF_SAVED_DEVICE_TOKEN = "DEVICE_SAVE_TOKEN";
    private static final String PREF_SAVED_USER_ID = "DEVICE_SAVE_USER_ID";
    private static final String ZERO_UUID = "00000000000000000000000000000000";

    public static void checkAndSend(Context context) {
        // The application context is used because both the thread and the async callback outlive
        // the call.
        final Context appContext = context.getApplicationContext();
        // The advertising-id lookups are blocking calls, so all the work runs on a new thread.
        new Thread(() -> {
            String guid = getAdvertisingId(appContext);
            // Without a usable id nothing is sent and nothing is stored.
            if (guid == null || guid.isEmpty() || guid.equals(ZERO_UUID)) {
                LogManager.log("DeviceSave: guid пустой или нулевой, пропускаем");
                return;
            }

            String deviceToken = SharedPrefManager.getString(appContext, "REGISTRATION_ID");
            String userId = SharedPrefManager.getString(appContext, "USER_ID");

            String savedGuid = SharedPrefManager.getString(appContext, PREF_SAVED_GUID);
            String savedDeviceToken = SharedPrefManager.getString(appContext, PREF_SAVED_DEVICE_TOKEN);
            String savedUserId = SharedPrefManager.getString(appContext, PREF_SAVED_USER_ID);

            // All three must match the stored copies to skip. A change in any one, such as a new
            // push token, sends all three again.
            if (guid.equals(savedGuid) && deviceToken.equals(savedDeviceToken) && userId.equals(savedUserId)) {
                LogManager.log("DeviceSave: данные не изменились, пропускаем");
                return;
            }

            LogManager.log("DeviceSave: отправляем guid=" + guid
                    + " token changed=" + !deviceToken.equals(savedDeviceToken)
                    + " userId changed=" + !userId.equals(savedUserId));
            sendDeviceSave(appContext, guid, deviceToken, userId);
        }).start();
    }

    /**
     * Tries the Google Play Services id first, and tries the reflective fallback only when that
     * service is unavailable. When the user limits ad tracking, either path returns null.
     */
    private static String getAdvertisingId(Context context) {
        if (isGooglePlayServicesAvailable(context)) {
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                if (info != null && !info.isLimitAdTrackingEnabled()) {
                    String id = info.getId();
                    if (id != null) return normalizeGuid(id);
                }
            } catch (Exception e) {
                LogManager.log("DeviceSave: ошибка Google AdvertisingId: " + e.getMessage());
            }
        } else {
            // Huawei OAID fallback через рефлексию
            LogManager.log("DeviceSave: Google Play Services недоступны");
            try {
                // Loaded by name so the app still runs when that library is absent; a missing
                // class or method throws into the catch below and the result is null.
                Class<?> clazz = Class.forName("com.huawei.hms.ads.identifier.AdvertisingIdClient");
                Method getInfo = clazz.getMethod("getAdvertisingIdInfo", Context.class);
                Object info = getInfo.invoke(null, context);
                if (info != null) {
                    Method getId = info.getClass().getMethod("getId");
                    Method isLimit = info.getClass().getMethod("isLimitAdTrackingEnabled");
                    boolean limitEnabled = (Boolean) isLimit.invoke(info);
                    if (!limitEnabled) {
                        String id = (String) getId.invoke(info);
                        if (id != null) return normalizeGuid(id);
                    }
                }
            } catch (Exception e) {
                LogManager.log("DeviceSave: Huawei OAID тоже недоступен");
            }
        }
        return null;
    }

    /**
     * Drops dashes and lowercases, so "AB12-CD34" becomes "ab12cd34", which keeps stored and fresh
     * ids comparable.
     */
    private static String normalizeGuid(String id) {
        return id.replace("-", "").toLowerCase();
    }

    /**
     * Updating and update-required states still count as available, so those devices use the Play
     * Services path rather than the fallback.
     */
    private static boolean isGooglePlayServicesAvailable(Context context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
        return resultCode == ConnectionResult.SUCCESS
                || resultCode == ConnectionResult.SERVICE_UPDATING
                || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
    }

    private static void sendDeviceSave(final Context context,
                                       final String guid,
                                       final String deviceToken,
                                       final String userId) {
        String url = RequestManager.addParamsToUrl(context, Urls.DEVICE_SAVE);
        String authToken = SharedPrefManager.getString(context, "TOKEN");
        if (authToken != null && !authToken.isEmpty()) {
            // A URL that already has a query gets &auth_token=..., otherwise ?auth_token=...
            String separator = url.contains("?") ? "&" : "?";
            url = url + separator + "auth_token=" + authToken;
        }

        FormBody.Builder bodyBuilder = new FormBody.Builder()
                .add("guid", guid)
                .add("device_token", deviceToken)
                .add("client_application", "android")
                .add("project", "cyletro");

        // user_id is sent only when known; for a null id the stored copy then holds an empty
        // string.
        if (userId != null && !userId.isEmpty()) {
            bodyBuilder.add("user_id", userId);
        }
        if (authToken != null && !authToken.isEmpty()) {
            bodyBuilder.add("auth_token", authToken);
        }

        FormBody body = bodyBuilder.build();

        OkHttpClient client = new OkHttpClient();
        Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
        if (authToken != null && !authToken.isEmpty()) {
            requestBuilder.addHeader("Authorization", "Bearer " + authToken);
        }
        Request request = requestBuilder.build();

        // The token is kept out of the logged URL
        LogManager.log("DeviceSave: POST " + request.url().newBuilder().removeAllQueryParameters("auth_token").build()
                + " guid=" + guid
                + " user_id=" + (userId == null ? "" : userId)
                + " auth_token=" + (authToken == null || authToken.isEmpty() ? "empty" : "present"));

        // enqueue returns at once, and these callbacks run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogManager.log("DeviceSave: ошибка отправки: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept as a string for both the log and
                // the parse.
                String responseBody = response.body() != null ? response.body().string() : "";
                LogManager.log("DeviceSave: ответ " + response.code() + " " + responseBody);
                try {
                    // An empty or non-JSON body throws here, so nothing is stored and the next
                    // check sends again.
                    JSONObject json = new JSONObject(responseBody);
                    boolean success = json.optBoolean("success", false);
                    if (success) {
                        // Сохраняем локально только после успешного ответа сервера
                        SharedPrefManager.setString(context, PREF_SAVED_GUID, guid);
                        SharedPrefManager.setString(context, PREF_SAVED_DEVICE_TOKEN, deviceToken);
                        SharedPrefManager.setString(context, PREF_SAVED_USER_ID, userId != null ? userId : "");
                        LogManager.log("DeviceSave: данные сохранены локально");
                    } else {
                        LogManager.log("DeviceSave: сервер вернул success=false");
                    }
                } catch (JSONException e) {
                    LogManager.log("DeviceSave: ошибка парсинга ответа");
                }
            }
        });
    }
}
