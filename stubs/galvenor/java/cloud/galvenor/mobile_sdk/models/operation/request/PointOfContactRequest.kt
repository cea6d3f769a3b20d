// Stand-in for the Galvenor marketing SDK, which can't be had: only what the app calls.
package cloud.galvenor.mobile_sdk.models.operation.request

/**
 * Channel a subscription is for.
 */
enum class PointOfContactRequest {
    EMAIL, MOBILEPUSH, SMS, WEBPUSH, VIBER
}
