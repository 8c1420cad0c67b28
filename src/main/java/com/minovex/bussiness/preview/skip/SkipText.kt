/*
 * Marker interface with no members, shared by every payload passed to show.
 */
package com.minovex.bussiness.preview.skip

interface SkipText
