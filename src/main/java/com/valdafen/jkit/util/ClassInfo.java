/*
 * Prints a class's modifiers, name, public fields and public methods through Logger.info, in the
 * shape of a class body.
 */
package com.valdafen.jkit.util;

import com.valdafen.jkit.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Class에 대한 정보를 출력하는 모듈
 *
 */
public class ClassInfo {

	/**
	 * 클래스 정보를 출력한다.
	 * 
	 * @param className
	 * @throws Exception
	 */
	public static void printClassInfo(String className) throws Exception {
		Logger.info.println("//Class Structure info");
		Class cls = Class.forName(className);
		Logger.info.println(Modifier.toString(cls.getModifiers())+" "+cls+" {");
		Logger.info.println("\t//Fields");
		// getFields and getMethods return only public members, inherited ones included.
		Field[] fields = cls.getFields();
		for(int i=0; i < fields.length; i++)
			Logger.info.println("\t"+fields[i]);
		Logger.info.println("\t//Methods");
		Method[] methods = cls.getMethods();
		for(int i=0; i < methods.length; i++)
			Logger.info.println("\t"+methods[i]);
		Logger.info.println("}");
	}

	public static void main(String[] args) throws Exception {
		// Class.forName throws ClassNotFoundException when the name cannot be loaded.
		printClassInfo("java.awt.image.PixelGrabber");
	}

}
