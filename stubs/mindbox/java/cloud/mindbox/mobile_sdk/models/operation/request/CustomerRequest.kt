// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk.models.operation.request

import cloud.mindbox.mobile_sdk.models.operation.Ids
import java.util.TimeZone

/**
 * The customer part of an operation. Every field is optional. There is exactly one constructor
 * (no default values), so Java calls passing bare nulls stay unambiguous.
 */
data class CustomerRequest(
    val authenticationTicket: String?,
    val discountCard: String?,
    val lastName: String?,
    val firstName: String?,
    val timeZone: TimeZone?,
    val gender: String?,
    val birthDate: String?,
    val middleName: String?,
    val fullName: String?,
    val email: String?,
    val mobilePhone: String?,
    val ids: Ids?,
    val customFields: Map<String, Any?>?,
    val subscriptions: List<SubscriptionRequest>?
)
