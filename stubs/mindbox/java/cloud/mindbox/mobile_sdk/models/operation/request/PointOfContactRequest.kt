// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk.models.operation.request

/**
 * Channel a subscription is for.
 */
enum class PointOfContactRequest {
    EMAIL, MOBILEPUSH, SMS, WEBPUSH, VIBER
}
