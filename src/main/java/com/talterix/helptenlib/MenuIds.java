package com.talterix.helptenlib;

/**
 * A proxy for R.menu: menu ids as compile-time constants for use from library code.
 */

public final class MenuIds {
	
	 /**
	  * 2131623937 is 0x7f0e0001, and calendar_activity_actions' 2131623936 is 0x7f0e0000, so every
	  * menu id here shares the prefix 0x7f0e.
	  */
	 public static final int talterix_activity_actions=2131623937;
	 
	 public static final int calendar_activity_actions=2131623936;
     public static final int talterix_activity_options_menu =0x7f0e0002;
	 public static final int login_activity_options_menu=0x7f0e0005;
	 public static final int option_menu=0x7f0e0006;
	 public static final int work_and_customer_code_activity_actions=0x7f0e0007;
	 public static final int journey_log_activity=0x7f0e0003;
	 
	 public static final int journey_type_activity_actions=0x7f0e0004;

}
