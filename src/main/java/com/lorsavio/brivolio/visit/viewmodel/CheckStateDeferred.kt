/*
 * Runs the view model's check-state loading step as a plain call.
 */
package com.lorsavio.brivolio.visit.viewmodel

internal fun checkStateDeferred(model: CommonStoreVisitMainViewModel) {
    model.invokeLoadCheckStates()
}
