package com.welvavan.allmusicalinstrument.harmonium.adapter;

/**
 * One recording row: caption is the file path, caption_name the name shown.
 */
public class harmonium_RecordClass {
	/**
	 * Both fields are null until set; each getter returns exactly what its setter stored.
	 */
	String caption;
	String caption_name;

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption_name() {
		return caption_name;
	}

	public void setCaption_name(String caption_name) {
		this.caption_name = caption_name;
	}
}
