/*
 * Lets callers register proxies that an implementing class notifies when activity results and
 * permission results arrive.
 */
package tech.almevio.ui.base;

import tech.almevio.ui.base.proxy.ActivityResultProxy;
import tech.almevio.ui.base.proxy.RequestPermissionProxy;

public interface SupportProxies {
	
	void registerActivityResultProxy(ActivityResultProxy proxy);

	void registerRequestPermissionProxy(RequestPermissionProxy proxy);
}
