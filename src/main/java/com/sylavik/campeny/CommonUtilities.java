/*
 * Holds the server endpoints, the fixed user key and the default notification title that the
 * activities and the messaging service share as package-private constants.
 */
package com.sylavik.campeny;

public final class CommonUtilities {

	static final String SERVER_URL = "https://www.school-portal.example/app_escoles/register.php";
	static final String LLEGIT_URL = "https://www.school-portal.example/app_escoles/llegit.php";
	static final String RESPOSTA_URL = "https://www.school-portal.example/app_escoles/resposta.php";
	static final String XML_AGENDA_URL = "https://www.school-portal.example/app_school/xml_agenda.php";
	static final String XML_ENVIATS = "https://www.school-portal.example/app_school/xml_enviats.php";
	/**
	 * Added as usu_pk to query strings and to the registration POST body.
	 */
	static final String USU_PK = "661";

	static final String TITOL_NOTIFICACIONS = "Sample High School";

	static final String XML_URL = "https://www.school-portal.example/app_escoles/xml_notificacions.php";


}
