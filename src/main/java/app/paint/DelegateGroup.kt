package app.paint

/** Delegates handed to a replay next to its config; the replay callers pass none yet. */
class DelegateGroup
