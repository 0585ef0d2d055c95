/*
 * Final checked exception for configuration loading failures, carrying a message and an optional
 * cause through CascadingException.
 */
package com.valdafen.jkit.configuration.xml;

public final class ConfigurationException extends CascadingException {

    private static final long serialVersionUID = -6377550759835467518L;

    public ConfigurationException(String message) {
        this(message, null);
    }

    public ConfigurationException(String message, Throwable throwable) {
        super(message, throwable);
    }

}
