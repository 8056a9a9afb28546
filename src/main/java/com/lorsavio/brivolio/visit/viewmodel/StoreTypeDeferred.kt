/*
 * Runs the view model's property-name loading step as a plain call.
 */
package com.lorsavio.brivolio.visit.viewmodel

internal fun storeTypeDeferred(model: CommonStoreVisitMainViewModel) {
    model.invokeLoadPropertyNames()
}
