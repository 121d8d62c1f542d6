/*
 * Java face of a native input-method engine: the static block loads the native library when the
 * class is first used, and every other member except the UDB listener hook is a static native
 * method. The class keeps no Java state apart from one listener slot. GBIMEHelper drives it by
 * call order and only calls c, acc and da after its init sequence of native calls has succeeded.
 */
package com.oblaren.gbime.engine;

public class GBEngineApi{
	
	/**
	 * Callback for UDB modifications; type is UDB_MODIFY_TYPE_ADD (1) or UDB_MODIFY_TYPE_DELETE
	 * (2), and udbModify passes engine, word and freq through unchanged.
	 */
	public static interface OnUDBModifyListener{
		public static final int UDB_MODIFY_TYPE_ADD = 1;
		public static final int UDB_MODIFY_TYPE_DELETE = 2;
		public void udbModify(int engine, int type, String word, int freq);
	}

	/**
	 * Only one listener is held; each setOnUDBModify call replaces the previous one, and passing
	 * null turns reporting off.
	 */
	private static OnUDBModifyListener mOnUDBModify;
	public static void setOnUDBModify(OnUDBModifyListener onUDBModify){
		mOnUDBModify = onUDBModify;
	}
	/**
	 * Drops the report silently when no listener is set, so reports made before setOnUDBModify are
	 * lost.
	 */
	public static void udbModify(int engine, int type, String word, int freq){
		if(mOnUDBModify != null){
			mOnUDBModify.udbModify(engine, type, word, freq);
		}
	}
	static {
		// Runs during class initialization, so touching any member, even setOnUDBModify, loads the
		// library first; if it cannot be found, System.loadLibrary throws UnsatisfiedLinkError and
		// later uses of the class fail with NoClassDefFoundError.
		System.loadLibrary("gb_im_v5.2");
	}
	
	public static native int b();
	public static native int c();
	public static native int d(int packets, int actualEngineType, int startFlag);

	/**
	 * GBIMEHelper.init calls this once with GBL_Chinese and once with GBL_English, each time with
	 * 0 and an asset's bytes, and needs the two results to sum to 0.
	 */
	public static native int a(int engine, int dictionaryType, byte[] dictData);
	
	public static native int ab(int dictType);
	public static native int aa(int engine, int value);
	public static native int bc(int engine);

	public static native int ac(int engine, String delimiter, int ignoreCase);
	public static native String ca();
	public static native String abc();
	public static native int acb(int autoCorrect);
	public static native int add();
	public static native int adb(String syllable, String ignoreUserLearn);
	public static native int adc(String userLearnFlag);

	public static native int ada(int dataType, int codeType, byte[] result);
	public static native String[] abd();
	public static native String baa();
	public static native String abb();
	public static native String aba();
	public static native String bcaa();
	public static native String aad();
	public static native String aca();
	public static native String aaca();

	public static native int aab(String userLearnFlag, int removeHead);
	public static native int aac(String separatorString, int index);
	public static final native boolean dc();
	public static final native String[] db(int separatorIndex, int[] separatorPos);
	
	public static native int bb(char[] result, int bufferSize, int updateImeState);
	public static native int ba(char[] result, int bufferSize, int updateImeState);
	public static native String bbb(int isFuzzy, int isRoughPinyin, int showAll);
	
	public static native String acd(int mode, int index, int separatorIndex);
	
	public static native int bca(byte[] data, int[] info);
	public static native int bcb(byte[] splitFlags, int flagOffset, int flagLen, int startState, int[] info);

	/**
	 * Still used by GBIMEHelper.getAssocWords, which calls it with (0, 8) after c and acc both
	 * return GBOK.
	 */
	@Deprecated
	public static final native String[] da(int dp_flag, int starPosition);
	
	@Deprecated
	public static native int aaa(String targetWords, int firstWordOnly);
	@Deprecated
	public static native int dd(String value);
	public static native int bac(int res1, int res2, int res3);
	public static native int bad(int res1, int res2);
	
	public static native int ad(int res1, String res2,
			int res3, int res4, int res5,
			int res6, int res7);
	public static native int cc(int res1, int res2, int res3);
	public static native int acc(String word, boolean append);
	public static native int bbc(byte[] res1, int res2, int res3, int[] res4);
	public static native int bcc(int ber1);
	public static native int bcd();
	public static native int bbd(int res1);
	public static native int bcba(int res1);
	public static native int cd();
	public static native int bd(String res1);
	
	public static native int cb(int res1);
	public static native int bcab(int res1);
	public static native String bcad(int res1, String res2, char res3);
	public static native int aaba();
	public static native int bab(boolean res1);
	public static native int bba();
	public static native int bcac();
}
