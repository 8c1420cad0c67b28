package app.util.json

/**
 * Marks an A/B test data class whose fields GsonUtils checks one by one.
 */
interface ABTestEntity
