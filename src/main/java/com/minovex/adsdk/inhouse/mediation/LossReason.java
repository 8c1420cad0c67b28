package com.minovex.adsdk.inhouse.mediation;

/** Why a unit's bid lost, as told to its network. */
public enum LossReason {
    LOWER_THAN_HIGHEST_PRICE, LOWER_THAN_BIDFLOOR
}
