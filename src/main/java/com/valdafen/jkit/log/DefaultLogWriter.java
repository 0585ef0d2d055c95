/*
 * Supplies LogWriter's message prefixes from the source object's runtime class. For an anonymous
 * class getSimpleName is empty, which gives "[]" or "[.method]".
 */
package com.valdafen.jkit.log;

/**
 * Writer named by the usual logger.driver, and Logger's fallback. Prefixes are the simple class
 * name of the source, for example "[XMLConfiguration.setConfiguration()]".
 */
public class DefaultLogWriter extends LogWriter {

	public DefaultLogWriter(int mode) {
		super(mode);
	}

	protected String getPrefixInfo(Object source) {
		return "[" + source.getClass().getSimpleName() + "]";
	}

	protected String getPrefixInfo(Object source, String method) {
		return "[" + source.getClass().getSimpleName() + "." + method + "]";
	}
}
