/*
 * Builds the five level writers once, when the class is first used, each by reflection through an
 * int constructor of the class named by the logger.driver property, or of DefaultLogWriter when
 * there is no configuration. Any failure, such as a missing driver name, gives that level a
 * console DefaultLogWriter and reports it there.
 */
package com.valdafen.jkit.log;

import com.valdafen.jkit.configuration.properties.SystemProperties;

import java.lang.reflect.Constructor;

public final class Logger {
	
	public final static LogWriter sys	= getLogWriter(LogWriter.SYS); 
	public final static LogWriter err	= getLogWriter(LogWriter.ERR);
	public final static LogWriter warn	= getLogWriter(LogWriter.WARN);
	public final static LogWriter info	= getLogWriter(LogWriter.INFO);
	public final static LogWriter debug	= getLogWriter(LogWriter.DEBUG);
	
	/**
	 * Declared without an initializer, so it keeps the value getLogWriter left while building the
	 * five writers above.
	 */
	public static boolean isInitialized;
	
	private Logger(){
		
	}
	
	private static LogWriter getLogWriter(int classify){
		LogWriter logger = null;
		
		try{
			SystemProperties config = SystemProperties.getInstance();
			Class loggerClass;
			if(config == null){
				loggerClass = Class.forName("com.valdafen.jkit.log.DefaultLogWriter");
			} else {
				loggerClass = Class.forName(config.getProperty("logger.driver"));
			}
			
			Class[] argsTypes = new Class[1];
			argsTypes[0] = int.class;
			Constructor cons = loggerClass.getConstructor(argsTypes);
			
			Object[] args = new Object[1];
			args[0] = new Integer(classify);
			
			logger = (LogWriter)cons.newInstance(args);
			// Set only after construction, so the writer being built still sees the previous
			// outcome; any fallback leaves it false.
			isInitialized = true;
		} catch (Exception e){
			isInitialized = false;
			logger = new DefaultLogWriter(classify);
			logger.println("LogWriter is Reinitialized with DefaultLogWriter(Console out)");
			logger.flush();
		}
		
		return logger;
	}
}
