package com.valdafen.jkit.util;

import java.io.File;
import java.io.FilenameFilter;

public class FileFilter implements FilenameFilter {

	String starts;
	 String ends;

	 /**
	  * Only the first '*' counts. "*.txt" sets the suffix ".txt", "index*" sets the prefix
	  * "index", "a*b" sets both, and no '*' means a prefix match. A null or empty filter, or "*"
	  * alone, accepts every name.
	  */
	 public FileFilter(String filter) {
		  if (filter == null) {
			  ends = null;
			  starts = null;
		  }
		  else if (filter.indexOf('*') == 0) {
			  ends = filter.substring(1); // remove the leading '*'
			  starts = null;
		  }
		  else if (filter.length() > 0 && filter.indexOf('*') == filter.length() - 1) {
			  starts = filter.substring(0, filter.length() - 1);  // remove the trailing '*'
			  ends = null;
		  }
		  else if (filter.indexOf('*') != -1) {
			  int indexOfAsterisk = filter.indexOf('*');
			  starts = filter.substring(0, indexOfAsterisk);
			  ends = filter.substring(indexOfAsterisk+1);
		  }
		  else {
			  starts = filter;
			  ends = null;
		  }
	 }

	 @Override
	 public boolean accept(File dir, String name) {

		  // dir is not used; only the name is tested.
		  if (starts != null && !name.startsWith(starts)) {
			  return false;
		  }

		  if (ends != null && !name.endsWith(ends)) {
			  return false;
		  }

		  return true;
	 }

	 //사용은 아래와 같이 한다.
	 public static void main(String[] args) {

		 String filter = "index*";
		 FileFilter ff = new FileFilter(filter);
		 File file = new File("doc/");
		 File[] list = null;
		 if(file.exists())
			 list = file.listFiles(ff);
	 }
}
