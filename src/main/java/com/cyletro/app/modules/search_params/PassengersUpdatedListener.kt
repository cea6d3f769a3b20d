/*
 * Declares one callback, onPassengersUpdated, that passes a Criteria to the implementer.
 */
package com.cyletro.app.modules.search_params

import com.cyletro.app.dataclasses.Criteria

interface PassengersUpdatedListener {
    fun onPassengersUpdated(criteria: Criteria)
}
