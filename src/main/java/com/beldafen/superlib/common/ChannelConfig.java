/*
 * Holds the channel name from the config file; it is null when the file has no channel key.
 */
package com.beldafen.superlib.common;

/**
 * 渠道配置数据，由 ComponentFactory 从 assets 中的渠道配置读出
 */
public class ChannelConfig {
	private final String channel;

	public ChannelConfig(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}
}
