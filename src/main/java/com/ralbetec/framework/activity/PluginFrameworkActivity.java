package com.ralbetec.framework.activity;

import com.jalnoren.bbmodule.plugin.base.Plugin;

import java.util.LinkedHashMap;

/**
 * The game activity with its plug-ins, keyed by class name.
 */
public abstract class PluginFrameworkActivity extends FrameworkActivity {

	/**
	 * Insertion order is kept, so iterating visits plug-ins in the order they were added.
	 */
	private final LinkedHashMap<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();

	public LinkedHashMap<String, Plugin> getPlugins() {
		// The live map, not a copy.
		return plugins;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}
}
