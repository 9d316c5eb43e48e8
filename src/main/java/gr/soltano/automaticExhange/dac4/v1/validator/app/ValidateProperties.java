/*
 * Plain holder for validation settings: an afm value, a submission year and a test-data flag, read
 * and written through getters and setters.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

public class ValidateProperties {
	private String afm=null;
	private String submissionYear=null;
	/**
	 * Defaults to false until set.
	 */
	private boolean isTestData;

	public String getAfm() {
		return afm;
	}

	public void setAfm(String afm) {
		this.afm = afm;
	}

	public String getSubmissionYear() {
		return submissionYear;
	}

	public void setSubmissionYear(String submissionYear) {
		this.submissionYear = submissionYear;
	}

	public boolean isTestData() {
		return isTestData;
	}

	public void setTestData(boolean isTestData) {
		this.isTestData = isTestData;
	}

}
