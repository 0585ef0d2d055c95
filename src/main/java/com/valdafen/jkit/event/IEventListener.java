/*
 * Callback contract for code that handles an AEvent passed to onProcess.
 */
package com.valdafen.jkit.event;

public interface IEventListener {
	void onProcess(AEvent event);
}
