/*
 * Sends HTTP GET and POST requests in the background and hands each outcome to an IRequestDone
 * listener: the body goes to actionAfterResponse and a numeric code goes to actionOnFail. The
 * OkHttp methods enqueue their calls and post most results to the Activity's UI thread. get and
 * post run HttpURLConnection on an inner thread while an outer thread polls a volatile result
 * until it fills or READ_TIMEOUT passes. Each request method checks connectivity through UIManager
 * and may show the shared ProgressDialogBuilder dialog. Codes are 0 for offline before sending, 1
 * for a transport failure, 2 for offline at report time, or an HTTP status.
 */
package com.cyletro.app.managers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.cyletro.app.R;
import com.cyletro.app.factorys.ProgressDialogBuilder;
import com.cyletro.app.interfaces.IRequestDone;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

    /**
     * Connect timeout in milliseconds (10 000 ms). It is applied only to the OkHttp clients built
     * below.
     */
    private static final int CONNECTION_TIMEOUT = 10 * 1000;

    /**
     * Read timeout in milliseconds (30 000 ms) for the OkHttp clients. get and post also use it as
     * the limit of their polling loops.
     */
    private static final int READ_TIMEOUT = 30 * 1000;

    /**
     * Appends the app's versionName and versionCode as a v query parameter. It uses & when the URL
     * already contains ? and ? otherwise: with versionName 1.2 and versionCode 5, /x becomes
     * /x?v=1.2-5 and /x?a=1 becomes /x?a=1&v=1.2-5. A null context returns the URL untouched, a
     * null URL returns null, and a package lookup failure is rethrown as a RuntimeException.
     */
    static String addParamsToUrl(Context context, String url) {
        if (context == null)
            return url;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String currentVersion = pInfo.versionName + "-" + pInfo.versionCode;

            if (url == null)
                return null;

            if (url.contains("?")) {
                url += "&v=" + currentVersion;
            } else {
                url += "?v=" + currentVersion;
            }

            return url;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Issues an asynchronous GET through OkHttp. A 2xx body goes to actionAfterResponse, another
     * status goes to actionOnFail with that code, and a transport error gives 1. When offline it
     * reports 0 at once without sending. The dialog is created and shown only when isProgress is
     * set and the device is online.
     */
    public static void getWithOkHttp(final Activity context, final IRequestDone parent, String url, final boolean isProgress) {
        if (UIManager.isInternetConnected(context)) {
            if (isProgress) {
                ProgressDialogBuilder.create();
                ProgressDialogBuilder.show(context);
            }

            // Both fUrl and url now hold the versioned URL. Every callback below reports fUrl, so
            // listeners get the URL with the v parameter rather than the one passed in.
            final String fUrl = url = addParamsToUrl(context, url);
            LogManager.log("GET " + url);

            // At Level.NONE the interceptor records no request or response data. The LogManager
            // calls are what trace these requests.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            // A new client is built on every call, so requests share no connection pool,
            // dispatcher or settings.
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

            String userDevice = "";
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                userDevice += "tablet";
            } else {
                userDevice += "mobile";
            }
            userDevice += ", Android " + Build.VERSION.RELEASE;
            userDevice += ", " + Build.MANUFACTURER;
            userDevice += ", " + Build.MODEL;
            try {
                userDevice += ", " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // User-Agent is taken from the http.agent system property of the running VM.
            String userAgent = System.getProperty("http.agent");

            Request request = new Request.Builder()
                    .url(fUrl)
                    .addHeader("User-Agent", userAgent)
                    .build();
            LogManager.log("HEADER " + request.header("user-agent"));

            final Request finalRequest = request;
            httpClient
                    .newCall(finalRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (context != null) {
                                // Dismissal and actionOnFail(1, ...) are posted to the UI thread
                                // because onFailure runs on an OkHttp worker thread.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isProgress) {
                                            ProgressDialogBuilder.dismiss();
                                        }

                                        if (parent != null)
                                            parent.actionOnFail(1, fUrl); // Ответ на запрос с ошибкой
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            // The dismissal is posted before the status is inspected, so the
                            // dialog closes for both successful and failed responses.
                            if (context != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isProgress) {
                                            ProgressDialogBuilder.dismiss();
                                        }
                                    }
                                });

                                // For a non-2xx status, the error body is read here and logged on
                                // the UI thread, and then parent gets the status code.
                                if (!response.isSuccessful()) {
                                    // If reading the error body fails, errorBody stays null. The
                                    // ERROR log line is then skipped, but the status code is still
                                    // reported.
                                    String errorBody = null;
                                    if (response.body() != null) {
                                        try {
                                            errorBody = response.body().string();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    final String fErrorBody = errorBody;
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fErrorBody != null) {
                                                LogManager.log("ERROR " + fErrorBody);
                                            }

                                            if (parent != null)
                                                parent.actionOnFail(response.code(), fUrl);
                                        }
                                    });
                                    // onResponse has already been entered, so OkHttp does not
                                    // route this exception to onFailure. parent gets only the
                                    // status-code report posted above.
                                    throw new IOException("Unexpected code " + response);
                                }

                                // This success call runs on the OkHttp worker thread, not the UI
                                // thread, so any view changes in the listener must be posted by
                                // the listener itself. The body can be read only once, and
                                // string() reads it here.
                                if (parent != null)
                                    parent.actionAfterResponse(response.body().string(), fUrl);
                            }
                        }
                    });
        } else {
            // Offline branch: 0 is reported synchronously on the calling thread. The URL is the
            // one passed in, because addParamsToUrl has not run.
            if (isProgress) {
                ProgressDialogBuilder.dismiss();
            }

            if (parent != null)
                parent.actionOnFail(0, url); // Ответ на запрос с ошибкой
        }
    }

    /**
     * Same GET flow as getWithOkHttp, with no logging interceptor and an optional Authorization
     * header. A non-2xx response is logged with its status and reported through actionOnFail
     * without throwing. A successful body is still delivered on the OkHttp worker thread.
     */
    public static void getWithBearer(final Activity context, final IRequestDone parent, String url, String bearerToken, final boolean isProgress) {
        if (UIManager.isInternetConnected(context)) {
            if (isProgress) {
                ProgressDialogBuilder.create();
                ProgressDialogBuilder.show(context);
            }

            final String fUrl = url = addParamsToUrl(context, url);
            LogManager.log("GET BEARER " + url);

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

            String userAgent = System.getProperty("http.agent");

            Request.Builder request = new Request.Builder()
                    .url(fUrl)
                    .addHeader("User-Agent", userAgent);

            // A null or empty token leaves the Authorization header out, so the request goes out
            // without credentials instead of with an empty Bearer value.
            if (bearerToken != null && !bearerToken.isEmpty()) {
                request.addHeader("Authorization", "Bearer " + bearerToken);
            }

            final Request finalRequest = request.build();
            httpClient
                    .newCall(finalRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (context != null) {
                                context.runOnUiThread(() -> {
                                    if (isProgress) {
                                        ProgressDialogBuilder.dismiss();
                                    }

                                    if (parent != null)
                                        parent.actionOnFail(1, fUrl); // Ответ на запрос с ошибкой
                                    e.printStackTrace();
                                });
                            }
                        }

                        @Override
                        public void onResponse(Call call, final Response response) throws IOException {
                            if (context != null) {
                                context.runOnUiThread(() -> {
                                    if (isProgress) {
                                        ProgressDialogBuilder.dismiss();
                                    }
                                });

                                if (!response.isSuccessful()) {
                                    // errorBody starts as an empty string rather than null, so the
                                    // error log line is written even when the response has no
                                    // body.
                                    String errorBody = "";
                                    if (response.body() != null) {
                                        errorBody = response.body().string();
                                    }
                                    String finalErrorBody = errorBody;

                                    context.runOnUiThread(() -> {
                                        LogManager.log("GET BEARER ERROR [" + response.code() + "] " + finalErrorBody);

                                        if (parent != null)
                                            parent.actionOnFail(response.code(), fUrl);
                                    });
                                } else {
                                    // Success path: the body is read once and handed to the
                                    // listener on the OkHttp thread.
                                    if (parent != null)
                                        parent.actionAfterResponse(response.body().string(), fUrl);
                                }
                            }
                        }
                    });
        } else {
            // Offline: reports 0 at once with the unversioned URL, as getWithOkHttp does.
            if (isProgress) {
                ProgressDialogBuilder.dismiss();
            }

            if (parent != null)
                parent.actionOnFail(0, url); // Ответ на запрос с ошибкой
        }
    }

    /**
     * Sends params as a multipart/form-data POST through OkHttp and reports results the same way
     * as getWithOkHttp. The response body is logged before actionAfterResponse is called on the
     * OkHttp thread. params must be non-null, because split is called on it directly.
     */
    public static void postWithOkHttp(final Activity context, final IRequestDone parent, String url, String params, final boolean isProgress) {
        if (UIManager.isInternetConnected(context)) {
            if (isProgress) {
                ProgressDialogBuilder.create();
                ProgressDialogBuilder.show(context);
            }

            final String fUrl = url = addParamsToUrl(context, url);
            LogManager.log("POST " + url);

            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(interceptor)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();

            // Worked example: a=1&tid=x%2By&flag&k=v=w produces the parts a=1, tid=x+y, flag with
            // an empty value, and k with the value v=w.
            String[] arrParams = params.split("&");
            MultipartBody.Builder formBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            for (int i = 0; i < arrParams.length; i++) {
                // A length above 1 means something follows the first =. a= splits to just [a]
                // because split drops trailing empty strings, so it falls to the empty-value
                // branch.
                if (arrParams[i].split("=").length > 1) {
                    String name = arrParams[i].split("=")[0];
                    // The value is everything after the first =, so later = signs stay inside it,
                    // as in k=v=w giving v=w.
                    String value = arrParams[i].substring(name.length() + 1);

                    // Only tid and password, matched case-insensitively, are percent-decoded, with
                    // + also becoming a space. Every other value is sent exactly as written,
                    // escapes included.
                    if (name.equalsIgnoreCase("tid") || name.equalsIgnoreCase("password")) {
                        value = URLDecoder.decode(value);
                    }

                    formBody.addFormDataPart(name, value);
                } else {
                    // A piece with no value, such as flag or a=, is still sent as a field with an
                    // empty string.
                    formBody.addFormDataPart(arrParams[i].split("=")[0], "");
                }
            }

            String userDevice = "";
            if (context.getResources().getBoolean(R.bool.isTablet)) {
                userDevice += "tablet";
            } else {
                userDevice += "mobile";
            }
            userDevice += ", Android " + Build.VERSION.RELEASE;
            userDevice += ", " + Build.MANUFACTURER;
            userDevice += ", " + Build.MODEL;
            try {
                userDevice += ", " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String userAgent =  System.getProperty("http.agent");

            // OkHttp sets the Content-Type to multipart/form-data with a generated boundary from
            // the MultipartBody.
            Request request = new Request.Builder()
                    .url(fUrl)
                    .post(formBody.build())
                    .addHeader("User-Agent", userAgent)
                    .build();
            LogManager.log("2152 1 " + request.method() + " " + request.url());

            final Request finalRequest = request;
            httpClient
                    .newCall(finalRequest)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (context != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isProgress) {
                                            ProgressDialogBuilder.dismiss();
                                        }

                                        if (parent != null)
                                            parent.actionOnFail(1, fUrl); // Ответ на запрос с ошибкой
                                    }
                                });
                            }
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            if (context != null) {
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isProgress) {
                                            ProgressDialogBuilder.dismiss();
                                        }
                                    }
                                });

                                // On a non-2xx status, dismissal is posted a second time together
                                // with actionOnFail carrying the status code.
                                if (!response.isSuccessful()) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isProgress) {
                                                ProgressDialogBuilder.dismiss();
                                            }

                                            if (parent != null)
                                                parent.actionOnFail(response.code(), fUrl); // Ответ на запрос с ошибкой
                                        }
                                    });
                                    // The response is closed before the throw, which releases its
                                    // connection, since the body is never read on this path.
                                    response.close();
                                    throw new IOException("Unexpected code " + response);
                                }

                                // The body is read once into jsonData. The same string serves the
                                // log line and the listener, because a response body cannot be
                                // consumed twice.
                                String jsonData = response.body().string();

                                LogManager.log("2152 2 " + response.request().method() + " " + response.request().url() + " " + jsonData);

                                if (parent != null) {
                                    parent.actionAfterResponse(jsonData, fUrl); // Ответ на запрос с данными
                                }
                            }
                        }
                    });
        } else {
            // Offline: reports 0 synchronously with the URL as passed in.
            if (isProgress) {
                ProgressDialogBuilder.dismiss();
            }

            if (parent != null)
                parent.actionOnFail(0, url); // Ответ на запрос с ошибкой
        }

    }

    /**
     * Runs a GET with HttpURLConnection on an inner thread while the returned outer thread waits,
     * then reports on the UI thread. It reports the body if one arrived, 2 if offline at that
     * point, or else errorCode. errorCode is the status read on success, or 0 if none was read in
     * time. A 200 reply with an empty body therefore ends as actionOnFail(200, url) after the
     * wait.
     */
    public static Thread get(final Activity context, final IRequestDone parent, String url, final boolean isProgress) {
        if (UIManager.isInternetConnected(context)) {
            if (isProgress) {
                ProgressDialogBuilder.create();
                ProgressDialogBuilder.show(context);
            }
        }

        // Unlike the OkHttp methods, the URL is versioned and logged even when offline, and the
        // offline outcome is reported later from the worker thread's UI post.
        final String fUrl = url = addParamsToUrl(context, url);
        LogManager.log("GET " + url);

        Thread thread = new Thread(new Runnable() {
            // These three fields are written by the inner request thread and read by the outer
            // polling thread, hence volatile. errorCode starts at 0, mResult starts empty and
            // mReported starts false, which are the states the wait loop tests.
            private volatile int errorCode;
            private volatile String mResult = "";
            private volatile boolean mReported;

            @Override
            public void run() {
                if (UIManager.isInternetConnected(context)) {
                    try {
                        // The request runs on its own thread so the outer thread can stop waiting
                        // after READ_TIMEOUT even while the connection is still blocked. The inner
                        // thread is not interrupted.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpURLConnection urlConnection = null;
                                try {
                                    // setUseCaches(false) makes each request bypass the HTTP
                                    // response cache.
                                    urlConnection = (HttpURLConnection) new URL(fUrl).openConnection();
                                    urlConnection.setUseCaches(false);
                                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                                    // getInputStream throws for 4xx and 5xx statuses, so reaching
                                    // this line means a non-error status is being stored. Error
                                    // statuses are read in the catch block instead.
                                    if (errorCode == 0) {
                                        errorCode = urlConnection.getResponseCode();
                                    }
                                    mResult = convertInputStreamToString(in);
                                    LogManager.log("RESPONSE " + fUrl + "  " + mResult);
                                } catch (Exception e) {
                                    if (context != null) {
                                        if (urlConnection != null) {
                                            try {
                                                errorCode = urlConnection.getResponseCode();
                                            } catch (IOException e1) {
                                                e1.printStackTrace();
                                            }
                                        }

                                        // Обработка отсутствия интернета и ошибок
                                        // В случае прерывания загрузки, показываем  ошибку
                                        mReported = true;
                                        // Any exception ends here, including an HTTP error status
                                        // such as 404, and it is reported as 1 rather than as that
                                        // status. mReported is set before the post so the polling
                                        // loop exits at once.
                                        context.runOnUiThread(new Runnable() {
                                            public void run() {
                                                if (isProgress) {
                                                    ProgressDialogBuilder.dismiss();
                                                }

                                                // This reports code 1 right away, and the outer
                                                // thread then stops waiting without reporting
                                                // again.
                                                if (parent != null)
                                                    parent.actionOnFail(1, fUrl); // Ответ на запрос с ошибкой
                                            }
                                        });
                                    }
                                    e.printStackTrace();
                                } finally {
                                    if (urlConnection != null) {
                                        urlConnection.disconnect();
                                    }
                                }
                            }
                        }).start();
                    } catch (Exception e) {

                    }

                    long time = System.currentTimeMillis();
                    // Spins until the inner thread stores a non-empty result or reports a failure,
                    // or READ_TIMEOUT (30 000 ms) passes. An empty response body looks the same as
                    // no answer, so it waits the full 30 seconds and then reports failure.
                    while (System.currentTimeMillis() - time < RequestManager.READ_TIMEOUT && mResult.length() <= 0 && !mReported) {
                        //pass
                    }
                }
                // Checking mReported keeps this block from repeating a failure that the inner
                // thread already posted.
                if (context != null && !mReported) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            if (isProgress) {
                                ProgressDialogBuilder.dismiss();
                            }

                            if (mResult.length() > 0) {
                                if (parent != null)
                                    parent.actionAfterResponse(mResult, fUrl); // Ответ на запрос с данными
                            } else {
                                // Connectivity is checked again at report time. Offline gives 2;
                                // otherwise the stored errorCode is sent, which is 0 if no status
                                // was read before the wait ended.
                                if (!UIManager.isInternetConnected(context)) {
                                    if (parent != null)
                                        parent.actionOnFail(2, fUrl); // Ответ на запрос с ошибкой
                                } else {
                                    if (parent != null)
                                        parent.actionOnFail(errorCode, fUrl); // Ответ на запрос с ошибкой
                                }
                            }
                        }
                    });
                }
            }
        });
        // The returned thread is the outer poller. Joining it waits for the polling to end, not
        // for the listener callback, which is posted to the UI thread separately.
        thread.start();

        return thread;
    }

    public static void post(final Activity context, final IRequestDone parent, final String textUrl, final String params, final boolean isProgress) {
        // A null params reports 2 at once on the calling thread. parent is called here without a
        // null check, so it must be non-null in that case.
        if (params == null) {
            parent.actionOnFail(2, textUrl);
            return;
        }

        // The dialog is shown only when online, while the UI post below dismisses it whenever
        // isProgress is set.
        if (UIManager.isInternetConnected(context)) {
            if (isProgress) {
                ProgressDialogBuilder.create();
                ProgressDialogBuilder.show(context);
            }
        }

        new Thread(new Runnable() {
            // mResult is written by the request thread and polled by this one. Unlike get, there
            // is no error code or early-report flag, so an empty mResult is the only sign of
            // failure.
            private volatile String mResult = "";

            @Override
            public void run() {
                if (UIManager.isInternetConnected(context)) {
                    /* Запрос выполняется в отдельном потоке,
                     * ожидание ответа ограничено READ_TIMEOUT
                     */
                    try {
                        // Same two-thread layout as get. textUrl is used as given, with no version
                        // parameter added.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HttpURLConnection urlConnection = null;
                                try {
                                    urlConnection = (HttpURLConnection) new URL(textUrl).openConnection();
                                    urlConnection.setUseCaches(false);
                                    // doOutput is needed before getOutputStream is called to send
                                    // a request body.
                                    urlConnection.setRequestMethod("POST");
                                    urlConnection.setDoInput(true);
                                    urlConnection.setDoOutput(true);

                                    // params is written unchanged as UTF-8, so it must already be
                                    // encoded as the server expects. Both streams are closed
                                    // before the response is read.
                                    OutputStream os = urlConnection.getOutputStream();
                                    BufferedWriter writter = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                                    writter.write(params);
                                    writter.flush();
                                    writter.close();
                                    os.close();

                                    // getOutputStream has already opened the connection, so this
                                    // connect() call is ignored by HttpURLConnection.
                                    urlConnection.connect();

                                    InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                                    mResult = convertInputStreamToString(in);
                                    LogManager.log("RESPONSE " + textUrl + "  " + params + " " + mResult);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (urlConnection != null) {
                                        urlConnection.disconnect();
                                    }
                                }
                            }
                        }).start();
                    } catch (Exception e) {

                    }

                    long time = System.currentTimeMillis();
                    // With no failure flag, this loop ends only when a non-empty body arrives or
                    // READ_TIMEOUT passes.
                    while (System.currentTimeMillis() - time < RequestManager.READ_TIMEOUT && mResult.length() <= 0) {
                        //pass
                    }
                }
                // There is no early-report path here, so whenever context is set every outcome is
                // reported from this post.
                if (context != null) {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            if (isProgress) {
                                ProgressDialogBuilder.dismiss();
                            }

                            if (mResult.length() > 0) {
                                if (parent != null)
                                    parent.actionAfterResponse(mResult, textUrl); // Ответ на запрос с данными
                            } else {
                                // An empty result while offline gives 2. Any other empty result,
                                // whether an error status, an exception or an empty body, gives 1.
                                if (!UIManager.isInternetConnected(context)) {
                                    if (parent != null)
                                        parent.actionOnFail(2, textUrl); // Ответ на запрос с ошибкой
                                } else {
                                    if (parent != null)
                                        parent.actionOnFail(1, textUrl); // Ответ на запрос с ошибкой
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Reads the whole stream into one string. The \A delimiter matches only at the start of input,
     * so next() returns everything that remains. An empty stream yields "", and so does an
     * OutOfMemoryError, which is caught and dropped. The Scanner decodes with the platform default
     * charset.
     */
    static String convertInputStreamToString(InputStream is) {
        String string = "";
        try {
            Scanner s = new Scanner(is).useDelimiter("\\A");
            if (s.hasNext()) {
                string = s.next();
            }
        } catch (OutOfMemoryError oom) {
        }
        return string;
    }

    private String convertParamsToJson(String params) {
        String[] arrParams = params.split("&");
        JSONObject obj = new JSONObject();
        for (String param : arrParams) {
            try {
                obj.put(param.split("=")[0], param.split("=")[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj.toString();
    }

}
