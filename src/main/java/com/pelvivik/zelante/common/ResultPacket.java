package com.pelvivik.zelante.common;

/**
 * Outcome of one request: an error flag, a result code ("99" failure, "98" a status the caller
 * treats apart) and a description (a status number as text, or a short failure word).
 */
public class ResultPacket {

	private boolean isError = false;
	private String resultCode = "";
	private String description = "";

	public ResultPacket() {
	}

	public ResultPacket(boolean isError, String code, String description) {
		this.isError = isError;
		this.resultCode = code;
		setDescription(description);
	}

	public boolean getIsError() {
		return isError;
	}

	public void setIsError(boolean isError) {
		this.isError = isError;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getDescription() {
		return description;
	}

	// Handlers call toString() on the description, so a null (an exception without a message)
	// is kept as "".
	public void setDescription(String description) {
		this.description = description == null ? "" : description;
	}
}
