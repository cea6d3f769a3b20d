package com.cyletro.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.cyletro.app.databinding.ActivitySplashBinding;
import com.cyletro.app.managers.SharedPrefManager;
import com.cyletro.app.managers.UIManager;
import com.cyletro.app.modules.onboarding.OnboardingActivity;

import java.util.ArrayList;
import java.util.List;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.StartupParamsCallback;

/**
 * Launcher screen. It always goes on to OnboardingActivity, which decides itself whether this is
 * the first launch and then opens MainActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private ActivitySplashBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        UIManager.setDarkStatusBar(this, getWindow());

        requestDeviceId();

        startActivity(new Intent(this, OnboardingActivity.class));
        finish();
    }

    /**
     * CriteriaToUrlHelper and CriteriaToHotelUrlHelper send this pref as device_id; it is asked
     * from AppMetrica once and kept.
     */
    private void requestDeviceId() {
        if (!TextUtils.isEmpty(SharedPrefManager.getString(this, "APPMETRICA_DEVICE_UUID"))) return;
        final android.content.Context context = getApplicationContext();
        // AppMetrica makes its UUID on the device at activation; the startup request below needs
        // AppMetrica's servers and may not answer.
        String uuid = AppMetrica.getUuid(context);
        if (!TextUtils.isEmpty(uuid)) {
            SharedPrefManager.setString(context, "APPMETRICA_DEVICE_UUID", uuid);
            return;
        }
        List<String> params = new ArrayList<>();
        params.add(StartupParamsCallback.APPMETRICA_DEVICE_ID);
        params.add(StartupParamsCallback.APPMETRICA_UUID);
        AppMetrica.requestStartupParams(context, new StartupParamsCallback() {
            @Override
            public void onReceive(Result result) {
                if (result == null) return;
                String id = !TextUtils.isEmpty(result.deviceId) ? result.deviceId : result.uuid;
                if (!TextUtils.isEmpty(id)) SharedPrefManager.setString(context, "APPMETRICA_DEVICE_UUID", id);
            }

            @Override
            public void onRequestError(Reason reason, Result result) {
            }
        }, params);
    }
}
