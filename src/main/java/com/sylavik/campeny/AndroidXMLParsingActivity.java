package com.sylavik.campeny;

// The notices: the messages list, from the notices' address
public class AndroidXMLParsingActivity extends AndroidXMLParsingActivityMessages {

	@Override
	String url() {
		return CommonUtilities.XML_URL + "?usu_pk=" + CommonUtilities.USU_PK;
	}
}
