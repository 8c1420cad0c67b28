/*
 * Declares the combined bid token provider and a factory that assembles it. The factory builds a
 * CompositeBidTokenProvider over twelve component providers. These cover SDK info, privacy,
 * activity manager, context, app info, device info, system info, network, screen, audio,
 * impressions and app context. Dependencies are fetched from ServiceLocator when createProviders
 * runs. The only exception is the impression reporter, which is fetched through a callback.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import com.moloco.sdk.internal.ilrd.ImpressionLevelReporter;
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;

import kotlin.jvm.functions.Function0;

/**
 * Provider that combines all bid token component providers.
 */
public abstract interface BidTokenProviders extends BidTokenComponentProvider<BidTokenComponent> {
    /**
     * Gives access to the singleton factory through the interface itself.
     */
    public static final BidTokenProvidersFactory factory = BidTokenProvidersFactory.INSTANCE;
    
    /**
     * Builds the default {@link BidTokenProviders} from the service locator.
     */
    public static final class BidTokenProvidersFactory {
        
        public static final BidTokenProvidersFactory INSTANCE = new BidTokenProvidersFactory();
        
        /**
         * Looks up the reporter from the ILRD service each time it is called, so it returns
         * whatever the locator currently holds.
         */
        public static final ImpressionLevelReporter getImpressionLevelReporter() {
            return com.moloco.sdk.service_locator.ServiceLocator.IlrdModule.INSTANCE.getIlrdService().getReporter();
        }
        
        /**
         * Each call builds new provider instances. ServiceLocator must already be able to provide
         * the context and services, or construction fails here.
         */
        public final BidTokenProviders createProviders() {
            // The list order is the order handed to the composite.
            return new CompositeBidTokenProvider(
                kotlin.collections.CollectionsKt.listOf(
                    new SdkInfoComponentProvider(),
                    new PrivacyComponentProvider
                        (new com.moloco.sdk.internal.services.bidtoken.PrivacySettingsSource
                            (new InternalMolocoPrivacySettingsImpl
                                (com.moloco.sdk.service_locator.ServiceLocator.INSTANCE.getContext()))),
                    new ActivityManagerComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.AndroidModule.INSTANCE.getActivityManager()),
                    new ContextComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.INSTANCE.getContext()),
                    new AppInfoComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.AppModule.INSTANCE.getAppInfoService()),
                    new DeviceInfoComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.ServicesModule.INSTANCE.getDeviceInfoService()),
                    new SystemInfoComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.AndroidModule.INSTANCE.getSystemInfoService()),
                    new NetworkComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.ServicesModule.INSTANCE.getNetworkInfoService(),
                            com.moloco.sdk.service_locator.ServiceLocator.ServicesModule.INSTANCE.getConnectivityService()),
                    new ScreenInfoComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.ServicesModule.INSTANCE.getScreenInfoService()),
                    new AudioInfoComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.ServicesModule.INSTANCE.getAudioInfoService()),
                    new ImpressionComponentProvider(
                        new Function0<ImpressionLevelReporter>
                            (){
                            // The provider receives this callback instead of a reporter, so the
                            // reporter is not resolved while the list is being built.
                            @Override
                            public ImpressionLevelReporter invoke() {
                                // Delegates to the static lookup on every invoke.
                                return com.moloco.sdk.internal.services.bidtoken.providers.BidTokenProviders.BidTokenProvidersFactory.getImpressionLevelReporter();
                            }
                        }),
                    new AppContextComponentProvider
                        (com.moloco.sdk.service_locator.ServiceLocator.INSTANCE.getContext(),
                            null,
                            null,
                            6,
                            null)
                )
            );
        }
    }
}
