/*
 * Holds drawable ids as static final ints, which Java inlines into every class that reads them. A
 * changed value therefore reaches those classes only when they are recompiled. The last byte
 * counts up from 0x00 to 0x0b in declaration order.
 */
package com.talterix.helptenlib;

/**
 * A proxy for R.drawable: drawable ids as compile-time constants for use from library code.
 */

public final class DrawableIds {

	 /**
	  * Each value must match the app's generated drawable id for the same name; the resources pin
	  * them in res/values/public.xml. All entries share the prefix 0x7f02, the drawable type byte
	  * in this build.
	  */
	 public static final int ajopaivakirja=0x7f020000;
	 public static final int ajotapa=0x7f020001;
	 public static final int ajotapa_green=0x7f020002;
	 public static final int ajotapa_red=0x7f020003;
	 public static final int ajotapa_yellow=0x7f020004;
	 public static final int calendar=0x7f020005;
	 public static final int car=0x7f020006;
	 public static final int codes=0x7f020007;
	 public static final int competition=0x7f020008;
	 public static final int driving_type=0x7f020009;
	 public static final int position=0x7f02000a;
	 public static final int position_pointer=0x7f02000b;

}
