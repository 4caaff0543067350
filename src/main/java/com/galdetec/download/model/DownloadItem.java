/*
 * Download task model built only from an HTTP URL passed to its base class.
 */
package com.galdetec.download.model;

public class DownloadItem extends DownloadBase {

	public DownloadItem(String httpUrl) {
		super(httpUrl);
	}

}
