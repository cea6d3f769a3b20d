/*
 * A single hotel destination, parcelable for passing between Android components.
 */
package com.cyletro.app.dataclasses

import kotlinx.parcelize.Parcelize

@Parcelize
data class Hotel (
    val id: String,
    val city: String,
    val hs: String?,
    override val name: String,
    override val provider: String
) : HotelDestination()
