/*
 * A process-wide singleton. init loads the properties file from assets and keeps its channel value
 * and its channel_class name. initComponent then builds that class by reflection through its
 * no-argument constructor. init must run first, because initComponent reads the class name that
 * init stored.
 */
package com.beldafen.superlib.component;

import android.content.Context;
import android.util.Log;

import com.beldafen.superlib.common.ChannelConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel config that the game ships in its assets and makes the channel class that it
 * names.
 */
public class ComponentFactory {
	private static final String TAG = "ComponentFactory";
	private static final String CONFIG_FILE = "fun_channel.properties";
	private static final ComponentFactory instance = new ComponentFactory();

	private ChannelConfig channelConfigData;
	private String channelClass;

	public static ComponentFactory getInstance() {
		return instance;
	}

	/**
	 * 读取渠道配置；没有配置时渠道配置和渠道类都为空
	 */
	public void init(Context context) {
		// Cleared first, so a failed reread leaves both null instead of keeping the previous
		// config.
		channelConfigData = null;
		channelClass = null;
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			Properties config = new Properties();
			config.load(in);
			channelConfigData = new ChannelConfig(config.getProperty("channel"));
			channelClass = config.getProperty("channel_class");
		} catch (IOException e) {
			Log.e(TAG, "can't read " + CONFIG_FILE, e);
		}
	}

	public ChannelConfig getChannelConfigData() {
		return channelConfigData;
	}

	/**
	 * 反射创建渠道实现，失败时返回 null
	 */
	public Object initComponent() {
		try {
			// With no class name, Class.forName throws on null and this returns null. It also
			// returns null for an unknown class or for one whose no-argument constructor is
			// missing or can't be called.
			return Class.forName(channelClass).getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			Log.e(TAG, "can't make channel class " + channelClass, e);
			return null;
		}
	}
}
