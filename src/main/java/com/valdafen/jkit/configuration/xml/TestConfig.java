/*
 * Command-line check that loads a fixed config file and walks from the root to its main child and
 * then to menus. It prints the menus name attribute, the count of menu children and each child's
 * code attribute. Control runs from main to start, then getConfiguration, then printConfig.
 */
package com.valdafen.jkit.configuration.xml;

public class TestConfig {
    
    // main config xml file.
    private static final String sConfigFilePath = "C:/cygwin/share/apps/config.xml";

    private Configuration getConfiguration() throws Exception  {
        
        ConfigurationLoader configurationLoader = new ConfigurationLoader(sConfigFilePath);
        // A load failure is printed here and not rethrown, so the caller receives whatever the
        // loader holds.
        try {
            configurationLoader.load();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return configurationLoader.getConfiguration();        
    }
    
    
    
    private Configuration getConfig(Configuration llapsAgentConfiguration) {
        
        Configuration config = llapsAgentConfiguration.getChild("main");
        return config;
    }
    
    
    
    private void printConfig( Configuration llapsAgentConfiguration ) {
        
        Configuration config = getConfig(llapsAgentConfiguration);
        
        
        Configuration menus = config.getChild("menus");
        
        
        if (menus != null) {
            // The string "0" is printed when the name attribute is absent.
            String name = menus.getAttribute("name", String.valueOf(0) );
            System.out.println(">Menus name = " + name );
        }
        
        Configuration[] menuList = menus.getChildren("menu");
        
        if (menuList != null) {
            System.out.println(">Menu List size = " + menuList.length);
            
            for(int i=0; i<menuList.length;i++) {
                // A missing code falls back to the zero-based index i, while the label uses i+1.
                // For example, a second menu without a code prints ">Menu[2] code = 1".
                String code = menuList[i].getAttribute("code", String.valueOf(i) );
                System.out.println(">Menu["+(i+1)+"] code = " + code );
            }
        } else {
            System.out.println(">Menu List NOT exist.");
        }
    }
    
    private void start() throws Exception {
        
        // xml config get
        Configuration config = getConfiguration();
        
        printConfig(config);
                
    }
    
    public static void main( String[] args ) {
        
        TestConfig test = new TestConfig();
        try {
            test.start();
        } catch(Exception e ) {
            e.printStackTrace();
        }
        
    }
}
