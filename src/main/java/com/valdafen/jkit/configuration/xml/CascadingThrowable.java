package com.valdafen.jkit.configuration.xml;

/**
 * Lets callers reach the wrapped throwable without knowing the concrete exception type.
 */
public interface CascadingThrowable {
    /**
     * Get cause back
     * @return cause of this throwable or null if there is no cause
     */
    public Throwable getCause();
}
