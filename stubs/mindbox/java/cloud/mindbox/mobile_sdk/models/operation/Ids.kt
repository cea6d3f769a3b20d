// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk.models.operation

/**
 * External identifiers of a customer, e.g. {"ClientId": "123"}.
 */
data class Ids(val ids: Map<String, String?>)
