package com.almevia.android.ads.internal.domain

/** Something shown on top of an ad's creative (e.g. a display card). */
abstract class Addon
