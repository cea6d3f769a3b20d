// Stand-in for the Mindbox marketing SDK, which can't be had: only what the app calls.
package cloud.mindbox.mobile_sdk.models.operation.request

/**
 * Body of an asynchronous operation. Every field is optional; the app fills only customer. There
 * is exactly one constructor (no default values), so Java calls passing bare nulls stay
 * unambiguous.
 */
data class OperationBodyRequest(
    val pointOfContact: String?,
    val ticket: String?,
    val promoCode: String?,
    val segmentations: List<Map<String, Any?>>?,
    val customer: CustomerRequest?,
    val order: Map<String, Any?>?,
    val productList: List<Map<String, Any?>>?,
    val viewProduct: Map<String, Any?>?,
    val viewProductCategory: Map<String, Any?>?,
    val addProductToList: Map<String, Any?>?,
    val removeProductFromList: Map<String, Any?>?,
    val setProductCountInList: Map<String, Any?>?,
    val customerAction: Map<String, Any?>?,
    val customFields: Map<String, Any?>?
)
