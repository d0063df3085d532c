/*
 * Declares Java entry points into the native library "ndksetup", which the static initializer
 * loads the first time the class is initialized; all declared methods run in native code, and
 * every method except callJava returns a String.
 */
package kr.co.alvoria.mtag;

public class JNILoader {

	static {
		// If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
		// fails to initialize, so no native method can be called.
		System.loadLibrary("ndksetup");
	}
	
    public native String stringFromJNI();
    public native String start(byte[] data);
    
    public native String socketFn1(int counter, int bufLength, String dateString, String phoneString);
    public native String mar01(String n_hashType, long n_md_len, int n_hashRandom, String n_serial, String n_hmacMalc, String n_hmacTac);
    public native String mar03(long n_codeLength, String n_codeType, String n_cs, int n_dataFormat, long n_jsonLength, String n_jsonString, String n_urlString);
    public native String mblr05(long m_codeLength, String m_urlString);
    public native String mrhr07(long m_appId);

	public native void callJava(int n_b, int n_m, String n_ru, String n_tl);
    
}
