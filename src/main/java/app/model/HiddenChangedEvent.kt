package app.model

/** Posted by ValsaVanPicHelper when the hide-completed-pictures setting flips; home redraws its nav bar. */
class HiddenChangedEvent
