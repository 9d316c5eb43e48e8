package gr.soltano.automaticExchange.validator.common;

/**
 * One validation finding: its error code, the line it was found on (0 when unknown) and its source,
 * a schema message or the DocRefId of the record at fault (null when not set).
 */
public class XMLError {
	private String errorCode=null;
	private int errorLine;
	private String errorSrc=null;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorLine() {
		return errorLine;
	}

	public void setErrorLine(int errorLine) {
		this.errorLine = errorLine;
	}

	public String getErrorSrc() {
		return errorSrc;
	}

	public void setErrorSrc(String errorSrc) {
		this.errorSrc = errorSrc;
	}

}
