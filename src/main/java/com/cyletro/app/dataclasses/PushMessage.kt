/*
 * Plain holder for a push message's title, description, link and time value.
 */
package com.cyletro.app.dataclasses

class PushMessage(
    val title: String,
    val description: String,
    val link: String,
    val time: Long
)
