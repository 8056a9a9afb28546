/*
 * Suspends on the view model's plan list query and returns its result, or null.
 */
package com.lorsavio.brivolio.visit.viewmodel

internal suspend fun checkPlanDeferred(model: CommonStoreVisitMainViewModel): List<String>? {
    return model.invokeQueryPlanList()
}
