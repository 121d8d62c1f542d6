/*
 * Sets up the native engine behind GBEngineApi and answers two lookups from it: association words
 * and a code string for one character. init loads two assets into static arrays and runs a chain
 * of native calls that must each return 0. Only then does it set the flag that both lookups check
 * first.
 */
package com.oblaren.gbime.engine;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.EOFException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class GBIMEHelper{
	
	private static boolean mGBEngineIsInit = false;
	private static Context mContext = null;
	
	public static byte[] mldbSC = null;
	public static byte[] mldbEN = null;
	
	/**
	 * Returns null on any I/O error. The size comes from available() and reads repeat until the
	 * buffer is full, so the buffer assumes available() reports the whole asset.
	 */
	private static byte[] getAssetsData(Context context, String assetsDir){
		byte[] data = null;
		try{
			AssetManager am = context.getResources().getAssets();
			InputStream is = am.open(assetsDir);
			int length = is.available();
			data = new byte[length];
			int off = 0;
			while(off < length){
				int n = is.read(data, off, length - off);
				if(n < 0){
					// A premature end of stream goes to the catch below, so a short asset yields
					// null rather than a partly filled array.
					throw new EOFException();
				}
				off += n;
			}
			is.close();
		}catch(Exception e){
			e.printStackTrace();
			data = null;
		}
		return data;
	}
		
	/**
	 * Runs setup only once; later calls return true at once but still replace mContext. On failure
	 * the flag stays false, so the next call rereads the assets and repeats the whole chain. The
	 * || chain stops at the first failing step.
	 */
	public static final boolean init(Context context){
		mContext = context;
		if(mGBEngineIsInit == false){
			mldbSC = getAssetsData(mContext, "ime_gb_gbk.ebd");
			mldbEN = getAssetsData(mContext, "ime_gb_en.ebd");
			if(mldbSC == null
					|| mldbEN == null
					|| (GBEngineApi.a(GBEngineEnum.GBL_Chinese, 0, mldbSC) +
						GBEngineApi.a(GBEngineEnum.GBL_English, 0, mldbEN)) != 0
					|| GBEngineApi.b() != 0
					|| GBEngineApi.aa(GBEngineEnum.GBL_Chinese, 0) != 0
					|| GBEngineApi.ab(GBEngineEnum.GBIM_Pinyin) != 0
					|| GBEngineApi.bcab(GBEngineEnum.GBIM_Pinyin) != 0)
				return false;
			mGBEngineIsInit = true;
		}
		return mGBEngineIsInit;
	}

	public static final boolean isInit(){
		return mGBEngineIsInit;
	}
	
	/**
	 * Makes no native call; it only clears the flag and drops the arrays, so the next init reloads
	 * both assets and reruns the chain.
	 */
	public static final void term(){
		mGBEngineIsInit = false;
		mldbSC = null;
		mldbEN = null;
	}
	
	public static final String[] getAssocWords(String lastWord, boolean append){
		if(!mGBEngineIsInit){
			return null;
		}
		if(GBEngineApi.c() != GBEngineEnum.GBReturn.GBOK){
			return null;
		}
		if(GBEngineApi.acc(lastWord, append) != GBEngineEnum.GBReturn.GBOK){
			return null;
		}
		return GBEngineApi.da(0, 8);
	}
	
	/**
	 * Returns null unless the engine is initialized and wordDecode yields a nonzero value. Null
	 * input, empty strings and strings longer than one char all give null.
	 */
	public static final String getPinyinCode(String word, int bitsNum){
		String pinyinCode = null;
		if(mGBEngineIsInit){
			int code = wordDecode(word);
			if(code != 0){
				pinyinCode = GBEngineApi.acd(GBEngineEnum.GB_ENGINE_ALPHABETIC, code, bitsNum);
			}
		}
		return pinyinCode;
	}
	
	// decodes a single character's UTF-8 bytes into its code point; 0 if not decodable
	private static int wordDecode(String word){
		int result = 0;
		if(word != null && word.length() == 1){
			try {
				byte[] resultsBytes = word.getBytes("utf-8");
				if(resultsBytes != null){
					int length = resultsBytes.length;
					// A one-byte char keeps its byte value, so 'a' gives 97. NUL also gives 0,
					// which getPinyinCode treats like a failure.
					result = (int) (resultsBytes[0]);
					if(length == 1){
					}else if(length == 2){
						result = ((result & 0x1F) << 6) | (0x3F & (int) (resultsBytes[1]));
					}else if(length == 3){
						// Example: '中' is E4 B8 AD, so (0xE4 & 0x0F) << 6 | 0x38 = 312, then 312
						// << 6 | 0x2D = 20013 = U+4E2D.
						result = ((result & 0x0F) << 6) | (0x3F & (int) (resultsBytes[1]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[2]));
					}else if(length == 4){
						result = ((result & 0x07) << 6) | (0x3F & (int) (resultsBytes[1]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[2]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[3]));
					}else if(length == 5){
						result = ((result & 0x03) << 6) | (0x3F & (int) (resultsBytes[1]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[2]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[3]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[4]));
					}else if(length == 6){
						result = ((result & 0x01) << 6) | (0x3F & (int) (resultsBytes[1]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[2]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[3]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[4]));
						result = (result << 6) | (0x3F & (int) (resultsBytes[5]));
					}else{
						result = 0;
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
