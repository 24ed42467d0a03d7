package com.talterix.helptenlib;

/**
 * Class to store a key value pair.
 *
 */
public class KeyValuePair {

	/**
	 * Both fields are public and mutable, and the constructor accepts null for either.
	 */
	public String key;
	public String value;
	
	public KeyValuePair(String key, String value) {
		super();
		this.key = key;
		this.value = value;
	}
}
