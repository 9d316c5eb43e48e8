/*
 * Turns JAXB validation events into either a readable text line or an XMLError, mapping the event
 * severity to a label in both cases.
 */
package gr.soltano.automaticExchange.validator.common;

import javax.xml.bind.ValidationEvent;

import org.apache.log4j.Logger;

public class ValidationEvent2Message {
	
	static Logger logger = Logger.getLogger(ValidationEvent2Message.class);
	
	public static String createMessage(ValidationEvent event) {
		
		// Severities outside the three JAXB constants keep the label Unknown.
		String severity = "Unknown";
		switch (event.getSeverity()) {
		case ValidationEvent.WARNING:
			severity = "Warning";
			break;
		case ValidationEvent.ERROR:
			severity = "Error";
			break;
		case ValidationEvent.FATAL_ERROR:
			severity = "Fatal Error";
			break;
		default:
			break;
		}

		return severity + ":" + " at line number " + event.getLocator().getLineNumber() + ", Column Number "
				+ event.getLocator().getColumnNumber() + ": " + event.getMessage();

	}
	
	public static XMLError createXMLError(ValidationEvent event, String errorCode) {
		String severity = "Unknown";
		switch (event.getSeverity()) {
		case ValidationEvent.WARNING:
			severity = "Warning";
			break;
		case ValidationEvent.ERROR:
			severity = "Error";
			break;
		case ValidationEvent.FATAL_ERROR:
			severity = "Fatal Error";
			break;
		default:
			break;
		}

		// Unlike createMessage, the column number is dropped; only the line and the
		// severity-prefixed message are kept.
		XMLError error = new XMLError();
        error.setErrorCode(errorCode);
		error.setErrorLine(event.getLocator().getLineNumber());
		error.setErrorSrc(severity + ":" + event.getMessage());

		return error;
	}

	
}
