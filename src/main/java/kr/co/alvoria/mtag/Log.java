/*
 * Wraps android.util.Log behind compile-time switches. Each method writes a debug entry (an error
 * entry for e) only when its own static final flag is true, so with the current values only d3 and
 * d6 produce output. d1, d2, d3 and d5 prefix the message with their own name, and d6 appends ",
 * lf".
 */
package kr.co.alvoria.mtag;

/**
 * @descript Log 클래스
 * 
 */
public class Log {

	/**
	 * Because these flags are compile-time constants, a disabled method's body is dropped, but
	 * callers still build their argument strings.
	 */
	static final boolean LOG 		= false;
	static final boolean LOG1 		= false;
	static final boolean LOG2 		= false;
	static final boolean LOG3 		= true;
	static final boolean LOG4 		= false;
	static final boolean LOG5 		= false;
					
	static final boolean LOG6 		= true;	

	public static void d(String tag, String string) {
		if (LOG)
			android.util.Log.d(tag, string);
	}

	public static void e(String tag, String string, Exception exception) {
		if (LOG)
			android.util.Log.e(tag, string, exception);
	}
	
	public static void d1(String tag, String string) {
		if (LOG1)
			android.util.Log.d(tag, "Log.d1 : " + string);
	}
	
	public static void d2(String tag, String string) {
		if (LOG2)
			android.util.Log.d(tag, "Log.d2 : " + string);
	}

	public static void d3(String tag, String string) {
		if (LOG3)
			android.util.Log.d(tag, "Log.d3 : " + string);
	}
	
	public static void d4(String tag, String string) {
		if (LOG4)
			android.util.Log.d(tag, string);
	}
	
	public static void d5(String tag, String string) {
		if (LOG5)
			android.util.Log.d(tag, "Log.d5 : " + string);
	}
	
	public static void d6(String tag, String string) {
		if (LOG6)
			android.util.Log.d(tag, string + ", lf");
	}
	
	
}
