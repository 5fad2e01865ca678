/*
 * Declares a cloneable contract of three methods, one taking a state-change listener.
 */
package com.amap.api.mapcore.util;

public interface ll extends Cloneable {

	public abstract mf a();

	/**
	 * @param bitmapStateChangeListener 状态变化监听
	 */
	public abstract void a(lm bitmapStateChangeListener);

	public abstract void b();
}
