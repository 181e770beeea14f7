/* Stand-in for the maker's client framework: the configuration of a proxy (the plugin it is made with). */
package org.cytato.common.clients.config;

import org.cytato.common.clients.fw.plugin.Plugin;

public class ProxyConfig<A, S> {

	private final Plugin<S, ?> plugin;

	public ProxyConfig(Plugin<S, ?> plugin) {
		this.plugin = plugin;
	}

	public Plugin<S, ?> plugin() {
		return plugin;
	}
}
