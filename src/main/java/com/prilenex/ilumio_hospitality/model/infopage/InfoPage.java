/*
 * Holds an info page that Gson fills from the JSON keys named in the annotations, with Polish,
 * German and English variants of its title, description and thumbnail title. It also holds a
 * background and thumbnail URL, an id and an order, a list of actions, and a list of child pages.
 * The localized getters pick a variant from the default locale's language and fall back to English
 * when that variant is null or empty. Fields are protected so the parcel wrapper in this package
 * can set them directly.
 */
package com.prilenex.ilumio_hospitality.model.infopage;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class InfoPage {

	/**
	 * Compared case-sensitively against each action's content type in getInfoPageActions.
	 */
	private static final String INFO_PAGE_TAG = "INFO_PAGE";

	@SerializedName("id")
	protected int id;

	@SerializedName("order")
	protected int order;

	@SerializedName("title_pl")
	protected String titlePl;

	@SerializedName("title_de")
	protected String titleDe;

	@SerializedName("title_en")
	protected String titleEn;

	@SerializedName("description_pl")
	protected String descriptionPl;

	@SerializedName("description_de")
	protected String descriptionDe;

	@SerializedName("description_en")
	protected String descriptionEn;

	@SerializedName("background_url")
	protected String backgroundUrl;

	@SerializedName("thumbnail_title_pl")
	protected String thumbnailTitlePl;

	@SerializedName("thumbnail_title_de")
	protected String thumbnailTitleDe;

	@SerializedName("thumbnail_title_en")
	protected String thumbnailTitleEn;

	@SerializedName("thumbnail_url")
	protected String thumbnailUrl;

	@SerializedName("actions")
	protected List<InfoPageAction> actions;

	@SerializedName("pages")
	protected List<InfoPage> pages;


	public List<InfoPageAction> getActions() {
		return actions;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	/**
	 * Language "pl" selects descriptionPl and "de" selects descriptionDe; any other language keeps
	 * "", which forces the English fallback. For example, a German locale with a null
	 * descriptionDe returns descriptionEn, and the result is null if English is also missing.
	 */
	public String getDescription() {
		String description = "";
		String language = Locale.getDefault().getLanguage();

		if ("pl".equals(language)) {
			description = descriptionPl;
		} else if ("de".equals(language)) {
			description = descriptionDe;
		}

		return TextUtils.isEmpty(description) ? descriptionEn : description;
	}

	public int getId() {
		return id;
	}

	/**
	 * Keeps only actions whose content type is INFO_PAGE; a page without an actions list has none.
	 */
	public List<InfoPageAction> getInfoPageActions() {
		// A new list is built on each call, so callers can add or remove entries without changing
		// the page's own actions list; the action objects themselves are shared.
		List<InfoPageAction> infoPageActions = new ArrayList<>();
		if (getActions() == null) {
			return infoPageActions;
		}
		for (InfoPageAction infoPageAction : getActions()) {
			// Calling equals on the constant means an action with a null content type simply does
			// not match.
			if (INFO_PAGE_TAG.equals(infoPageAction.getContentType())) {
				infoPageActions.add(infoPageAction);
			}
		}

		return infoPageActions;
	}

	public List<InfoPage> getPages() {
		return pages;
	}

	/**
	 * Uses the same language choice and English fallback as getDescription.
	 */
	public String getThumbnailTitle() {
		String thumbnailTitle = "";
		String language = Locale.getDefault().getLanguage();

		if ("pl".equals(language)) {
			thumbnailTitle = thumbnailTitlePl;
		} else if ("de".equals(language)) {
			thumbnailTitle = thumbnailTitleDe;
		}

		return TextUtils.isEmpty(thumbnailTitle) ? thumbnailTitleEn : thumbnailTitle;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	/**
	 * Uses the same language choice and English fallback as getDescription.
	 */
	public String getTitle() {
		String title = "";
		String language = Locale.getDefault().getLanguage();

		if ("pl".equals(language)) {
			title = titlePl;
		} else if ("de".equals(language)) {
			title = titleDe;
		}

		return TextUtils.isEmpty(title) ? titleEn : title;
	}

	/**
	 * True only when pages is non-null and has at least one entry; a null list and an empty list
	 * both give false.
	 */
	public boolean isCollective() {
		return pages != null && pages.size() > 0;
	}
}
