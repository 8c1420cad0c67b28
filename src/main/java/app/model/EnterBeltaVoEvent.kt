package app.model

/** Posted when the coloring screen opens; the achievement banners close on it. */
class EnterBeltaVoEvent
