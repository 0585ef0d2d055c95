package com.valdafen.jkit.common;

/**
 * @brief 시스템 정보를 가지고 있는 클래스
 * @details  시스템종류 및 홈디렉토리를 static final 형태로 보관하고 있다.
 * @class SystemInfo
 */
public class SystemInfo {
	/** @brief  윈도우 시스템인 경우 "true", 그렇지 않은 경우 "false" */
	public static final boolean isWindow = System.getProperty("os.name").toUpperCase().startsWith("WIN");

	/** @brief  리눅스 시스템인 경우 "true", 그렇지 않은 경우 "false" */
	public static final boolean isLinux = System.getProperty("os.name").toUpperCase().startsWith("LINUX");
	
	/** @brief 시스템 홈 디렉토리명 */
	public static final String homeDir = System.getProperty("user.dir");
}
