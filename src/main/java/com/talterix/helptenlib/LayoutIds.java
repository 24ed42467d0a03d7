/*
 * Holds layout resource ids as static final int constants, so library code can name a layout with
 * a compile-time constant that works in switch case labels and is inlined into each caller. The
 * class has no methods or state, and callers read the fields directly. Every value shares the high
 * half 0x7f03. The 80 low halves cover 0x0000 through 0x004f exactly once, so no two names share
 * an id.
 */
package com.talterix.helptenlib;

/**
 * A proxy for R.layout: layout ids as compile-time constants for use from library code.
 */

public final class LayoutIds {

	 /**
	  * In Android's resource id format the top byte is the package and the next byte the resource
	  * type, so every field here differs only in the low 16-bit entry index, starting at 0 on this
	  * line.
	  */
	 public static final int abc_action_bar_decor=0x7f030000;
	 public static final int abc_action_bar_decor_include=0x7f030001;
	 public static final int abc_action_bar_decor_overlay=0x7f030002;
	 public static final int abc_action_bar_home=0x7f030003;
	 public static final int abc_action_bar_tab=0x7f030004;
	 public static final int abc_action_bar_tabbar=0x7f030005;
	 public static final int abc_action_bar_title_item=0x7f030006;
	 public static final int abc_action_bar_view_list_nav_layout=0x7f030007;
	 public static final int abc_action_menu_item_layout=0x7f030008;
	 public static final int abc_action_menu_layout=0x7f030009;
	 public static final int abc_action_mode_bar=0x7f03000a;
	 public static final int abc_action_mode_close_item=0x7f03000b;
	 public static final int abc_activity_chooser_view=0x7f03000c;
	 public static final int abc_activity_chooser_view_include=0x7f03000d;
	 public static final int abc_activity_chooser_view_list_item=0x7f03000e;
	 public static final int abc_expanded_menu_layout=0x7f03000f;
	 public static final int abc_list_menu_item_checkbox=0x7f030010;
	 public static final int abc_list_menu_item_icon=0x7f030011;
	 public static final int abc_list_menu_item_layout=0x7f030012;
	 public static final int abc_list_menu_item_radio=0x7f030013;
	 public static final int abc_popup_menu_item_layout=0x7f030014;
	 public static final int abc_search_dropdown_item_icons_2line=0x7f030015;
	 public static final int abc_search_view=0x7f030016;
	 public static final int abc_simple_decor=0x7f030017;
	 /**
	  * The names lose the abc_ prefix from here, but the index keeps counting up from 0x18 without
	  * a gap.
	  */
	 public static final int address_select_activity=0x7f030018;
	 public static final int calendar_events_activity =0x7f030019;
	 public static final int competition_activity =0x7f03001a;
	 public static final int competition_select_activity =0x7f03001b;
	 public static final int custom_title=0x7f03001c;
	 public static final int device_list=0x7f03001d;
	 public static final int device_name=0x7f03001e;
	 /**
	  * The index jumps from 0x1e to 0x22 because 0x1f, 0x20 and 0x21 are assigned further down to
	  * disclaimer_activity, driving_style_activity and talterix_activity, so a gap in this run is
	  * not a free id.
	  */
	 public static final int talterix_tab_layout_activity=0x7f030022;
	 public static final int icon_list_item=0x7f030023;
	 public static final int journey_detail_checkbox_activity=0x7f030024;
	 public static final int journey_detail_prof_type_edit_activity=0x7f030025;
	 public static final int journey_detail_text_edit_activity=0x7f030026;
	 public static final int journey_detail_timezone_activity=0x7f030027;
	 public static final int journey_detail_type_edit_activity=0x7f030028;
     public static final int journey_info_view_activity=0x7f030029;
	 public static final int journey_type_activity=0x7f03002b;
	 public static final int list_item_2_rows_edit=0x7f03002c;
	 public static final int list_item_2_rows_simple=0x7f03002d;
	 public static final int list_item_calendar_activity=0x7f03002e;
	 public static final int list_item_competition_activity=0x7f03002f;
	 public static final int list_item_section_comp_activity=0x7f030030;
	 public static final int list_item_select_simple=0x7f030031;
	 public static final int live_activity=0x7f030034;
	 public static final int live_instructions_activity=0x7f030035;
	 public static final int live_tracking_data_unit_view_activity=0x7f030037;
	 public static final int login_activity=0x7f030039;
	 public static final int main=0x7f03003a;
	 public static final int message=0x7f03003b;
	 /**
	  * Values rise in line order up to here; the indexes skipped between 0x3b and 0x49 appear in
	  * the unordered block below.
	  */
	 public static final int support_simple_spinner_dropdown_item=0x7f030049;
     public static final int user_registration_activity=0x7f03004a;
	 /**
	  * From this line on the fields follow no numeric order (0x4f, then 0x4e, then 0x4c), so
	  * search by value, not by position, when checking or adding a constant.
	  */
	 public static final int work_and_customer_codes_activity=0x7f03004f;
     public static final int work_and_cust_code_select_activity=0x7f03004e;
	 public static final int vehicle_position_activity=0x7f03004c;
	 public static final int vehicle_select_activity=0x7f03004d;
	 public static final int remember_me_info_activity=0x7f030045;
	 /**
	  * 0x2a fills the gap left between journey_info_view_activity at 0x29 and
	  * journey_type_activity at 0x2b.
	  */
	 public static final int journey_log_activity=0x7f03002a;
	 public static final int show_settings_activity=0x7f030046;
	 public static final int vehicle_details_activity=0x7f03004b;
	 public static final int start_journey_activity=0x7f030048;
	 public static final int messaging_activity=0x7f030044;
	 public static final int message_received_activity=0x7f030042;
	 public static final int message_new_activity=0x7f03003f;
	 public static final int message_details_activity=0x7f03003e;
	 public static final int message_overview_activity=0x7f030041;
	 public static final int message_write_activity=0x7f030043;
	 public static final int message_other_answers_activity=0x7f030040;
	 public static final int disclaimer_activity=0x7f03001f;
	 public static final int message_component_left=0x7f03003c;
	 public static final int message_component_right=0x7f03003d;
	 public static final int simple_list_item_black=0x7f030047;
	 public static final int list_view_section_item=0x7f030032;
	 public static final int list_view_section_item_narrow=0x7f030033;
	 public static final int talterix_activity=0x7f030021;
	 public static final int login2_activity=0x7f030038;
	 public static final int driving_style_activity=0x7f030020;
	 /**
	  * Because javac copies these values into callers, a changed or added value here only takes
	  * effect in callers that are recompiled.
	  */
	 public static final int live_overview_activity=0x7f030036;

}
