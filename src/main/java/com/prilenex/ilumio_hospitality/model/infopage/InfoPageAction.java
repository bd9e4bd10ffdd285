/*
 * Holds an action that Gson fills from the annotated JSON keys, with Polish, German and English
 * names, a content type and a content value; getName picks a name based on the default locale's
 * language.
 */
package com.prilenex.ilumio_hospitality.model.infopage;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class InfoPageAction {

	@SerializedName("name_pl")
	protected String namePl;

	@SerializedName("name_de")
	protected String nameDe;

	@SerializedName("name_en")
	protected String nameEn;

	@SerializedName("content_type")
	protected String contentType;

	@SerializedName("content_value")
	protected String contentValue;


	public String getContentType() {
		return contentType;
	}

	public String getContentValue() {
		return contentValue;
	}

	/**
	 * The Polish or German name is used only when the locale matches and that name is non-null and
	 * non-empty. Every other case returns nameEn, which may itself be null.
	 */
	public String getName() {
		String language = Locale.getDefault().getLanguage();

		if ("pl".equals(language) && namePl != null && !namePl.isEmpty()) {
			return namePl;
		} else if ("de".equals(language) && nameDe != null && !nameDe.isEmpty()) {
			return nameDe;
		}

		return nameEn;
	}
}
