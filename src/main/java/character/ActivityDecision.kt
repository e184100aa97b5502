package character

/** A script's answer to an activity offered to its character. */
enum class ActivityDecision {
    ACCEPT,
    REJECT
}
