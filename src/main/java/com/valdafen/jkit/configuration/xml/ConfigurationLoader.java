/*
 * Builds a Configuration tree with DefaultConfigurationBuilder from either a file path or an
 * InputStream, and keeps the result for getConfiguration. Call load before getConfiguration, which
 * otherwise returns null. IO and SAX failures are wrapped in ConfigurationException.
 */
package com.valdafen.jkit.configuration.xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.SAXException;

public class ConfigurationLoader {

    /**
     * Null until load builds a tree.
     */
    private Configuration configuration = null;

    private String filePath = null;
    private InputStream inputStream = null;

    public ConfigurationLoader(String configurationFilePath) {
        setFilePath(configurationFilePath);
    }

    public ConfigurationLoader(InputStream a_inputStream) {
        inputStream = a_inputStream;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void load() throws ConfigurationException {
        try {
            DefaultConfigurationBuilder confBuilder = new DefaultConfigurationBuilder();
            // The path takes precedence, so a stream given to the constructor is ignored once
            // setFilePath supplies a non-null path.
            if (getFilePath() != null) {
                configuration = confBuilder.buildFromFile(getFilePath());
            } else if (inputStream != null) {
                configuration = confBuilder.build(inputStream);
            }
            
            // This also covers the case where neither source was set, because then nothing is
            // built.
            if (configuration == null) {
                throw new ConfigurationException("config is null");
            }

        } catch (IOException ioe) {
            throw new ConfigurationException("IOException", ioe);
        } catch (SAXException saxe) {
            throw new ConfigurationException("SAXException", saxe);
        }
    }

    public Configuration getConfiguration() {
        return configuration;
    }
}
