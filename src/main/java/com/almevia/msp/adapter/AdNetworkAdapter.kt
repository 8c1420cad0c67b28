package com.almevia.msp.adapter

import android.content.Context

typealias InitializationParameters = com.almevia.msp.api.MSPInitializationParameters

/** Base of a network adapter: its network, its metadata, and its start, which reports to the listener. */
abstract class AdNetworkAdapter {
    data class Metadata(val version: String)

    abstract fun getAdNetwork(): AdNetwork

    abstract fun getMetadata(): Metadata?

    abstract fun initialize(initParams: InitializationParameters, adapterInitListener: AdapterInitListener, context: Context)
}

interface AdapterInitListener {
    fun onComplete(adNetwork: AdNetwork, adapterInitStatus: AdapterInitStatus, message: String)
}

enum class AdapterInitStatus(val message: String) { SUCCESS("success"), FAILURE("failure") }
