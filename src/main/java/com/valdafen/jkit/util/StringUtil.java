/*
 * Static helpers that turn strings into numbers, hex text, booleans and delimited lists, and back
 * again, plus lookups that map keyword names to small int codes. The methods keep no state and do
 * not call one another, except main, which prints sample results of several conversions.
 */
package com.valdafen.jkit.util;

import com.valdafen.jkit.log.Logger;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	// 16진수 스트링을 정수로 변환 - 8진수와 10진수는 읽을 수 없음.
	public static int StringHexToInt(String sStr) {
		// The prefix check upper-cases the input first, so both "0x" and "0X" are stripped.
		String hex = "";
		if (sStr.toUpperCase().startsWith("0X")) {
			hex = sStr.substring(2);
		} else {
			hex = sStr;
		}

		byte[] digits = new byte[hex.length()];
		int exponent = 0;
		int value = 0;

		for (int i = 0; i < hex.length(); i++) {
			if (hex.substring(i, i + 1).equals("A")
					|| hex.substring(i, i + 1).equals("a")) {
				digits[i] = 10;
			} else if (hex.substring(i, i + 1).equals("B")
					|| hex.substring(i, i + 1).equals("b")) {
				digits[i] = 11;
			} else if (hex.substring(i, i + 1).equals("C")
					|| hex.substring(i, i + 1).equals("c")) {
				digits[i] = 12;
			} else if (hex.substring(i, i + 1).equals("D")
					|| hex.substring(i, i + 1).equals("d")) {
				digits[i] = 13;
			} else if (hex.substring(i, i + 1).equals("E")
					|| hex.substring(i, i + 1).equals("e")) {
				digits[i] = 14;
			} else if (hex.substring(i, i + 1).equals("F")
					|| hex.substring(i, i + 1).equals("f")) {
				digits[i] = 15;
			} else {
				// Any character other than A–F or a–f goes through Integer.parseInt, so a
				// non-digit throws NumberFormatException; the & 0xf keeps the low four bits.
				digits[i] = (byte) (Integer.parseInt(hex.substring(i, i + 1)) & 0xf);
			}

			// Each digit is weighted by 16 to the power of the digits after it, and the last digit
			// is added as is, so "2B" gives 2*16 + 11 = 43; an empty string gives 0.
			if (hex.length() - (i + 1) == 0) {
				value += digits[i];
			} else {
				exponent = hex.length() - (i + 1);
				value += digits[i] * (int) (Math.pow(16, exponent));
			}
		}

		return value;
	}

	// string to hex string
	public static String StringToHex(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			// The char widens to its int code unit and is written in lowercase hex with no
			// padding, and every value is followed by a space, so "0" gives "30 ".
			sb.append(Integer.toHexString(s.charAt(i))).append(' ');
		}

		return sb.toString();
	}

	// prefix a string with 0x
	public static String Add0xToString(String s) {
		StringBuffer sb = new StringBuffer();
		sb.append("0x").append(s);
		return sb.toString();
	}

	// prefix the decimal form of an int with 0x
	public static String Add0xToInt(int s) {
		StringBuffer sb = new StringBuffer();
		sb.append("0x").append(s);
		return sb.toString();
	}

	// string to hex with 0x
	public static String StringToHex0x(String s) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			// The output is one prefixed value per char with a trailing space, so "AB" gives "0x41
			// 0x42 ".
			sb.append("0x").append(Integer.toHexString(s.charAt(i))).append(' ');
		}

		return sb.toString();
	}

	// String start Zero Add.
	public static String addZeroStart(int i, int limit) {
		String tempValueString = String.valueOf(i);
		String tempValue = "";

		// The result is padded with zeros up to limit characters, so (7, 3) gives "007"; when
		// limit is no larger than the digit count, the number comes back unchanged.
		if (limit <= tempValueString.length()) {
			return tempValueString;
		} else {
			for (int j = 0; j < limit - tempValueString.length(); j++) {
				tempValue = tempValue + "0";
			}
			tempValue = tempValue + tempValueString;

			return tempValue;
		}
	}

	public static boolean StringToBoolean(String s) {
		boolean flag = false;

		// The match is exact and case-sensitive, so "TRUE" gives false.
		if (s.equals("true")) {
			flag = true;
		} else {
			flag = false;
		}

		return flag;
	}

	/**
	 * A null src gives null and a null or empty from returns src unchanged. A null to deletes each
	 * match. Matches are replaced left to right without overlap.
	 */
	public static String replace(String src, String from, String to) {
		if (src == null) {
			return null;
		} else if (from == null || from.length() == 0) {
			return src;
		}

		if (to == null)
			to = "";

		int pos;
		StringBuffer buf = new StringBuffer();
		// Each search runs on the text left after the previous match, so the inserted text is
		// never scanned again; ("aaa", "a", "aa") gives "aaaaaa".
		while ((pos = src.indexOf(from)) >= 0) {
			buf.append(src.substring(0, pos));
			buf.append(to);
			src = src.substring(pos + from.length());
		}
		buf.append(src);

		return buf.toString();
	}

	/**
	 * str replaces the word (old) with the word (neo)
	 * 
	 * @param str
	 *            source string
	 * @param old
	 *            word to replace
	 * @param neo
	 *            replacement word
	 * @return String
	 */
	public static String replaceString(String str, String old, String neo) {
		if (str == null || str.length() == 0 || old.length() == 0)
			return str;
		int oldSize = old.length();
		int neoSize = neo.length();
		StringBuffer sb = new StringBuffer(str);
		int begin = 0;
		int idx = sb.indexOf(old, begin);
		while (idx != -1) {
			sb.delete(idx, idx + oldSize);
			sb.insert(idx, neo);
			// The next search starts after the inserted text, so a replacement that contains old
			// cannot loop; ("ab", "a", "aa") gives "aab".
			begin = idx + neoSize;
			if (begin < sb.length())
				idx = sb.indexOf(old, begin);
			else
				idx = -1;
		}
		return sb.toString();
	}

	public static String[] getStringArray(String str, String delimeter) {
		String[] ret = null;
		Vector v = new Vector();
		// StringTokenizer treats each char of delimeter as a separator and skips empty tokens, and
		// each token is trimmed, so ("a, b", ",") gives {"a", "b"}; with no tokens the result is
		// null.
		StringTokenizer st = new StringTokenizer(str, delimeter);
		while (st.hasMoreTokens()) {
			v.add(st.nextToken());
		}
		if (v.size() == 0)
			return null;

		ret = new String[v.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = ((String) v.get(i)).trim();

		return ret;
	}

	// delimeter is used as a regular expression
	public static String[] getStringArray2(String str, String delimeter) {
		String[] ret = null;

		// String.split drops trailing empty strings, and the delimiter is a regex, so "a|b" split
		// on "|" gives {"a", "|", "b"}.
		ret = str.split(delimeter);

		return ret;
	}

	public static String getStringFromStringArray(String[] sa, String delimeter) {
		String ret = null;
		// An empty array gives null and a single element comes back alone; {"123", "456", "789"}
		// joined with "|" gives "123|456|789".
		if (sa.length > 0) {
			ret = new String();
			for (int i = 0; i < sa.length; i++) {
				if (i == 0) {
					ret += sa[i];
				} else {
					ret += delimeter + sa[i];
				}
			}
		}

		return ret;
	}

	public static boolean isNumeric(String str) {
		if (str == null || str.equals("")) {
			return false;
		}

		boolean ret = true;

		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			// Only ASCII '0' to '9' pass, so a sign or a decimal point makes the result false.
			if (!(ch >= '0' && ch <= '9')) {
				ret = false;
				break;
			}
		}

		return ret;
	}

	public static boolean isNumbericInteger(String str) {
		// \d* also matches the empty string, so "" gives true here, while isNumeric gives false
		// for it.
		Pattern integerPattern = Pattern.compile("^\\d*$");
		Matcher matchesInteger = integerPattern.matcher(str);

		return matchesInteger.matches();
	}

	public static boolean isOn(String str) {
		if (str.toUpperCase().equals("ON")) {
			return true;
		} else {
			return false;
		}
	}

	public static int StringToInt(String str) {
		int val = 0;
		// Only a lowercase "0x" selects base 16, so "0x1F" gives 31, while "0X1F" goes to the
		// decimal parse and throws NumberFormatException.
		if (str.startsWith("0x")) {
			val = Integer.parseInt(str.substring(2), 16);
		} else {
			val = Integer.parseInt(str);
		}
		return val;
	}

	// font style: 0 plain, 1 bold, 2 italic
	public static int StringToFontInt(String str) {
		int result = 0;
		if (str.toUpperCase().equals("PLAIN")
				|| str.toUpperCase().equals("DEFAULT")) {
			result = 0;
		} else if (str.toUpperCase().equals("BOLD")) {
			result = 1;
		} else if (str.toUpperCase().equals("ITALIC")) {
			result = 2;

		} else {
			// An unknown name is logged and still returns 0, the same code as plain.
			Logger.debug.println("[UtilString.StringToFontInt()] value not exit");
		}
		return result;
	}

	// effect type: 1 fade, 2 horizontal scrolling, 3 vertical scrolling, 4 typewriter
	public static int effectType(String str) {
		int result = 0;

		// A null str makes toUpperCase throw; the catch prints the trace and 0 is returned, the
		// same as for an unknown name.
		try {
			if (str.toUpperCase().equals("HORIZONTAL_SCROLLING")) {
				result = 2;
			} else if (str.toUpperCase().equals("VERTICAL_SCROLLING")) {
				result = 3;
			} else if (str.toUpperCase().equals("EFFECT_TYPE_TYPEWRITER")) {
				result = 4;
			} else if (str.toUpperCase().equals("FADE")) {
				result = 1;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String subString(String src, String startString,
			String endString) {
		// The result is the text between the end of the first startString and the start of the
		// last endString; if endString is absent, lastIndexOf gives -1 and substring throws.
		return src.substring(src.indexOf(startString) + startString.length(),
				src.lastIndexOf(endString));
	}

	public static String subString(String src, String devider) {
		// If devider is absent, indexOf gives -1, so the first devider.length() - 1 chars are
		// dropped: ("abc", "xy") gives "bc".
		return src.substring(src.indexOf(devider) + devider.length());
	}

	public static boolean toBoolean(int value) {
		// Any nonzero value, negative ones included, maps to true.
		if (value == 0) {
			return false;
		} else {
			return true;
		}
	}

	public static boolean toBoolean(String value) {
		// Both "y" and "Y" give true; any other string gives false.
		if (value.toUpperCase().equals("Y")) {
			return true;
		} else {
			return false;
		}
	}

	public static int toInt(boolean value) {
		if (value) {
			return 1;
		} else {
			return 0;
		}
	}

	public static void main(String[] args) {

		System.out.println("hex 0x2b3cd8e to int : " + StringHexToInt("0x2b3cd8e"));
		// No prefix is given, so "83" is still read as hex and prints 131.
		System.out.println("hex 0x83 to int : " + StringHexToInt("83"));
		System.out.println("string 0 to hex : " + StringToHex("0"));
		System.out.println("string AABBCC to hex with 0x : " + StringToHex0x("AABBCC"));
		System.out.println("string <sbjt><![CDATA[(미디어 제목)]]></sbjt> to subString() : " + subString("<sbjt><![CDATA[(미디어 제목)]]></sbjt>", "<![CDATA[(", ")]]>"));

		String[] sa = { "123", "456", "789" };
		System.out.println("string array to String with delimeter ; " + getStringFromStringArray(sa, "|"));

		String numberic = "256t123";
		// The 't' is not a digit, so this prints false.
		System.out.println("String " + numberic + " is " + isNumbericInteger(numberic));
	}
}
