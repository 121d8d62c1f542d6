/*
 * Holds a parameter set's name, three on/off flags and one shared JSONObject. Setters and subclass
 * toJson overrides write keys such as coreType and res into that object. toJson returns the same
 * object, not a copy, so every call sees all keys written so far, and a later write to a key
 * replaces the earlier value.
 */
package com.quavador.params;

import com.quavador.JsonHelper;

import org.json.JSONObject;

/**
 * 
 * @describe 所有参数基类，不要直接对其进行修改
 */
public abstract class BaseParams {
	protected String name; // 参数类名称
	protected JSONObject json = new JSONObject(); // 所有参数均转为Json对象
	private boolean enabled = true; // 启动开关，true（默认）打开，false（主动设置）关闭
	private boolean active = true; // 是否执行当前配置
	private boolean ready = true; // 创建完成

	protected final void setCoreType(String coreType) {
		JsonHelper.put(json, "coreType", coreType);
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean getEnabled() {
		return enabled;
	}

	/**
	 * 设置res资源
	 */
	public final void setResource(String resource) {
		JsonHelper.put(json, "res", resource);
	}

	/**
	 * 是否执行当前配置
	 */
	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean getActive() {
		return active;
	}

	/**
	 * 清除创建完成标志
	 */
	public final void clearReady() {
		// ready starts true and nothing sets it back, so once cleared it stays false for this
		// object.
		ready = false;
	}

	public final boolean getReady() {
		return ready;
	}

	protected final void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public JSONObject toJson() {
		return json;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}
}
