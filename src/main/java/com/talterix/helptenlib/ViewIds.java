/*
 * Maps view names to int ids as static final constants, giving library code compile-time values
 * that work in switch case labels and that javac inlines into each caller. The class has only
 * fields, with no methods or state. All 252 values lie in the 0x7f06 range, and their low halves
 * cover 0x0000 through 0x00fb exactly once, so every name has its own id and no index in between
 * is skipped. Seven values are written in decimal and the rest in hex.
 */
package com.talterix.helptenlib;

/**
 * A proxy for R.id: view ids as compile-time constants for use from library code.
 */

public final class ViewIds {

	 /**
	  * This value is written in decimal but belongs to the same range as the hex ids: 2131099844 −
	  * 2130706432 (0x7f000000) = 393412 = 0x600c4. It is therefore 0x7f0600c4, just after button3
	  * at 0x7f0600c3.
	  */
	 public static final int Button01=2131099844;
	 /**
	  * 2131099847 is 0x7f0600c7. TextView01 to TextView06 take 0xc5 to 0xca, but not in name
	  * order, so TextView02 is the one at 0xc5.
	  */
	 public static final int TextView01=2131099847;
	 public static final int TextView02=2131099845;
	 public static final int TextView03=2131099846;
	 /**
	  * With TextView05 at 2131099850 (0x7f0600ca) and TextView06 at 2131099849 (0x7f0600c9), the
	  * six decimal TextView ids and Button01 fill 0xc4 through 0xca without overlap, stopping
	  * before receivedMsgTextView at 0xcb.
	  */
	 public static final int TextView04=2131099848;
	 public static final int TextView05=2131099850;
	 public static final int TextView06=2131099849;
	 /**
	  * From here the fields run roughly alphabetically by name, so their values jump around;
	  * compare values, not neighbouring lines, before reusing or checking an id.
	  */
	 public static final int acceptButton=0x7f060050;
	 /**
	  * The action_bar entries spread over 0x1d to 0x27 with no overlap. Each must equal the id the
	  * inflated view carries, or a lookup with this constant matches another view or nothing.
	  */
	 public static final int action_bar=0x7f06001f;
	 public static final int action_bar_activity_content=0x7f060015;
	 public static final int action_bar_container=0x7f06001e;
	 public static final int action_bar_overlay_layout=0x7f060022;
	 public static final int action_bar_root=0x7f06001d;
	 public static final int action_bar_subtitle=0x7f060026;
	 public static final int action_bar_title=0x7f060025;
	 public static final int action_context_bar=0x7f060020;
	 public static final int action_menu_divider=0x7f060016;
	 public static final int action_menu_presenter=0x7f060017;
	 public static final int action_mode_close_button=0x7f060027;
	 public static final int activity_chooser_view_content=0x7f060028;
	 /**
	  * add, logout, settings, refresh, menu_settings, save, scan and discoverable hold 0xf4 to
	  * 0xfb in that order, the top of the range.
	  */
	 public static final int add=0x7f0600f4;
	 public static final int addressListView=0x7f06003f;
	 /**
	  * Names such as always, ifRoom, never and withText sit among the low indexes 0x09 to 0x0d.
	  * They are still plain int ids here and stay distinct from every other value in the class.
	  */
	 public static final int always=0x7f06000b;
	 public static final int arrivingAtCustomerButton=0x7f0600bb;
	 public static final int beginning=0x7f060011;
	 public static final int billableRadioButton=0x7f060072;
	 public static final int button3=0x7f0600c3;
	 public static final int button_scan=0x7f06004c;
	 public static final int calendar_events_list=0x7f060041;
	 public static final int campaignCodeEditText=0x7f0600e5;
	 public static final int checkbox=0x7f060030;
	 public static final int clearCodeButton=0x7f0600ee;
	 public static final int clearTextEditButton=0x7f060076;
	 public static final int collapseActionView=0x7f06000d;
	 public static final int co2RatioNumberTextView=0x7f060068;
	 public static final int co2RatioRatingBar=0x7f060069;
	 public static final int co2TextView=0x7f060098;
	 public static final int codeHistoryListView=0x7f0600f3;
	 public static final int codeHistoryTextView=0x7f0600f2;
	 public static final int coffeeBreakButton=0x7f0600c1;
	 public static final int competitionButton=0x7f060051;
	 public static final int competitionListView=0x7f060045;
	 public static final int competitionRankingListView=0x7f060044;
	 public static final int competitionSelectButton=0x7f060042;
	 public static final int customerCodeValueTextView=0x7f06007f;
	 public static final int default_activity_button=0x7f06002b;
	 public static final int descriptionEditText=0x7f0600e4;
	 public static final int detailLabel=0x7f06009a;
	 /**
	  * 0x7f0600fb is the highest value in the class.
	  */
	 public static final int discoverable=0x7f0600fb;
	 public static final int dialog=0x7f06000e;
	 public static final int disableHome=0x7f060008;
	 public static final int doNotShowAgainCheckBox=0x7f0600a6;
	 public static final int done_button=0x7f06006e;
	 public static final int drivingStyleIndexNumberTextView=0x7f06005c;
	 public static final int drivingStyleIndexRatingBar=0x7f06005d;
	 public static final int drivingStyleTextView=0x7f060097;
	 public static final int dropdown=0x7f06000f;
	 public static final int droppingPackageButton=0x7f0600bc;
	 public static final int earlierJourneysButton=0x7f0600de;
	 public static final int editTextView=0x7f06008d;
	 public static final int edit_query=0x7f060033;
	 public static final int emailEditText=0x7f0600e0;
	 public static final int emailTextView=0x7f0600df;
	 public static final int end=0x7f060013;
	 public static final int enteredAddressEditText=0x7f0600dd;
	 public static final int eventLocationTextView=0x7f060091;
	 public static final int eventNameTextView=0x7f060094;
	 public static final int eventStartTextView=0x7f060090;
	 public static final int expand_activities_button=0x7f060029;
	 public static final int expanded_menu=0x7f06002f;
	 public static final int harshBrakingsNumberTextView=0x7f060062;
	 public static final int talterix_logo_image=0x7f0600aa;
	 public static final int home=0x7f060014;
	 public static final int homeAsUp=0x7f060005;
	 public static final int hybrid=0x7f06001c;
	 public static final int iAmAvailableButton=0x7f0600b9;
	 public static final int iAmNotAvailableButton=0x7f0600ba;
	 public static final int icon=0x7f06002d;
	 public static final int ifRoom=0x7f06000a;
	 public static final int image=0x7f06002a;
	 public static final int imageView1=0x7f06008f;
	 public static final int in=0x7f0600b5;
	 public static final int journeyDetailCheckBox=0x7f06006f;
	 public static final int journeyDetailEditText=0x7f060075;
	 public static final int journeyDetailTitleTextView=0x7f060074;
	 public static final int journeyEndAddressTextView=0x7f06007c;
	 public static final int journeyEndDateAndTime=0x7f06007b;
	 public static final int journeyLogServerListView=0x7f060083;
	 public static final int journeyStartAddressTextView=0x7f06007a;
	 public static final int journeyStartDateAndTime=0x7f060079;
	 public static final int journeyStartTextView=0x7f06008e;
	 public static final int journeyTypeValueTextView=0x7f06007d;
	 /**
	  * The two perm radio buttons sit at 0x89 and 0x8a, right after their group at 0x88. The three
	  * journey_type buttons at 0x85 to 0x87 are far from their group at 0x70.
	  */
	 public static final int journey_type_perm_radioButton0=0x7f060089;
	 public static final int journey_type_perm_radioButton1=0x7f06008a;
	 public static final int journey_type_perm_radiogroup=0x7f060088;
	 public static final int journey_type_radioButton0=0x7f060085;
	 public static final int journey_type_radioButton1=0x7f060086;
	 public static final int journey_type_radioButton2=0x7f060087;
	 public static final int journey_type_radiogroup=0x7f060070;
	 /**
	  * The driving statistics views lie between 0x56 and 0x69 and interleave by value with
	  * tableRow1 to tableRow6 and textView3 to textView6; for example, tableRow1 is 0x57 and
	  * kmNumberTextView 0x58.
	  */
	 public static final int kmNumberTextView=0x7f060058;
	 public static final int label=0x7f060099;
	 public static final int liveActivityLayout=0x7f06009c;
	 public static final int liveConnectToggleButton=0x7f06009d;
	 public static final int liveDrivingStyleImageView=0x7f0600a0;
	 public static final int liveDrivingStyleRatingBar=0x7f0600a4;
	 public static final int liveDrivingStyleTextView=0x7f0600a3;
	 public static final int liveTripDistanceTextView=0x7f0600a2;
	 /**
	  * Each numbered live trip label comes one index before its partner: liveTripDistanceTextView1
	  * is 0xa1 and liveTripDistanceTextView is 0xa2, and the duration pair is 0x9e and 0x9f.
	  */
	 public static final int liveTripDistanceTextView1=0x7f0600a1;
	 public static final int liveTripDurationTextView=0x7f06009f;
	 public static final int liveTripDurationTextView1=0x7f06009e;
	 public static final int list_item=0x7f06002c;
	 public static final int listMode=0x7f060001;
	 public static final int list_content=0x7f0600d5;
	 public static final int log_source_phone_radioButton=0x7f060082;
	 public static final int log_source_radiogroup=0x7f060080;
	 public static final int log_source_server_radioButton=0x7f060081;
	 /**
	  * The login fields take consecutive indexes: name 0xaf, password 0xb0, the remember-me check
	  * box and info button 0xb1 and 0xb2, and the OK button 0xb3.
	  */
	 public static final int login_name_textfield=0x7f0600af;
	 public static final int login_ok_button=0x7f0600b3;
	 public static final int login_password_textfield=0x7f0600b0;
	 public static final int logout=0x7f0600f5;
	 public static final int lunchBreakButton=0x7f0600c2;
	 public static final int mainTextView=0x7f06008b;
	 public static final int main_list=0x7f06006b;
	 public static final int main_text=0x7f06006c;
	 public static final int mapview=0x7f0600a5;
	 public static final int menu_settings=0x7f0600f8;
	 public static final int middle=0x7f060012;
	 public static final int msgCancelButton=0x7f0600cf;
	 public static final int msgEditText=0x7f0600d1;
	 public static final int msgSendButton=0x7f0600d0;
	 public static final int navigateToRadiogroup=0x7f0600d8;
	 /**
	  * navigationStartButton at 0x92 and routeShowButton at 0x93 sit between the event text views
	  * at 0x90, 0x91 and 0x94.
	  */
	 public static final int navigationStartButton=0x7f060092;
	 public static final int never=0x7f060009;
	 public static final int newProjectButton=0x7f0600bd;
	 public static final int newStopButton=0x7f0600be;
	 public static final int new_devices=0x7f06004b;
	 public static final int nextCalendarEventTextView=0x7f0600db;
	 public static final int noButton=0x7f0600cd;
	 public static final int noDataLayout=0x7f060055;
	 public static final int nonBillableRadioButton=0x7f060071;
	 public static final int none=0x7f060010;
	 /**
	  * The low half is zero, making this the lowest id in the class, but the whole value
	  * 0x7f060000 is not zero.
	  */
	 public static final int normal=0x7f060000;
	 public static final int normalDataLayout=0x7f060056;
	 public static final int okButton=0x7f0600a7;
	 public static final int otherButton=0x7f0600ce;
	 public static final int otherThanKmDataLayout=0x7f060059;
	 public static final int overspeedEventsNumberTextView=0x7f060065;
	 public static final int paired_devices=0x7f060049;
	 public static final int permOrSingleJourneyCodeRadiogroup=0x7f0600ef;
	 public static final int permanentCodeRadioButton=0x7f0600f1;
	 public static final int phoneNumberEditText=0x7f0600e1;
	 public static final int privateRadioButton=0x7f060073;
	 public static final int progressBar=0x7f060043;
	 public static final int progressLayout=0x7f06006a;
	 public static final int progress_circular=0x7f060018;
	 public static final int progress_horizontal=0x7f060019;
	 public static final int radio=0x7f060032;
	 public static final int rankTextView=0x7f060095;
	 public static final int rapidAccelerationsNumberTextView=0x7f06005f;
	 public static final int receivedMsgTextView=0x7f0600cb;
	 public static final int refresh=0x7f0600f7;
	 public static final int rejectButton=0x7f06004f;
	 public static final int rememberMeCheckBox=0x7f0600b1;
	 public static final int rememberMeInfoImageButton=0x7f0600b2;
	 public static final int routeShowButton=0x7f060093;
	 public static final int satellite=0x7f06001a;
	 public static final int save=0x7f0600f9;
	 public static final int scan=0x7f0600fa;
	 public static final int search_badge=0x7f060035;
	 public static final int search_bar=0x7f060034;
	 public static final int search_button=0x7f060036;
	 public static final int search_close_btn=0x7f06003b;
	 public static final int search_edit_frame=0x7f060037;
	 public static final int search_go_btn=0x7f06003d;
	 public static final int search_mag_icon=0x7f060038;
	 public static final int search_plate=0x7f060039;
	 public static final int search_src_text=0x7f06003a;
	 public static final int search_voice_btn=0x7f06003e;
	 public static final int sendNewMessageButton=0x7f0600d2;
	 public static final int setDestinationInNavAppRadioButton=0x7f0600d9;
	 public static final int settings=0x7f0600f6;
	 public static final int settingsButton=0x7f0600b4;
	 public static final int settingsTextView=0x7f0600d4;
	 public static final int shortcut=0x7f060031;
	 public static final int showCustom=0x7f060007;
	 public static final int showHome=0x7f060004;
	 public static final int showTitle=0x7f060006;
	 public static final int signUpButton=0x7f0600ab;
	 public static final int signUpInfoImageButton=0x7f0600ac;
	 public static final int singleJourneyRadioButton=0x7f0600f0;
	 public static final int split_action_bar=0x7f060021;
	 public static final int startLiveStandaloneTrackingButton=0x7f0600a8;
	 public static final int startLiveTrackingButton=0x7f0600a9;
	 public static final int start_journey_button=0x7f0600d6;
	 public static final int subLayout=0x7f0600d3;
	 public static final int subTextView=0x7f06008c;
	 public static final int sub_text=0x7f06006d;
	 public static final int submit_area=0x7f06003c;
	 public static final int tabMode=0x7f060002;
	 public static final int tableRow1=0x7f060057;
	 public static final int tableRow2=0x7f06005e;
	 public static final int tableRow3=0x7f06005a;
	 public static final int tableRow4=0x7f060060;
	 public static final int tableRow5=0x7f060063;
	 public static final int tableRow6=0x7f060066;
	 public static final int termsOfServiceButton=0x7f0600e7;
	 public static final int terrain=0x7f06001b;
	 /**
	  * textView0 at 0x84 is far from textView1 and textView2 at 0x4d and 0x4e, so the digit in
	  * these names says nothing about the order of the ids.
	  */
	 public static final int textView0=0x7f060084;
	 public static final int textView1=0x7f06004d;
	 public static final int textView2=0x7f06004e;
	 public static final int textView3=0x7f06005b;
	 public static final int textView4=0x7f060061;
	 public static final int textView5=0x7f060064;
	 public static final int textView6=0x7f060067;
	 /**
	  * text_one and text_two take the consecutive indexes 0xb6 and 0xb7.
	  */
	 public static final int text_one=0x7f0600b6;
	 public static final int text_two=0x7f0600b7;
	 public static final int timePeriodButton=0x7f060054;
	 public static final int timePeriodSpinner=0x7f060053;
	 public static final int timePeriodTypeSpinner=0x7f060052;
	 public static final int timezoneListView=0x7f060077;
	 public static final int timezoneSpinner=0x7f0600e2;
	 public static final int title=0x7f06002e;
	 public static final int title_left_text=0x7f060046;
	 public static final int title_new_devices=0x7f06004a;
	 public static final int title_paired_devices=0x7f060048;
	 public static final int title_right_text=0x7f060047;
	 public static final int toEnteredAddressRadioButton=0x7f0600dc;
	 public static final int toNextCalendarEventRadioButton=0x7f0600da;
	 /**
	  * top_action_bar and up fill 0x23 and 0x24, between action_bar_overlay_layout at 0x22 and
	  * action_bar_title at 0x25.
	  */
	 public static final int top_action_bar=0x7f060023;
	 public static final int up=0x7f060024;
	 public static final int useLogo=0x7f060003;
	 public static final int useNavigationCheckBox=0x7f0600d7;
	 public static final int useWithoutLoginInfoImageButton=0x7f0600ae;
	 public static final int useWithoutLoginButton=0x7f0600ad;
	 public static final int vehicleDetailsListView=0x7f0600e8;
	 public static final int vehicleIdTextView=0x7f060096;
	 public static final int vehicleOrDeviceNameEditText=0x7f0600e3;
	 public static final int vehiclePositionTimeTextView=0x7f0600e9;
	 public static final int vehicleSearchEditText=0x7f0600ea;
	 public static final int vehicle_contracts_list_view=0x7f0600eb;
	 /**
	  * vehicle_list at 0x40 sits between addressListView at 0x3f and calendar_events_list at 0x41.
	  */
	 public static final int vehicle_list=0x7f060040;
	 public static final int withText=0x7f06000c;
	 public static final int workCodeValueTextView=0x7f06007e;
	 public static final int workOrCustomerTextView=0x7f0600ec;
	 public static final int workRadioButton=0x7f060078;
	 public static final int workStartedButton=0x7f0600bf;
	 public static final int workOrCustCodeEditText=0x7f0600ed;
	 public static final int workEndedButton=0x7f0600c0;
	 public static final int writeTextButton=0x7f0600b8;
	 public static final int yesButton=0x7f0600cc;
	 /**
	  * The last two fields break the alphabetical order. list_view_section_text takes 0x9b,
	  * between detailLabel at 0x9a and liveActivityLayout at 0x9c.
	  */
	 public static final int list_view_section_text=0x7f06009b;
	 /**
	  * At 0xe6 this completes the run from 0xe4 to 0xe8 with descriptionEditText,
	  * campaignCodeEditText, termsOfServiceButton and vehicleDetailsListView. Since javac inlines
	  * these constants, callers must be recompiled after any value here changes.
	  */
	 public static final int agreeToTermsOfServiceCheckBox=0x7f0600e6;
	}
