package com.pokercity.common;

import java.util.regex.Pattern;

public class Tools {

	public static boolean strIsNullOrEmpty(String str){
		return str==null || str.length()==0;
	}

	/** Splits on the literal separator and keeps every empty field, a trailing one too. */
	public static String[] splitStr(String str,String separator){
		return str.split(Pattern.quote(separator),-1);
	}
}
