/*
 * A price subscription with its request details, dates and a mutable status string.
 */
package com.cyletro.app.dataclasses

class PriceSubscription(
    val id: Int,
    val sro: PriceSubscriptionSro,
    var status: String,
    val dates: List<PriceSubscriptionDate>
) {

    fun isActive(): Boolean {
        // Case-sensitive match; any other status, including disabled, counts as inactive.
        return status == STATUS_ACTIVE
    }

    companion object {
        const val STATUS_ACTIVE = "active"
        const val STATUS_DISABLED = "disabled"
    }
}
