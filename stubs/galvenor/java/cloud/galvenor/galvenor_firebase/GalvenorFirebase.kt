// Stand-in for the Galvenor marketing SDK, which can't be had: only what the app calls.
package cloud.galvenor.galvenor_firebase

import cloud.galvenor.mobile_sdk.pushes.PushService

/**
 * The Firebase Cloud Messaging push service, passed to Galvenor.updatePushToken with FCM tokens.
 */
object GalvenorFirebase : PushService {
    override val tag: String = "FCM"
}
