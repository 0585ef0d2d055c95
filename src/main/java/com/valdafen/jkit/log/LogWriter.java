/*
 * Writes level-tagged log text to one destination shared by every instance: a file per day when
 * the logger.type property is FILE, otherwise System.out. Each instance serves one level and
 * decides once, from that level's trace property, whether it writes at all. Every write first
 * calls checkWriter, which may reopen the file for a new day, and then writes under a static lock,
 * so text from one call is not split by another thread. The println forms begin with the level
 * letter and a timestamp, and subclasses supply the source prefix used by the forms that take a
 * source.
 */
package com.valdafen.jkit.log;

import com.valdafen.jkit.configuration.properties.SystemProperties;
import com.valdafen.jkit.date.DateFormat;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class LogWriter {
	/**
	 * Static, so all levels share it; in console mode every new instance replaces it with a fresh
	 * console writer.
	 */
	private static PrintWriter writer = null;
	/**
	 * Held while writing and while checkWriter replaces writer.
	 */
	private static final Object lock = new Object();
	
	public static final int SYS = 0;
	public static final int ERR = 1;
	public static final int WARN = 2;
	public static final int INFO = 3;
	public static final int DEBUG = 4;
	
	/**
	 * One of SYS to DEBUG; it picks the trace property in setPrintable and the letter in
	 * printLogLevel.
	 */
	private int mode;
	private static String lineSeparator = System.getProperty("line.separator");
	/**
	 * Fixed at construction; when false, print, println and write output nothing.
	 */
	private boolean isPrintable = false;
	
	private DateFormat dateFormat = new DateFormat();
	private SystemProperties conf = null;
	
	public LogWriter(int mode){
		this.mode = mode;
		// conf must be set before getWriter, which reads logger.type and logger.autoflush from it.
		conf = SystemProperties.getInstance();
		// In file mode getWriter hands back the shared writer that checkWriter opened, so this
		// changes nothing; in console mode it switches every level to the new console writer.
		writer = getWriter();
		setPrintable();
	}
	
	private PrintWriter getWriter(){
		PrintWriter printWriter = null;
		
		// Case-insensitive match on FILE; a missing or empty logger.type goes to the console
		// writer.
		if (conf.getProperty("logger.type") != null &&
			conf.getProperty("logger.type").equals("") == false && 
			conf.getProperty("logger.type").toUpperCase().equals("FILE") == true){
			try{
				// If the file can't be opened and no writer exists yet, writer stays null and the
				// IOException below falls back to the console.
				checkWriter();
				if(writer == null){
					throw new IOException("Log Writer is Null.");
				} else {
					printWriter = writer;
				}
			} catch(Exception ioe){
				System.out.println("[E][LogWriter.getWriter()]Failed to create a FileWriter: " + mode);
				System.out.println("[E][LogWriter.getWriter()]DefaultWriter(System.out) is used: " + mode);
				printWriter = getDefaultWriter();
			}
		} else {
			printWriter = getDefaultWriter();
		}
		
		return printWriter;
	}
	
	/**
	 * Takes the lock that guards the writes, so a day change never swaps the writer while another
	 * thread writes.
	 */
	private void checkWriter(){
		synchronized (lock) {
			if(conf.getProperty("logger.type").toUpperCase().equals("FILE")){
				String filename = null;
				// preDate is read before setCurrentClock and compared with the reading after it; a
				// difference, or no writer yet, opens a file named by logger.file, a dot and that
				// date string.
				String preDate = this.dateFormat.getDate("YYYYMMDD");
				
				dateFormat.setCurrentClock();
				// 날짜가 바뀌면 새 로그 파일을 연다
				if(writer == null || preDate.equals(this.dateFormat.getDate("YYYYMMDD")) == false){
					filename = new StringBuffer(conf.getProperty("logger.file")).append(".").
							   append(this.dateFormat.getDate("YYYYMMDD")).toString();
					PrintWriter fileWriter = getFileWriter(filename);
					// If the new file can't be opened, the current writer, if any, stays in use.
					if (fileWriter == null)
						return;
					// The old writer is closed only after the new one has opened, so a failed open
					// never leaves writer closed; closing the console writer only flushes it.
					if (writer != null){
						writer.close();
					}
					writer = fileWriter;
					// Marks where this run starts appending, since earlier text of the same day's
					// file is kept.
					writer.println("\n<START>");
				}
			}
		}
	}
	
	private PrintWriter getFileWriter(String filePath){
		File file = new File(filePath);
		// If mkdirs cannot create the parent directories, the FileWriter below throws and null is
		// returned.
		if(file.exists() == false){
			File parent = file.getParentFile();
			if(parent != null && parent.exists() == false)
				parent.mkdirs();	
		}
		
		// When true, each println flushes the file; otherwise text waits in the buffer until flush
		// or close.
		boolean isAutoFlush = conf.getBoolValue("logger.autoflush");
		
		FileWriter fw = null;
		try {
			// true appends to an existing file of the same name.
			fw = new FileWriter(filePath, true);
			return new PrintWriter(new BufferedWriter(fw), isAutoFlush);
		} catch (IOException e){
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Logger.isInitialized holds the outcome of the last Logger.getLogWriter call, so while Logger
	 * builds its writers the first one sees false and always prints, as does any writer built
	 * after a failed construction.
	 */
	private void setPrintable(){
		try {
			SystemProperties conf = SystemProperties.getInstance();
			switch(mode){
				case LogWriter.SYS:
					isPrintable = conf.getBoolValue("logger.sys.trace");
					break;
					
				case LogWriter.ERR:
					isPrintable = conf.getBoolValue("logger.err.trace");
					break;
					
				case LogWriter.WARN:
					isPrintable = conf.getBoolValue("logger.warn.trace");
					break;
					
				case LogWriter.INFO:
					isPrintable = conf.getBoolValue("logger.info.trace");
					break;
					
				case LogWriter.DEBUG:
					isPrintable = conf.getBoolValue("logger.debug.trace");
					break;
			}
		} catch (Exception e) {
			// A failure reading the property leaves isPrintable false, unless the finally block
			// forces it.
			System.err.println("> LogWriter isPrintable disabled. mode: " + mode);
		} finally {
			// Logger 초기화 전이면 항상 출력한다
			if(Logger.isInitialized == false){
				isPrintable = true;
			}
		}
	}
	
	@Override
	public void finalize(){
		try{
			if(writer != null)
				writer.flush();
		} catch(Exception e){}
	}

	/**
	 * Checks only this level's flag, though the writer it flushes is shared by all levels.
	 */
	public void flush(){
		if(isPrintMode()) {
			writer.flush();
		}
	}
	
	protected abstract String getPrefixInfo(Object source);
	protected abstract String getPrefixInfo(Object source, String method);
	
	/**
	 * Autoflush makes each console println appear at once. Closing it only flushes, so
	 * System.out stays open when a new day's file replaces it.
	 */
	private static PrintWriter getDefaultWriter(){
		return new PrintWriter(new BufferedWriter(new OutputStreamWriter(System.out)), true) {
			public void close() {
				flush();
			}
		};
	}
	
	private boolean isPrintMode(){
		return isPrintable;
	}
	
	/**
	 * The print forms add no level letter or timestamp; println writes those at the start of its
	 * own output.
	 */
	public void print(char[] x) {
		if(!isPrintMode()) return;
		// A day change reopens the file under the lock, and the write below takes the writer
		// then in use.
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(char x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(double x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(float x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(int x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(long x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(Object x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	/**
	 * The subclass prefix and x are written under one lock, so no other thread's text falls
	 * between them.
	 */
	public void print(Object source, Object x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(getPrefixInfo(source));
			writer.print(x);
		}
	}
	
	public void print(String x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	public void print(boolean x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.print(x);
		}
	}
	
	/**
	 * For ERR, println("x") writes E, a space, the time as yyyy/MM/dd HH:mm:ss, a space, x and the
	 * line separator, all under one lock.
	 */
	public void println() {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println();
		}
	}
	
	public void println(char[] x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(char x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(double x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(float x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(int x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(long x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(Object x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(Object source, Object x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.print(getPrefixInfo(source));
			writer.println(x);
		}
	}
	
	/**
	 * The two-argument getPrefixInfo lets the subclass build the prefix from both the source and
	 * the method name.
	 */
	public void println(Object source, String method, Object x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.print(getPrefixInfo(source, method));
			writer.println(x);
		}
	}
	
	public void println(String x ){
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	public void println(boolean x) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			printLogLevel();
			printTime();
			writer.println(x);
		}
	}
	
	/**
	 * A mode outside the five constants prints a space in place of the letter.
	 */
	private void printLogLevel(){
		char classify = ' ';
		switch(mode){
			case LogWriter.SYS:
				classify = 'S';
				break;
				
			case LogWriter.ERR:
				classify = 'E';
				break;
				
			case LogWriter.WARN:
				classify = 'W';
				break;
				
			case LogWriter.INFO:
				classify = 'I';
				break;
				
			case LogWriter.DEBUG:
				classify = 'D';
				break;
		}
		writer.print(classify);
	}
	
	private void printTime(){
		// Uses the JVM's default time zone and writes the time with one space on each side.
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss", Locale.KOREA);
		Date currentTime = new Date();
		String sTimeString = formatter.format(currentTime);
		writer.print(new StringBuffer(" ").append(sTimeString).append(" ").toString());
	}
	
	/**
	 * Like print, the write forms add no level letter or timestamp.
	 */
	public void write(char[] buf) {
	    write(buf, 0, buf.length);
    }

	public void write(char[] buf, int off, int len) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.write(buf, off, len);
		}
	}
	
	public void write(int c) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.write(c);
		}
	}
	
	public void write(String s) {
        // Flushes the shared writer after writing, even when this level is not printable.
        write(s, 0, s.length());
        writer.flush();
    }

	public void write(String s, int off, int len) {
		if(!isPrintMode()) return;
		checkWriter();
		synchronized (lock) {
			writer.write(s, off, len);
		}
	}
}
