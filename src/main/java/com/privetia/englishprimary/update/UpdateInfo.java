/*
 * Holds one version record from the update service: the versionCode, the release text, the
 * download URL and a status flag. VersionCheckThread offers an update only when status is 1 and
 * versionCode is higher than the installed one.
 */
package com.privetia.englishprimary.update;

import java.io.Serializable;

/**
 * 软件版本信息
 */
public class UpdateInfo implements Serializable {
	private int					versionCode;
	private String				content;
	private String				url;
	private int					status;
	private String				note;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public void setNote(String note) {
		this.note = note;
	}

}
