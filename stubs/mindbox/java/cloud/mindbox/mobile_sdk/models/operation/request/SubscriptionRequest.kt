// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk.models.operation.request

/**
 * A customer's subscription state for one channel, optionally narrowed to a brand and a topic.
 */
data class SubscriptionRequest(
    val isSubscribed: Boolean?,
    val brand: String?,
    val pointOfContact: PointOfContactRequest?,
    val topic: String?
)
