/*
 * Receives Firebase push messages, records each one in the local database and hands it to Mindbox
 * for display, and forwards refreshed push tokens. onMessageReceived flags a new push in shared
 * preferences, reads title, clickUrl and message from the data payload, stores them with the send
 * time, then passes the message to Mindbox with a channel, icon, default activity and
 * URL-to-activity map. onNewToken registers the token with Mindbox, then saves it with the current
 * versionCode.
 */
package com.cyletro.app.push

import android.app.Activity
import android.content.pm.PackageManager

import cloud.mindbox.mindbox_firebase.MindboxFirebase
import cloud.mindbox.mobile_sdk.Mindbox

import com.cyletro.app.R
import com.cyletro.app.dataclasses.PushMessage
import com.cyletro.app.managers.DBHelper
import com.cyletro.app.managers.DBManager
import com.cyletro.app.managers.SharedPrefManager
import com.cyletro.app.modules.main.activities.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MindboxFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        var title = ""
        var message = ""
        var url = ""
        // Set before parsing, so even a message with an empty data payload raises the flag.
        SharedPrefManager.setBooll(applicationContext, "NEW_PUSH", true)
        val sentTime = remoteMessage.sentTime
        if (remoteMessage.data.isNotEmpty()) {
            val map = remoteMessage.data
            // Other keys are ignored, and absent keys leave empty strings, so a row is still
            // inserted.
            for ((key, value) in map) {
                if (key == "title") title = value
                if (key == "clickUrl") url = value
                if (key == "message") message = value
            }
        }
        DBManager.insertPush(
            DBHelper(applicationContext).writableDatabase,
            PushMessage(title, message, url, sentTime)
        )
        // Click URLs that open inside the app
        val links = HashMap<String, Class<out Activity>>()

        links["https://www.travel-desk.example/avia/results/"] = MainActivity::class.java
        links["https://www.travel-desk.example/avia/booking/"] = MainActivity::class.java
        Mindbox.handleRemoteMessage(
            applicationContext,
            remoteMessage,
            "com.cyletro.app.cnannel_id",
            "Рассылки",
            R.drawable.ak_copy,
            MainActivity::class.java,
            "Рассылки",
            links
        )
    }

    override fun onNewToken(token: String) {
        Mindbox.updatePushToken(applicationContext, token, MindboxFirebase)
        // If appVersion throws here, Mindbox has already received the token on the line above, but
        // neither preference is saved.
        SharedPrefManager.setInt(this, "APP_VERSION", appVersion)
        SharedPrefManager.setString(this, "REGISTRATION_ID", token)
    }

    private val appVersion: Int
        private get() {
            try {
                val packageInfo = packageManager.getPackageInfo(packageName, 0)
                return packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                // Wraps the checked lookup failure so the getter can be used as a plain Int
                // property.
                throw RuntimeException("Could not get package name: $e")
            }
        }
}
