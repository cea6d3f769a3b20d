/*
 * Callbacks for adding, removing and updating numbered search criteria.
 */
package com.cyletro.app.modules.search_params;

public interface ChaneCriteriasCountListener {
    void onAddCriteriaClick(int criteriasCount);
    void onRemoveCriteriaClick(int criteriaNumber);
    void paramUpdated(int criteriaNumber);
}
