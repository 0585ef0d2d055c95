/*
 * Checked exception that stores an optional underlying Throwable and returns it from getCause,
 * which satisfies CascadingThrowable.
 */
package com.valdafen.jkit.configuration.xml;

public class CascadingException extends Exception implements CascadingThrowable {

    private static final long serialVersionUID = 4995227955521745340L;

    /**
     * Null when built through the message-only constructor.
     */
    private final Throwable m_throwable;

    public CascadingException(String message) {
        this(message, null);
    }
    
    public CascadingException(String message, Throwable throwable) {
        super(message);
        m_throwable = throwable;
    }

    public final Throwable getCause() {
        return m_throwable;
    }
}
