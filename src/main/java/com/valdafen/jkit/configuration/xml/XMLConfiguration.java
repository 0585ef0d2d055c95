/*
 * Wraps ConfigurationLoader so that each setConfiguration call loads at once from a path or stream
 * and replaces the held Configuration. Load failures are logged with a printed stack trace rather
 * than thrown. The held configuration then becomes whatever the new loader holds, which is null
 * after a failure. getConfiguration(String) reloads from the given path before returning. main
 * loads conf/news.xml and logs the StopTime attribute of its News child.
 */
package com.valdafen.jkit.configuration.xml;

import com.valdafen.jkit.log.Logger;

import java.io.InputStream;

public class XMLConfiguration {
    private String sConfigFilePath = "";
    private InputStream inputStream = null;
    private Configuration configuration = null;

    /**
     * Loads nothing, so getConfiguration returns null until a setConfiguration call.
     */
    public XMLConfiguration(){
    }

    public XMLConfiguration(String a_sConfigFilePath) {
        setConfiguration(a_sConfigFilePath);
    }

    public XMLConfiguration(InputStream a_inputstream){
        setConfiguration(a_inputstream);
    }
    public void setConfiguration(String a_sConfigFilePath) {
        sConfigFilePath = a_sConfigFilePath;
        ConfigurationLoader confLoader = new ConfigurationLoader( sConfigFilePath );
        try {
            confLoader.load();
        } catch (ConfigurationException e) {
            Logger.err.println( this, "setConfiguration()", "XML file loading failed : " + a_sConfigFilePath );
            e.printStackTrace();
        }
        // Assigned even after a failure, so a failed reload discards the previous configuration.
        configuration = confLoader.getConfiguration();
    }

    public void setConfiguration(InputStream a_inputStream) {
        inputStream = a_inputStream;
        ConfigurationLoader confLoader = new ConfigurationLoader( inputStream );
        try {
            confLoader.load();
        } catch (ConfigurationException e) {
            // This variant reports through System.err instead of Logger.err.
            System.err.println("[E][XMLConfiguration.setConfiguration()]XML InputStream loading failed : " + a_inputStream.toString());
            e.printStackTrace();
        }
        configuration = confLoader.getConfiguration();
    }



    public Configuration getConfiguration() {
        return configuration;
    }

    public Configuration getConfiguration(String a_sConfigFilePath){
        setConfiguration(a_sConfigFilePath);
        return getConfiguration();
    }

    private void printConfig() throws ConfigurationException {
        Configuration newsConf = configuration.getChild("News");
        // getAttribute without a default declares ConfigurationException, which test catches and
        // prints.
        String stopTime = newsConf.getAttribute("StopTime");

        Logger.debug.println( this, "printConfig()", "stopTime's value is " + stopTime );
    }

    private void test() {
        try {
            printConfig();
        } catch (Exception e ) {
            e.printStackTrace();
        }
    }


    public static void main( String[] args ) {
        XMLConfiguration xmlConf = new XMLConfiguration( "conf/news.xml" );
        xmlConf.test();
    }
}
