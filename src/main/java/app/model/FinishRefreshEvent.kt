package app.model

/** Posted on the EventBus by the finish page once its finish layout shows; screens listing the picture refresh it. */
class FinishRefreshEvent
