package com.lanviza.sdk;

public final class R {
	public static final class id {
		public static final int webview = 0x7f0902ca;
		public static final int webViewContainer = 0x7f0902c9;
		public static final int hidden_button_2 = 0x7f09010a;
		public static final int hidden_button_1 = 0x7f090109;
		public static final int hidden_container = 0x7f09010b;
	}
	
	public static final class layout {
		public static final int hidden_views_test = 0x7f0c0077;
		public static final int activity_web_view_test = 0x7f0c0029;
	}
	
}
