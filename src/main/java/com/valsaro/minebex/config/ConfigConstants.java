/*
 * Empty class; ConfigManager2.saveConfig posts an instance of it on the EventBus after a new
 * configuration is stored.
 */
package com.valsaro.minebex.config;

public final class ConfigConstants {
}
