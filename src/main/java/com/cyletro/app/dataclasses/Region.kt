/*
 * A region destination with a numeric iata value, country and type fields.
 */
package com.cyletro.app.dataclasses

import kotlinx.parcelize.Parcelize

@Parcelize
data class Region (
    val iata: Long,
    val country: String,
    val type: String,
    val typeRu: String,
    override val name: String,
    override val provider: String
) : HotelDestination()
