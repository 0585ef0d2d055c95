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
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * @brief Property Configuration을 다루는 클래스
 * @details
 * 	<ul>
 * 	<li> config 파일로부터 읽은 설정 변수들 Properties 객체에 저장 및 보관
 * 	<li> 설정파일로부터 Properties 객체에 저장된 설정변수들을 읽어오는 기능 제공
 * 	<li> Properties 객체에 저장된 설정변수들을 파일에 저장하는 기능 제공
 * 	<li> 설정변수들 읽어오는 기능 제공
 * 	<li> 그외 여러가지 파일 다루는 메소드 및 각종 오퍼레이션 제공 
 * 	</ul>
 * @class ConfigProperties.java
 * */
public class ConfigProperties {

	/** @brief 다중처리시 동기화를 위한 Lock 오브젝트 */
	protected static Object lock = new Object();
	/**
	 * Kept only so error messages can name the file being read.
	 */
	protected String sConfigFilePath;
	
	/** @brief 설정변수들이 저장되는 Properties 객체 */
	protected Properties props = null;
	protected File file = null;

	/**
	 * File timestamp at the last load. A value of 0 means nothing was loaded, so the next check
	 * sees a change.
	 */
	protected long lastModified = 0;
	/**
	 * Only update() sets this, and only to true. When true, getProperty reloads the file after it
	 * changes on disk.
	 */
	protected boolean updatable = false;
	protected boolean writable = false;
	

    /**
     * Leaves file and props unset, so a subclass must assign file and call update() before any
     * read.
     */
    protected ConfigProperties() {
    }

	/**
	 * @brief ConfigProperties 생성자
	 * @param sFilepath : config파일경로
	 * @param isCreateWhenNotExist : 파일이 없을 경우 생성 여부
	 * @throws Exception
	 */
	public ConfigProperties(String sFilepath, boolean isCreateWhenNotExist) throws Exception {
		init(sFilepath, isCreateWhenNotExist);
	}
    
