/*
 * Small helpers that test strings for emptiness, turn a JSONObject into text and render an
 * exception's stack trace as a string.
 */
package com.jaldavel.zeussdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

/**
 * Judge string is null、empty、blank etc tool 
 * Convert JSONObject to String
 */
public class MCStringUtil {
	
	public static boolean isEmpty(String str){
		if(str == null) return true;
		if(str.length() == 0) return true;
		// The literal text "null" also counts as empty, but a string of spaces does not.
		if("null".equals(str)) return true;
		return false;
	}
	
	/**
	 * String isEmpty or isBlankSpace
	 * @param str
	 * @return
	 */
	public static boolean isEmptyStr(String str){
		// Unlike isEmpty, a whitespace-only string counts as empty, while the text "null" does
		// not.
		if(str == null || str.trim().equals("")) return true;
		return false;
	}
	
	
	
	/**
	 * json convertToString
	 * @param json
	 * @return
	 */
	public static String convertToJsonData(JSONObject json){
		String jsonData = "";
		try {
			// A null object gives "{}" rather than an empty string.
			if(json == null) json = new JSONObject();
			jsonData = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonData;
	}


	public static String getExceptionInfo(Exception ex){
		ByteArrayOutputStream baos=new ByteArrayOutputStream();
		PrintStream ps=new PrintStream(baos);
		String exceptionInfo;
		try{
			ex.printStackTrace(ps);
			// The trace bytes are decoded with the default charset. If printing fails, the
			// exception's message, which may be null, is returned instead.
			exceptionInfo=new String(baos.toByteArray());
			baos.close();
		}catch(Exception e){
			e.printStackTrace();
			exceptionInfo=ex.getMessage();
		}finally{
			ps.close();
		}
		return exceptionInfo;

	}

}
