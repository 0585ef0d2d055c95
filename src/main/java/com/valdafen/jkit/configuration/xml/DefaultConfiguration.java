/*
 * Tree node for one parsed XML element. The builder fills the name, attributes, text and children
 * through package-private setters, and the public getters only read them afterwards. Lookups by
 * name scan the children in insertion order, which is document order.
 */
package com.valdafen.jkit.configuration.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration held in memory, filled by DefaultConfigurationBuilder.
 */
public class DefaultConfiguration implements Configuration {

    private String name;
    /**
     * Null means the element had no non-blank text, and every value getter turns that into its
     * default or an error.
     */
    private String value = null;
    private Map<String, String> attributes = new HashMap<String, String>();
    private List<DefaultConfiguration> children = new ArrayList<DefaultConfiguration>();

    public DefaultConfiguration(String name) {
        this.name = name;
    }

    void setAttribute(String attrName, String attrValue) {
        attributes.put(attrName, attrValue);
    }

    void setValue(String value) {
        this.value = value;
    }

    void addChild(DefaultConfiguration child) {
        children.add(child);
    }

    /**
     * Returns the first child with that name. When none matches it returns a fresh, unattached
     * empty node, so chained calls such as getChild("a").getChild("b") never hit null.
     */
    public Configuration getChild(String childName) {
        for (DefaultConfiguration child : children) {
            if (child.name.equals(childName))
                return child;
        }
        return new DefaultConfiguration(childName);
    }

    public Configuration[] getChildren(String childName) {
        List<Configuration> found = new ArrayList<Configuration>();
        for (DefaultConfiguration child : children) {
            if (child.name.equals(childName))
                found.add(child);
        }
        return found.toArray(new Configuration[found.size()]);
    }

    public String getAttribute(String attrName) throws ConfigurationException {
        String attrValue = attributes.get(attrName);
        if (attrValue == null)
            throw new ConfigurationException("No attribute named \"" + attrName + "\" in <" + name + ">");
        return attrValue;
    }

    public String getAttribute(String attrName, String defaultValue) {
        String attrValue = attributes.get(attrName);
        return attrValue == null ? defaultValue : attrValue;
    }

    public String getValue(String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * A null value also lands in the catch, because Integer.parseInt(null) throws
     * NumberFormatException. Since the builder trims text, "7" gives 7, while "News" or no text
     * gives defaultValue.
     */
    public int getValueAsInteger(int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException nfe) {
            return defaultValue;
        }
    }

    /**
     * Matching is exact and case-sensitive, so "True" throws just as a missing value does.
     */
    public boolean getValueAsBoolean() throws ConfigurationException {
        if ("true".equals(value))
            return true;
        if ("false".equals(value))
            return false;
        throw new ConfigurationException("No boolean value in <" + name + ">: " + value);
    }
}
