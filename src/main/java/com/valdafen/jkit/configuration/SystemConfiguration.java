package com.valdafen.jkit.configuration;

import com.valdafen.jkit.configuration.properties.SystemProperties;

import java.io.File;

/**
 * @brief 시스템 환경설정을 관리하는 클래스
 * @class SystemConfiguration.java
 */
public class SystemConfiguration extends SystemProperties{

	/** @brief 설정파일 경로명 */
    private static final String CONFIG_PATH = "/conf/system.conf";
    
    /** @brief 시스템 홈 디렉토리명 */
    private String homeDir = System.getProperty("system.home");

	/**
	 * Falls back to the current directory when the system.home property is unset or empty.
	 */
	private SystemConfiguration(){
		if ( homeDir == null || homeDir.isEmpty() ) homeDir = ".";
		// For example, a home of /opt/app gives /opt/app/conf/system.conf.
		file = new File(homeDir+CONFIG_PATH);
		update();
	}
	
	public static void createInstance(){
		configuration = new SystemConfiguration();
	}	
	
	public String getHomeDir(){
		return homeDir;
	}	
}
