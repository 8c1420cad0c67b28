package com.minovex.bussiness.collect.ui

/**
 * CENTER centres both axes; each side pins only its own axis and leaves the other centred.
 */
enum class CropGravity {
    LEFT, RIGHT, TOP, BOTTOM, CENTER
}
