package com.galdetec.download.model;

/**
 * A download task: the address it downloads.
 */
public class DownloadBase {

	public String httpUrl;

	public DownloadBase(String httpUrl) {
		this.httpUrl = httpUrl;
	}

}
