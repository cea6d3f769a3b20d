/*
 * One route and date of a subscription; the date is mutable and the shift optional.
 */
package com.cyletro.app.dataclasses

class PriceSubscriptionDate(
    val route: String,
    var date: String,
    val shift: Int?
)
