/*
 * Sealed, parcelable base that Hotel and Region extend, sharing a name and provider.
 */
package com.cyletro.app.dataclasses

import android.os.Parcelable
import com.cyletro.app.interfaces.BaseObject

sealed class HotelDestination : Parcelable, BaseObject {

    abstract val name: String
    abstract val provider: String
}
