/*
 * Route, service class and passenger counts by age group for a subscription.
 */
package com.cyletro.app.dataclasses

class PriceSubscriptionSro(
    val route: String,
    val serviceClass: String,
    val adults: Int,
    val children: Int,
    val infants: Int
)