	/**
	 * @brief config 초기화시킴
	 * @param sFilepath : config파일경로
	 * @param isCreateWhenNotExist : 파일이 없을 경우 생성 여부
	 * @throws Exception
	 */
	protected void init(String sFilepath, boolean isCreateWhenNotExist) throws Exception {
		sConfigFilePath = sFilepath;
		// The lock is static, so init runs one at a time across all instances.
		synchronized (lock) {
			try {
				boolean needUpdate = false;
				if (sFilepath != null) {					
					file = new File(sFilepath);
					
					// Without the create flag, a missing file makes FileInputStream throw below,
					// and init then fails.
					if(!file.exists() && isCreateWhenNotExist) file.createNewFile();
					
					// Reloads when the timestamp changed or nothing has been loaded yet.
					if (lastModified != file.lastModified() || props == null) {
						needUpdate = true;
					}
					if (needUpdate) {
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
				} else
					throw new Exception(
							getClass().getName()
									+ " - the config setup file is not set up yet. plz consult the starting option.");

			} catch (Exception e) {
				// Resetting to 0 makes the next timestamp comparison report a change.
				lastModified = 0;
				throw e;
			}
		}
	}
	

	/**
	 * @brief 설정 변수(String)를 properteis에 저장
	 * @param sKey - 설정 key값
	 * @param sKeyValue - 설정 value값(매개변수)
	 * @return 성공시 true, 실패시 false
	 */
	public boolean setStringValue(String sKey, String sKeyValue) {
		boolean nIsSet = false;

		try {
			if (sKeyValue != null) {
				// If props is still null, the resulting exception is also rethrown as
				// IllegalArgumentException.
				props.setProperty(sKey, sKeyValue);
				nIsSet = true;
			} else
				throw new Exception("There is no value about (" + sKey + ") which is config setup value.");
		} catch (Exception e) {
			nIsSet = false;
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}

		// Always true here, because every failure throws instead of returning false.
		return nIsSet;
	}

	/**
	 * @brief 설정 변수(한글)를 properteis에 저장
	 * @param sKey - 설정 key값
	 * @param sKeyValue - 설정 value값(매개변수)
	 * @return 성공시 true, 실패시 false
	 */
	public boolean setKoreanValue(String sKey, String sKeyValue) {
		boolean nIsSet = false;
		try {
			if (sKeyValue != null) {
				sKeyValue = ConfigProperties.K2E(sKeyValue);
				props.setProperty(sKey, sKeyValue);				
				nIsSet = true;

			} else
				throw new Exception("There is no value about (" + sKey
								+ ") which is config setup value.");

		} catch (Exception e) {
			nIsSet = false;
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}

		return nIsSet;
	}

	/**
	 * @brief 설정 변수(한글)를 properteis에서 읽어옴
	 * @param sKey : 설정 key값
	 * @return sValue : 설정된 key값으로 부터 읽은 value값
	 */
	public String getKoreanValue(String sKey) {
		String sValue = null;
		try {
			sValue = props.getProperty(sKey);
			if (sValue != null) {
				sValue = ConfigProperties.E2K(sValue);
			} else
				throw new Exception(sConfigFilePath + ", There is no value about ("
								+ sKey + ") which is config setup value.");
		} catch (Exception e) {
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}

		return sValue;
	}

	/**
	 * @brief 설정 변수(Integer)를 properteis에 저장
	 * @param sKey - 설정 key값
	 * @param sKeyValue - 설정 value값(매개변수)
	 * @return 성공시 true, 실패시 false
	 */
	public boolean setIntValue(String sKey, int sKeyValue) {
		boolean nIsSet = false;

		try {
			// -1 is treated as "no value", so it can never be stored.
			if (sKeyValue != -1) {
				String sVal = new StringBuffer().append(sKeyValue).toString();
				props.setProperty(sKey, sVal);
				nIsSet = true;
			} else
				throw new Exception("There is no value about (" + sKey + ") which is config setup value.");
		} catch (Exception e) {
			nIsSet = false;
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}

		return nIsSet;
	}

	/**
	 * @brief 설정 변수(Integer)를 properteis에서 읽어옴
	 * @param sKey : 설정 key값
	 * @return value값 -- integer 
	 * @throws exception
	 */
	public int getIntValue(String sKey) throws Exception {
		int nValue = -1;
		try {
			String sValue = props.getProperty(sKey);

			if (sValue != null) {
				nValue = Integer.parseInt(sValue);
			} else
				throw new Exception("There is no value about (" + sKey
								+ ") which is config setup value.");
		} catch (Exception e) {
			// The -1 is never returned; a missing or non-numeric value throws.
			nValue = -1;
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}

		return nValue;
	}	

	/**
	 * @brief 설정 변수(Boolean)를 properteis에 저장
	 * @param sKey : 설정 key값
	 * @param bKeyValue : 설정 value값(매개변수)
	 * @return 성공시 true, 실패시 false
	 */
	public boolean setBoolValue(String sKey, boolean bKeyValue) {
		boolean nIsSet = false;

		try {
			String sKeyValue = new Boolean(bKeyValue).toString();
			props.setProperty(sKey, sKeyValue);
			nIsSet = true;
		} catch (Exception e) {
			nIsSet = false;
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}

		return nIsSet;
	}

	/**
	 * @brief 설정 변수(Boolean)를 properties에서 읽어옴
	 * @param sKey : 설정 key값
	 * @return 성공시 해당 변수의 설정값(true or false), 실패시 기본으로 설정된 value값(false)
	 */
	public boolean getBoolValue(String sKey) {
		// A missing key only prints a message and yields false. Any text other than "true", in any
		// case, also reads as false.
		boolean value = false;
		try {
	        String tmp = props.getProperty(sKey);
	

	        if (tmp != null) {
	            value = (new Boolean(tmp)).booleanValue();
	        } else
	            throw new IllegalArgumentException("There is no value about (" + sKey + ") which is config setup value.");
	    } catch (Exception e) {
	        System.out.println(e.getLocalizedMessage());
	    }
		return value;
	}

	/**
	 * @brief Properties 객체 반환
	 * @return 현재 설정된 Properties 객체 반환
	 */
	public Properties getProperties() {
		return props;
	}

	/** 
	 * @brief 메모리에 Properties 객체에 설정된 설정변수를 파일(config파일)에 저장.
	 * 
	 */
	public void saveConfig() {
		commitAll();
	}
	

	/** 
	 * 현재 설정파일의 내용에 주어진 key의 값을 반영한 문자열을 반환
	 */
	private String readFile(String key, String value) {
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			// 1. 해당 파일을 읽기 위해 BufferedReader 선언
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "8859_1"));
			String str = null;
			boolean isChange = false;

