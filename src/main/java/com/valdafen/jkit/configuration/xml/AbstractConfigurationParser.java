/*
 * Gives subclasses typed reads of a named child's value from a Configuration. Each read moves a
 * shared ParsePosition forward by one when it succeeds, and throws ParseException at the current
 * index when the value is missing or unusable. The ParsePosition therefore counts the fields read
 * so far, so callers pass one instance through a sequence of reads.
 */
package com.valdafen.jkit.configuration.xml;

import java.text.ParseException;
import java.text.ParsePosition;

public abstract class AbstractConfigurationParser {
    
    private void addPositionIndex( ParsePosition posIndex ) {
        posIndex.setIndex( posIndex.getIndex() + 1 );
    }

    /**
     * The default "" makes an absent value and an empty value fail the same way. For example, if
     * the index starts at 0 and the third read fails, the exception reports offset 2.
     */
    protected String getString( String attrName, Configuration config, ParsePosition posIndex ) throws ParseException {
        String attrData = config.getChild(attrName).getValue("");
        if (attrData == null || attrData.length() == 0)
            throw new ParseException("not found "+attrName, posIndex.getIndex());
        addPositionIndex(posIndex);
        return attrData;
    }
    
    protected int getNumber( String attrName, Configuration config, ParsePosition posIndex ) throws ParseException {
        // -999 is passed as the default, and a result equal to it is reported as not found.
        int attrData = config.getChild(attrName).getValueAsInteger( -999 );
        if (attrData == -999)
            throw new ParseException("not found "+attrName, posIndex.getIndex());
        addPositionIndex(posIndex);
        return attrData;
    }

    
    protected boolean getBoolean( String attrName, Configuration config, ParsePosition posIndex ) throws ParseException {
        boolean attrData;
        try {
            // Any ConfigurationException from the boolean read is rethrown as a ParseException at
            // the current index.
            attrData = config.getChild(attrName).getValueAsBoolean();
        } catch (ConfigurationException ce) {
            throw new ParseException("not found "+attrName, posIndex.getIndex());
        }
        addPositionIndex(posIndex);
        return attrData;
    }
}
