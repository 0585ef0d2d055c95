/*
 * Loads a key/value configuration file into a java.util.Properties, gives typed getters and
 * setters over it, and writes changes back by rewriting the file line by line. The constructor
 * path runs init, which loads the file once. commit and commitAll read the current file, replace
 * the matching key=value lines and write the whole text back. update and getProperty reload the
 * file when its timestamp differs from lastModified. getInstance asks
 * SystemConfiguration.createInstance, found by reflection, to fill the static configuration field.
 */
package com.valdafen.jkit.configuration.properties;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class SystemProperties {
	/**
	 * Static, so init calls on every instance share it; commit, commitAll and update lock the
	 * instance instead.
	 */
	protected static Object lock = new Object();
	
	protected Properties props = null;
	protected String sConfigFilePath;
	protected File file = null;
	/**
	 * Timestamp of the file as last loaded; 0 means nothing is loaded, and init forces a reload
	 * when props is null.
	 */
	protected long lastModified = 0;
	/**
	 * Set only by update when conf.updatable is exactly "true", and never set back to false;
	 * getProperty reloads only while it is true.
	 */
	protected boolean updatable = false;
	protected boolean writable = false;
	public static SystemProperties configuration = null;
	
	/**
	 * Lets SystemConfiguration.createInstance set up the shared configuration on first use.
	 * @return the shared configuration
	 */
	public static SystemProperties getInstance() {
		// Checked again inside the class lock so that two racing first callers run createInstance
		// only once.
		if (configuration == null) {
			synchronized (SystemProperties.class) {
				if (configuration == null) {
					Class confClass;
					try {
						confClass = Class.forName("com.valdafen.jkit.configuration.SystemConfiguration");
						// A null parameter array is treated as an empty one, so this finds the
						// no-argument createInstance; invoke ignores the receiver for a static
						// method.
						Method createInstance = confClass.getMethod("createInstance", null);
						createInstance.invoke(confClass, null);
					} catch (ClassNotFoundException e) {
						// Each reflection failure is only printed, and the field keeps whatever
						// value it has, possibly null, which is then returned.
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} 
				}
			}
		}
		
		return configuration;
	}
	
	/**
	 * 생성자.
	 * @param sFilepath - 설정파일 전체 경로
	 * @param isCreateWhenNotExist - 설정파일 없는 경우 새로 만들지 결정한다.
	 */
	public SystemProperties(String sFilepath, boolean isCreateWhenNotExist) throws Exception {
		init(sFilepath,isCreateWhenNotExist);
	}
	
	protected SystemProperties () {
		
	}
	
	private void init(String sFilepath, boolean isCreateWhenNotExist) throws Exception {
		sConfigFilePath = sFilepath;
		synchronized (lock) {
			try {
				boolean needUpdate = false;
				if( sFilepath == null ) {
					// A null path fails before any file is touched; the catch below resets
					// lastModified and rethrows.
					throw new Exception(this.getClass().getName() + " - the config setup file is not set up yet. plz consult the starting option.");
				}
				file = new File(sFilepath);
				if( !file.exists() && isCreateWhenNotExist ) {
					// Without the create flag, a missing file makes the FileInputStream below
					// throw FileNotFoundException, which reaches the caller.
					file.createNewFile();
				}
				// On a new instance props is null, so the file is always loaded here the first
				// time.
				if( lastModified != file.lastModified() || props == null ) {
					needUpdate = true;
				}
				if( needUpdate ) {
					props = new Properties();
					FileInputStream fin = new FileInputStream(file);
					try {
						props.load(new BufferedInputStream(fin));
					} finally {
						fin.close();
					}
					fin = null;
					lastModified = file.lastModified();
				}
			} catch (Exception e) {				
				// Zeroing the timestamp makes needUpdate report a change after a failed load.
				lastModified = 0;
				throw e;
			}
		}		
	}
	
	/**
	 * Changes only the in-memory props; the file changes only through commitAll or saveConfig. It
	 * returns true or throws, so false is never returned.
	 */
	public boolean setStringValue(String sKey, String sKeyValue) {
		boolean nIsSet = false;
		try {
			if( sKeyValue == null ) {
				throw new Exception("There is no value about (" + sKey + ") which is config setup value.");
			}
			props.setProperty(sKey, sKeyValue);
			nIsSet = true;
		}catch(Exception e) {	
			nIsSet = false;
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());
		}
		return nIsSet;		
	}
	
	public boolean setKoreanValue(String sKey, String sKeyValue) {
		boolean nIsSet = false;
		try {
			if( sKeyValue == null ) {
				throw new Exception("There is no value about (" + sKey + ") which is config setup value.");
			}
			// K2E turns each KSC5601 byte into one char in the 0 to 255 range, so the value
			// survives a file written as ISO-8859-1; getKoreanValue undoes this with E2K.
			sKeyValue = K2E(sKeyValue);
			props.setProperty(sKey, sKeyValue);
			nIsSet = true;
		}catch(Exception e) {
			nIsSet = false; 
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());
		}
		return nIsSet;
	}
	
	public String getKoreanValue(String sKey) {
		String sValue = null;
		try {
			sValue = props.getProperty(sKey);
			if( sValue == null ) {
				throw new Exception(sConfigFilePath + ", There is no value about (" + sKey + ") which is config setup value.");
			}
			sValue = E2K(sValue);			
		}catch(Exception e) {			
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());
		}
		return (sValue);
	}
	
	public boolean setIntValue(String sKey, int sKeyValue) {
		boolean nIsSet = false;
		try {
		    // -1 is rejected as a value, the same number getIntValue starts from.
		    if( sKeyValue == -1 ) {
		        throw new Exception("There is no value about (" + sKey + ") which is config setup value.");
		    }
		    // Gives the plain decimal text, for example 42 becomes "42".
		    String sVal = (new StringBuffer()).append(sKeyValue).toString();
			props.setProperty(sKey, sVal);
			nIsSet = true;
		}catch(Exception e) {
			nIsSet = false; 
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());
		}
		return nIsSet;		
	}
	
	public int getIntValue(String sKey) {
		int nValue = -1;
		try{
			String sValue = props.getProperty(sKey);		    
		    if( sValue == null ) {
		        throw new Exception("There is no value about (" + sKey + ") which is config setup value.");
		    }
			// parseInt does no trimming, so a stored "42 " or "4x" fails and is rethrown as
			// IllegalArgumentException.
			nValue = Integer.parseInt(sValue);
		}catch(Exception e) {
			nValue = -1;
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());
		}
		return nValue;
	}
	
	public boolean setBoolValue(String sKey, boolean bKeyValue) {
		boolean nIsSet = false;
		try {
			String sKeyValue = new Boolean(bKeyValue).toString();
			props.setProperty(sKey, sKeyValue);
			nIsSet = true;
		}catch (Exception e) {
			nIsSet = false;
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());

		}
		return nIsSet;
	}
	
	/**
	 * Unlike the other getters, a missing key is only printed and false is returned.
	 */
	public boolean getBoolValue(String sKey) {
		boolean value = false;
		try {
			String tmp = props.getProperty(sKey);
			if( tmp == null ) {
				throw new IllegalArgumentException("There is no value about (" + sKey + ") which is config setup value.");
			}
			// Only "true" in any letter case gives true; "yes" or "1" give false.
			value = new Boolean(tmp).booleanValue();
		}catch (Exception e) {
			System.out.println(e.getLocalizedMessage());
		}
		return value;
	}
	
	/**
	 * Returns the live object, so changes made through it are what commitAll writes.
	 */
	public Properties getProperties() {
		return props;
	}	
	
	public void saveConfig()
	{
		commitAll();
	}
    
	/**
	 * readFile
	 * Configuration file 내용을 읽어 key에 해당하는 줄을 key=value로 바꾼 전체 내용을 만든다.
	 * key가 없으면 끝에 추가한다.
	 * @param key - 변경하려는 value값에 해당하는 key값 
	 * @param value - key에 매핑할 새 value값
	 * @return String - buffer에서 수정된 Configuration 파일의 모든 값
	 */
	private String readFile(String key, String value) {
	    BufferedReader reader = null;
	    StringBuffer sb = new StringBuffer();
	    try {
	        // ISO-8859-1 maps each byte to one char, so lines round-trip unchanged through
	        // writeFile.
	        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "8859_1"));
	        String str = null;
	        boolean isChange = false;
	        while((str = reader.readLine()) != null) {
	            // Every line whose text before the first '=' equals the key exactly is replaced,
	            // duplicates included; blank lines give a null key and never match.
	            if(key.equals(getKeyName(str))) {
	                str = key + "=" + ConfigProperties.escapeValue(value) + System.getProperty("line.separator");
	                isChange = true;
	            } else {
	                str = str + System.getProperty("line.separator");
	            }
	            sb.append(str);
	        }
	        if(!isChange) {
	            // Every line above got a separator, so the new entry starts on its own line but
	            // has none after it.
	            str = key + "=" + ConfigProperties.escapeValue(value);
	            sb.append(str);
	        }
	    } catch (IOException ioe) {
	        ioe.printStackTrace();
	    } finally {
	        try {
	            if(reader != null) {
	                reader.close();
	            }
	        } catch (IOException ioe) {}
	    }
	    return sb.toString();
	}
	
	/**
	 * Rebuilds the file from props: lines whose key is in props take the current value, other
	 * lines such as comments stay as they are, and props keys absent from the file are added at
	 * the end.
	 */
	private String readFile() {
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "8859_1"));
			String str = null;
			String key = null;
			Vector vKeysInFile = new Vector();
			boolean isChange = false;
			while((str = reader.readLine()) != null) {
				key = getKeyName(str);
				if(key != null){
					vKeysInFile.add(key);
				}
				// A key in the file but not in props keeps its original line.
				if(key != null && props.containsKey(key)) {
					str =  new StringBuffer(key).append("=").append(ConfigProperties.escapeValue(props.getProperty(key))).append(System.getProperty("line.separator")).toString();
					isChange = true;
				}
				else
				    str = str + System.getProperty("line.separator");

				sb.append(str);
			}
			//append keys not found in conf file
			Enumeration enumeration = props.keys();
			String propKey = null, appendStr = null;
			// Hashtable enumeration order is not defined, so appended keys may come out in any
			// order; each is preceded by a line separator.
			while(enumeration.hasMoreElements()){
				propKey = (String)enumeration.nextElement();
				if(!isExistKey(vKeysInFile, propKey)){
					appendStr = new StringBuffer(System.getProperty("line.separator")).append(propKey).append("=").append(ConfigProperties.escapeValue(props.getProperty(propKey))).append(System.getProperty("line.separator")).toString();
					sb.append(appendStr);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if(reader != null) {
					reader.close();
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	/**
	 * Linear scan; exact, case-sensitive match.
	 */
	private boolean isExistKey(Vector v, String key){
		for(int i=0; i < v.size(); i++){
			if(((String)v.get(i)).equals(key))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the text before the first '=', untrimmed, so "a = b" gives "a " and "a=b=c" gives
	 * "a". Leading '=' are skipped, so "=x" gives "x", and an empty line gives null.
	 */
	private String getKeyName(String str){
		StringTokenizer st = new StringTokenizer(str, "=");
		String key = null;
		
		if(st.hasMoreTokens())
			key = st.nextToken();
		
		return key;
	}
	
	private void writeFile(String str) {
	    OutputStreamWriter writer = null;
	    try {
	        // The file is overwritten as a whole, in ISO-8859-1 as load reads it.
	        writer = new OutputStreamWriter(new FileOutputStream(file), "8859_1");
	        writer.write(str);
	        writer.flush();
	    } catch(IOException ioe) {
	        ioe.printStackTrace();
	    } finally {
	        try {
	            if(writer != null) {
	                writer.close();
	            }
	        } catch (IOException ioe) {}
	    }
	}
	
	/**
	 * commit
	 * Configuration file의 key에 매핑되어 있는 value값을 변경한다.
	 * 
	 * @param key - config file에서 변경하려는 value값에 해당하는 key값  
	 * @param value - 새로 변경하려는 value 값
	 */
	public synchronized void commit(String key, String value) {
	    // Only the file changes; props and lastModified stay as they were, so needUpdate then
	    // reports true.
	    String writeStr = readFile(key, value);
	    writeFile(writeStr);
	}
	
	/**
	 * Holding the instance monitor keeps the read and the write of one call together against other
	 * commit or update calls on the same object.
	 */
	public synchronized void commitAll(){
		String writeStr = readFile();
		writeFile(writeStr);
	}
	
	/**
	 * Throws IllegalArgumentException for a missing key, where getProperty returns "" instead.
	 */
	public String getValue(String ConfVariableName) {
		String sVal="";
		try {
			sVal = props.getProperty(ConfVariableName);
			if( sVal == null ) {
				throw new Exception(sConfigFilePath + ", There is no info about (" + ConfVariableName + ") which is config setup value.");
			}
			return sVal;
		}catch(Exception e) {
			throw new IllegalArgumentException("not suitable config setup : " + e.getLocalizedMessage());
		}
	}
	
	public String getStringValue(String confVariableName){		
		return getValue(confVariableName);
	}
	
	public static String E2K(String english) {
		if(english == null){
			return null;
		}
	        
	    String korean = null;
	    try {
			// If either charset is not supported, the input is returned unchanged.
			korean = new String(english.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e) {
			korean = english;
		}	    
	    return korean;
	}
	
	public static String K2E(String korean) {
		if (korean == null) {
			return null;
		}
		String english = null;
		try {
			english = new String(korean.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e1) {			
			english = korean;
		}		
		return english;
	}
	
	
	public boolean needUpdate() {
		// Relies on file being set by init; File.lastModified gives 0 for a missing file.
		return this.lastModified != this.file.lastModified();
	}
	
	/**
	 * Replaces props only after a successful load. If the file cannot be opened, the old props
	 * stay, or an empty set is made when none existed.
	 */
	public synchronized void update() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(this.file);
			// The timestamp is taken before loading. If the load fails, props keeps the values
			// loaded before, and needUpdate still reports false.
			this.lastModified = this.file.lastModified();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					Properties loaded = new Properties();
					loaded.load(fis);
					props = loaded;
					if (props.getProperty("conf.updatable") != null
							&& props.getProperty("conf.updatable").equals("true")) {
						updatable = true;
					}

					if (props.getProperty("conf.writable") != null && props.getProperty("conf.writable").equals("true")) {
						writable = true;
					}

				} catch (IOException ioe) {
					System.err.println("Fatal Error! Loading Configuration file: " + ioe.getLocalizedMessage());
				} finally {
					try {
						fis.close();
					} catch (IOException ioe) {}
				}
			}
			if (props == null) {
				props = new Properties();
			}
		}
	}

	public String getProperty(String key) {
		// Reload checks run only when updatable was switched on by an earlier update call.
		if (updatable) {
			if (needUpdate()) {
				update();
			}
		}
		String value = props.getProperty(key);
		return value == null ? "" : value;
	}
	
	public static void main(String args[]){
		SystemProperties testConf = null;
		// Relative path, resolved against the working directory.
		String sTestPropertyFile = "conf/system.conf";
		try{
		testConf = new SystemProperties(sTestPropertyFile, false);
		} catch( Exception e ) {
			e.printStackTrace();
		}
		System.out.println("+++ ConfigProperties Tester +++");
		System.out.println("previous, conf.writable = " + testConf.getKoreanValue("conf.writable"));
		testConf.setBoolValue("conf.writable", true);
		// The value now read is "true", set in memory; commitAll below writes it into the file.
		System.out.println("after, conf.writable = " + testConf.getKoreanValue("conf.writable"));
		testConf.commitAll();
	}
}
