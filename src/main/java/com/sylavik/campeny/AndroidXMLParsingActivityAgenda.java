package com.sylavik.campeny;

// The agenda: the messages list, from the agenda's address
public class AndroidXMLParsingActivityAgenda extends AndroidXMLParsingActivityMessages {

	@Override
	String url() {
		return CommonUtilities.XML_AGENDA_URL + "?usu_pk=" + CommonUtilities.USU_PK;
	}
}
