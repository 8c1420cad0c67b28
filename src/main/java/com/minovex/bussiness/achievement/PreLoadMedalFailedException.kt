/*
 * Unchecked exception with no message, cause or fields; callers tell it apart only by type.
 */
package com.minovex.bussiness.achievement

class PreLoadMedalFailedException: RuntimeException() {
}
