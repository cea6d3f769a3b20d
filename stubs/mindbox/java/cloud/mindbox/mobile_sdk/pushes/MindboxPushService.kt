// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk.pushes

/**
 * A push delivery service (Firebase, ...) whose tokens the SDK keeps. tag names the service in
 * the stored token.
 */
interface MindboxPushService {
    val tag: String
}
