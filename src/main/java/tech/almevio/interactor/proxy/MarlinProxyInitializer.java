/*
 * Applies the proxy configuration from SettingsRepository to the native network stack through
 * MarlinProxySettings. setupProxyIfNeed picks between a manual proxy string built from the stored
 * HTTP and HTTPS addresses and the system proxy, and both paths do nothing unless
 * MarlinNativeInitializerHelper reports initialization, so calling it earlier has no effect.
 */
package tech.almevio.interactor.proxy;

import javax.inject.Inject;

import tech.almevio.domain.core.MarlinNativeInitializerHelper;
import tech.almevio.interactor.settings.SettingsRepository;
import tech.almevio.preferences.MarlinProxySettings;
import tech.almevio.ui.util.TextUtils;

public class MarlinProxyInitializer {
    private final SettingsRepository settings;

    @Inject
    MarlinProxyInitializer(SettingsRepository settings) {
        this.settings = settings;
    }

    public void setupProxyIfNeed() {
        if (settings.isProxyEnabled()) {
            applyProxyServer();
        } else {
            applySystemProxy();
        }
    }

    private void applyProxyServer() {
        if (MarlinNativeInitializerHelper.getInstance().isInitialized()) {
            String httpProxyAddress = settings.getHttpProxyAddress();
            String httpsProxyAddress = settings.getHttpsProxyAddress();
            // Builds a rule string of the form http=address; then https=address;, including only
            // the non-empty addresses; with only an HTTPS address set the result is just the https
            // entry, and with neither set setProxyServer is not called at all.
            StringBuilder proxyServer = new StringBuilder();
            if (!TextUtils.isEmpty(httpProxyAddress))
                proxyServer.append("http=").append(httpProxyAddress).append(";");
            if (!TextUtils.isEmpty(httpsProxyAddress))
                proxyServer.append("https=").append(httpsProxyAddress).append(";");
            if (proxyServer.length() > 0)
                MarlinProxySettings.setProxyServer(proxyServer.toString());
        }
    }

    private void applySystemProxy() {
        if (MarlinNativeInitializerHelper.getInstance().isInitialized()) {
            MarlinProxySettings.setSystemProxyServer();
        }
    }
}
