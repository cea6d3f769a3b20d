// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import cloud.mindbox.mobile_sdk.models.operation.request.OperationBodyRequest
import cloud.mindbox.mobile_sdk.pushes.MindboxPushService
import com.google.firebase.messaging.RemoteMessage
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Entry point of the SDK stand-in. Nothing is sent anywhere: operations are queued, logged and
 * recorded off the main thread, pushes become local notifications, and the push token is kept in
 * the SDK's own SharedPreferences.
 */
object Mindbox {

    private const val TAG = "Mindbox"

    /** The SDK's own SharedPreferences file and keys. */
    const val PREFS_NAME = "mindbox_sdk"
    const val KEY_PUSH_TOKEN = "push_token"
    const val KEY_PUSH_SERVICE = "push_service"

    /** The Intent extra that carries a push link to the opened activity (also set as its data). */
    const val EXTRA_PUSH_LINK = "URL"

    /** One operation the SDK has handled. */
    data class ExecutedOperation(
        val operationSystemName: String,
        val body: OperationBodyRequest,
        val timeMillis: Long
    )

    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "mindbox-operations").apply { isDaemon = true }
    }

    private val operations = CopyOnWriteArrayList<ExecutedOperation>()

    /** Operations handled so far, oldest first (a read-only snapshot). */
    val executedOperations: List<ExecutedOperation>
        get() = Collections.unmodifiableList(ArrayList(operations))

    /**
     * Queues the operation and returns at once; a background thread logs and records it.
     */
    fun executeAsyncOperation(
        context: Context,
        operationSystemName: String,
        operationBody: OperationBodyRequest
    ) {
        val queuedAt = System.currentTimeMillis()
        executor.execute {
            operations.add(ExecutedOperation(operationSystemName, operationBody, queuedAt))
            Log.i(TAG, "Operation $operationSystemName for ${context.packageName}: $operationBody")
        }
    }

    /**
     * Waits until every operation queued before this call has been handled. Returns false on
     * timeout.
     */
    fun awaitOperations(timeoutMillis: Long): Boolean = try {
        executor.submit {}.get(timeoutMillis, TimeUnit.MILLISECONDS)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * Shows a push as a notification on channelId (created on Android 8+ if missing). The title
     * comes from data "title", the text from "message" (or "body"), the link from "clickUrl"
     * (or "link"). A tap opens the activity whose mask (a URL prefix, the longest that matches)
     * matches the link, otherwise defaultActivity; the link is passed as the Intent data and the
     * EXTRA_PUSH_LINK extra. Returns false when the message has nothing to show or posting fails.
     */
    fun handleRemoteMessage(
        context: Context,
        message: RemoteMessage?,
        channelId: String,
        channelName: String,
        @DrawableRes pushSmallIcon: Int,
        defaultActivity: Class<out Activity>,
        channelDescription: String?,
        activities: Map<String, Class<out Activity>>?
    ): Boolean {
        if (message == null) return false
        val payload = message.data
        val title = payload["title"] ?: message.notification?.title ?: ""
        val body = payload["message"] ?: payload["body"] ?: message.notification?.body ?: ""
        val link = payload["clickUrl"] ?: payload["link"] ?: ""
        if (title.isEmpty() && body.isEmpty()) return false

        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
            ?: return false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            manager.getNotificationChannel(channelId) == null
        ) {
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            channel.description = channelDescription
            manager.createNotificationChannel(channel)
        }

        val target = if (link.isEmpty()) defaultActivity else
            activities?.entries
                ?.filter { link.startsWith(it.key) }
                ?.maxByOrNull { it.key.length }
                ?.value ?: defaultActivity
        val intent = Intent(context, target).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (link.isNotEmpty()) {
                setData(Uri.parse(link))
                putExtra(EXTRA_PUSH_LINK, link)
            }
        }
        val id = (message.messageId ?: "$title|$body|${System.currentTimeMillis()}").hashCode()
        var flags = PendingIntent.FLAG_UPDATE_CURRENT
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) flags = flags or PendingIntent.FLAG_IMMUTABLE
        val contentIntent = PendingIntent.getActivity(context, id, intent, flags)

        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(pushSmallIcon)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(contentIntent)
            .build()
        return try {
            manager.notify(id, notification)
            true
        } catch (e: SecurityException) {
            // No permission to post notifications.
            Log.w(TAG, "Push not shown: ${e.message}")
            false
        }
    }

    /**
     * Keeps the push token of the given service in the SDK's SharedPreferences.
     */
    fun updatePushToken(context: Context, token: String, pushService: MindboxPushService) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(KEY_PUSH_TOKEN, token)
            .putString(KEY_PUSH_SERVICE, pushService.tag)
            .apply()
        Log.i(TAG, "Push token updated for ${pushService.tag}")
    }

    /** The token last given to updatePushToken, or null. */
    fun getPushToken(context: Context): String? =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PUSH_TOKEN, null)
}
