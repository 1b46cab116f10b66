package com.obvinor.mapp.moiproject;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptors;
import org.robolectric.internal.bytecode.ShadowProviders;

/**
 * Lets the app's own httpclient 4.5 (Account, UploadReport2) load from the class path instead of
 * android-all's older org.apache.http classes, as it does on a device with the legacy library.
 */
public class HttpClientConfigurer extends AndroidConfigurer {
    public HttpClientConfigurer(ShadowProviders shadowProviders) {
        super(shadowProviders);
    }

    @Override
    public void configure(InstrumentationConfiguration.Builder builder, Interceptors interceptors) {
        super.configure(builder, interceptors);
        builder.doNotAcquirePackage("org.apache.http.");
    }
}
