/*
 * Declares one callback that passes an updated Criteria to the implementer.
 */
package com.cyletro.app.modules.search_params

import com.cyletro.app.dataclasses.Criteria

interface CriteriaUpdatedListener {
    fun onCriteriaUpdated(criteria: Criteria)
}
