/*
 * Read-only view of one parsed XML element, reached from a root by child name.
 * DefaultConfiguration is the in-memory form of it, and DefaultConfigurationBuilder builds those
 * nodes.
 */
package com.valdafen.jkit.configuration.xml;

/**
 * One element of a loaded XML configuration: its child elements, attributes and text value.
 */
public interface Configuration {

    /**
     * Never null: an absent child gives an empty configuration, whose reads fall back to their
     * defaults or fail as missing.
     */
    public Configuration getChild(String name);

    /**
     * The children of that name in document order, an empty array when there are none.
     */
    public Configuration[] getChildren(String name);

    /**
     * In DefaultConfiguration a missing attribute throws ConfigurationException, and so does
     * asking an absent child's empty node for any attribute.
     */
    public String getAttribute(String name) throws ConfigurationException;

    /**
     * Same lookup, but a missing attribute gives defaultValue instead of throwing.
     */
    public String getAttribute(String name, String defaultValue);

    /**
     * The element's trimmed text, or the default when it has none.
     */
    public String getValue(String defaultValue);

    /**
     * The default also when the value is not a number.
     */
    public int getValueAsInteger(int defaultValue);

    /**
     * Throws when there is no value or it is neither "true" nor "false".
     */
    public boolean getValueAsBoolean() throws ConfigurationException;
}
