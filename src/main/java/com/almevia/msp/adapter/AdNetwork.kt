package com.almevia.msp.adapter

/** The ad networks MSP can mediate; init asks the adapter provider for one adapter of each. */
enum class AdNetwork { Prebid, Nova, Facebook, Google, Liftoff, Moloco }
