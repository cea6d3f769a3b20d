// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mindbox_firebase

import cloud.mindbox.mobile_sdk.pushes.MindboxPushService

/**
 * The Firebase Cloud Messaging push service, passed to Mindbox.updatePushToken with FCM tokens.
 */
object MindboxFirebase : MindboxPushService {
    override val tag: String = "FCM"
}