			while (true) {
				str = reader.readLine();
				if(str == null)
					break;
				
				// Every line whose key is the given key is rewritten as key=value.
				if(key.equals(getKeyName(str))) {
					str = key + "=" + escapeValue(value) + System.getProperty("line.separator");
					isChange = true;
				} else {
					str += System.getProperty("line.separator");
				}
				sb.append(str);
			}
			
			// If no line matched, the pair is appended without a trailing line separator.
			if(!isChange) {
				str = key + "=" + escapeValue(value);
				sb.append(str);
			}
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException ioe) {
			}
		}
		return sb.toString();
	}
	
	/** 
	 * 현재 설정파일의 내용에 Properties 객체의 변수 및 값 정보를 반영한 문자열을 반환
	 */
	private String rebuildPropertiesData() {
		BufferedReader reader = null;
		StringBuffer sb = new StringBuffer();
		try {
			// 1. 해당 파일을 읽기 위해 BufferedReader 선언
			reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "8859_1"));
			String str = null;
			String key = null;
			Vector vKeysInFile = new Vector();
			
			while (true) {
				str = reader.readLine();
				if(str == null)
					break;
				
				// A line with no token, such as an empty one, gives null. It is then kept as is,
				// with its line separator.
				key = getKeyName(str);
				if(key != null) {		
					vKeysInFile.add(key);
					if(props.containsKey(key)) {
						// Keys already in the file keep their position, and only their value is
						// taken from props.
						str = (new StringBuffer(key).append("=").append(escapeValue(props.getProperty(key))).append(System.getProperty("line.separator"))).toString();
					}
					else {
						str += System.getProperty("line.separator");
					}
				}				
				else
					str += System.getProperty("line.separator");
				
				sb.append(str);				
			}
			
			// 파일에 없는 key들은 끝에 추가
			Enumeration enKeys = props.keys();
			String propKey = null;
			String appendStr = null;
			// Keys that exist only in memory go at the end, in Properties enumeration order.
			while (enKeys.hasMoreElements()) {
				propKey = (String)enKeys.nextElement();
				if(!isExistKey(vKeysInFile, propKey)) {
					appendStr = (new StringBuffer(propKey).append("=").append(escapeValue(props.getProperty(propKey))).append(System.getProperty("line.separator"))).toString();
					sb.append(appendStr);
				}				
			}			
			
			
		} catch (IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (reader != null) {
					reader.close();
					reader =null;
				}
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		return sb.toString();
	}
	
	private boolean isExistKey(Vector v, String key) {
		for(int i=0;i<v.size();i++) {
			if(((String)v.get(i)).equals(key))
				return true;
		}
		return false;
	}
	
	/**
	 * Takes the text before the first '='. For example, "a.b=c=d" gives "a.b", and "x" gives "x".
	 */
	private String getKeyName(String str) {
		StringTokenizer st = new StringTokenizer(str, "=");
		String key = null;
		if(st.hasMoreTokens()) {
			key = st.nextToken();
		}
		return key;		
	}
	
	/**
	 * Escapes a value so that Properties.load reads it back unchanged: backslashes, a leading
	 * space, tabs and line breaks, and chars past ISO-8859-1 as unicode escapes.
	 */
	static String escapeValue(String value) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\') sb.append("\\\\");
			else if (c == '\t') sb.append("\\t");
			else if (c == '\n') sb.append("\\n");
			else if (c == '\r') sb.append("\\r");
			else if (c == '\f') sb.append("\\f");
			else if (c == ' ' && i == 0) sb.append("\\ ");
			else if (c > 0xff) sb.append(String.format("\\u%04X", (int) c));
			else sb.append(c);
		}
		return sb.toString();
	}
	
	private void writeFile(String str) {
		OutputStreamWriter writer = null;
		try {
			// FileOutputStream truncates the file, so the full content must be built before this point.
			writer = new OutputStreamWriter(new FileOutputStream(file), "8859_1");
			writer.write(str);
			writer.flush();
			
		} catch(IOException ioe) {
			ioe.printStackTrace();
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}
	
	/**
	 * Synchronizes on this instance, not on the static lock that init uses.
	 */
	public synchronized void commit(String key, String value) {
		String writeStr = readFile(key, value);		
		writeFile(writeStr);
	}
	
	public synchronized void commitAll() {
		String writeStr = rebuildPropertiesData();		
		writeFile(writeStr);
	}

	
	/**
	 * @brief key값으로 부터 정의된 설정 값을 반환
	 * @param ConfVariableName 정의된 설정 key값 
	 * @return value값 -- String 
	 * @throws IllegalArgumentException 설정 값이 없을 경우
	 */
	public String getValue(String ConfVariableName) {
		// A missing key throws IllegalArgumentException, unlike getProperty, which returns "".
		String sVal = "";
		try {
			sVal =  props.getProperty(ConfVariableName);
			if (sVal == null)
				throw new Exception(sConfigFilePath + 
						", There is no info about ("
						+ ConfVariableName
						+ ") which is config setup value.");

		} catch (Exception e) {
			throw new IllegalArgumentException("not suitable config setup : "
					+ e.getLocalizedMessage());
		}
		return sVal;
	}
	
    /**
     * @brief 설정 변수(String)를 properties에서 읽어옴
     * @param confVariableName 설정 key값
     * @return value값
     * @throws IllegalArgumentException 설정 값이 없을 경우
     */ 
    public String getStringValue(String confVariableName) {
        return getValue(confVariableName);
    }
    

	/**
	 * @brief 영문 --> 한글 변환 함수
	 * @param english - 영문(string형)
	 * @return korean - 한글(string형)
	 */
	public static String E2K(String english) {
		String korean = null;
		if (english == null)
			return null;
		try {
			// Reads each char as an ISO-8859-1 byte and decodes the bytes as KSC5601, reversing
			// K2E. If the charset is unsupported, the input is returned unchanged.
			korean = new String(english.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e) {
			korean = english;
		}
		return korean;
	}

	/**
	 * @brief 한글 --> 영문 변환 함수
	 * @param korean - 한글(string형)
	 * @return english - 영문(string형)
	 */
	public static String K2E(String korean) {
		String english = null;
		if (korean == null)
			return null;
		try {
			english = new String(korean.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e) {
			english = korean;
		}
		return english;
	}
	

	public boolean needUpdate() {
		// Requires file to be set; any timestamp difference counts, not only a newer one.
		return lastModified != file.lastModified();
	}

	public synchronized void update() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
			// The timestamp is recorded before loading, so a later write to the file still counts
			// as a change.
			lastModified = file.lastModified();
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					// Props is replaced only once the file is fully loaded. If opening or loading
					// failed, the values loaded before are kept.
					Properties loaded = new Properties();
					loaded.load(fis);
					props = loaded;
					// Only the exact text "true" turns these flags on.
					if(props.getProperty("conf.updatable") != null && props.getProperty("conf.updatable").equals("true"))
						updatable = true;
					if(props.getProperty("conf.writable") != null && props.getProperty("conf.writable").equals("true"))
						writable = true;					
				} catch (IOException ioe) {
					System.err.println("Fatal Error! Loading Configuration file: "	+ ioe.getLocalizedMessage());
				} finally {
					try {
						fis.close();
					} catch (IOException ioe) {
					}
				}
			}
			if (props == null) {
				props = new Properties();
			}
		}
	}
	
	public String getProperty(String key) {
		// Reloads only when conf.updatable was "true" at an earlier load.
		if (updatable) {
			if (needUpdate()) {
				update();
			}
		}
		String value = props.getProperty(key);
		if (value == null) {
			// A missing key yields "" rather than an exception.
			return "";
		}

		return value;
	}
}
