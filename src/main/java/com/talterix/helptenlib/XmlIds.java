/*
 * A single int constant, app_settings_activity, that other code refers to by name.
 */
package com.talterix.helptenlib;

public final class XmlIds {
    public static final int app_settings_activity = 2131034112;
}
