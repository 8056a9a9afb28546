package com.lorsavio.brivolio.visit.viewmodel

/**
 * Returns the model's last visit times as a string map, or null.
 */
internal suspend fun lastVisitTimeDeferred(model: CommonStoreVisitMainViewModel): Map<String, String>? {
    return model.invokeQueryLastVisitTime()
}
