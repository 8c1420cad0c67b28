/*
 * Declares an empty final class with no fields or methods.
 */
package app.beltavo;

public final class ReservedMarkerA {}
