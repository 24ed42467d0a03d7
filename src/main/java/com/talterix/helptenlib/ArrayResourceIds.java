package com.talterix.helptenlib;

/**
 * A proxy for R.array: array ids as compile-time constants for use from library code.
 */

public final class ArrayResourceIds {

	 /**
	  * Must match the app's generated array id for the same name; the resources pin it in
	  * res/values/public.xml. 0x0c is the array type byte in this build.
	  */
	 public static final int date_period_type_array=0x7f0c0000;

}
