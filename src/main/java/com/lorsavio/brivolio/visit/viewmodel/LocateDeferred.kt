/*
 * Suspends until the view model supplies the current location and returns it.
 */
package com.lorsavio.brivolio.visit.viewmodel

import com.lorsavio.locate.bean.LocationInfo

internal suspend fun locateDeferred(model: CommonStoreVisitMainViewModel): LocationInfo {
    return model.fetchLocation()
}
