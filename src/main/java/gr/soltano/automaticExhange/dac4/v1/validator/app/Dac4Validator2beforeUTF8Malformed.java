/*
 * Validates a country-by-country report XML message in two stages. First JAXB unmarshals it into a
 * CBCOECD tree while checking it against XML schemas loaded from the classpath. Only when that
 * pass records no validation events does validateBusinessRules walk the tree for cross-field
 * rules. Every problem becomes an XMLError carrying a code, and the public entry points differ in
 * input (File or ByteArrayInputStream), in which schemas they load and in which codes they give
 * for parse or setup failures. A ValidateProperties argument supplies the submitter's AFM, a
 * submission year and a test-data flag; when it is null, the checks that depend on it are skipped.
 * Each call builds its own schema, context and collector, the only shared state is the static
 * logger, and every entry point caps its result at 1000 errors plus one moreErrorsExist marker.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import gr.soltano.automaticExchange.validator.common.SchemaConstants;
import gr.soltano.automaticExchange.validator.common.ValidationEvent2Message;
import gr.soltano.automaticExchange.validator.common.XMLError;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oecd.ties.cbc.v2.AddressFixType;
import oecd.ties.cbc.v2.AddressType;
import oecd.ties.cbc.v2.CBCOECD;
import oecd.ties.cbc.v2.CbcBizActivityTypeEnumType;
import oecd.ties.cbc.v2.CbcBodyType;
import oecd.ties.cbc.v2.CbcMessageTypeIndicEnumType;
import oecd.ties.cbc.v2.CbcReportingRoleEnumType;
import oecd.ties.cbc.v2.ConstituentEntityType;
import oecd.ties.cbc.v2.CorrectableAdditionalInfoType;
import oecd.ties.cbc.v2.CorrectableCbcReportType;
import oecd.ties.cbc.v2.CorrectableReportingEntityType;
import oecd.ties.cbc.v2.NameOrganisationType;
import oecd.ties.cbcstf.v5.OECDDocTypeIndicEnumType;
import oecd.ties.isocbctypes.v1.CountryCodeType;
import oecd.ties.isocbctypes.v1.CurrCodeType;

import org.apache.log4j.Logger;
import org.springframework.core.io.ClassPathResource;
import org.xml.sax.SAXException;

public class Dac4Validator2beforeUTF8Malformed {

	/**
	 * Shared by every call; schema events, rule hits and error counts are written through it at
	 * debug level.
	 */
	static Logger logger = Logger.getLogger(Dac4Validator2beforeUTF8Malformed.class);

	/**
	 * Compared with the enum constant names of the transmitting and receiving countries, so a
	 * message passes gr00003 and gr00004 only when both name() values equal this string.
	 */
	private static final String EL_PREFIX = "GR";
	
	/**
	 * Delegates with null properties, so the business rules skip every check guarded by a
	 * properties test: AFM match, submission year, prefixes, lengths, countries and the test-data
	 * flag.
	 */
	public List<XMLError> validateXml (File f) throws  ParserConfigurationException, IOException {
		return validateXml(f, null);
	}
	
	/**
	 * Returns the schema errors when the unmarshalling pass records any events, otherwise the
	 * business-rule errors. A missing schema resource surfaces as the IOException from
	 * getInputStream and is thrown to the caller rather than turned into an XMLError.
	 */
	public List<XMLError>  validateXml (File f, ValidateProperties validateProperties) throws  ParserConfigurationException, IOException {
		
		//list that holds validation errors

		List<XMLError> errorList = new ArrayList<XMLError>();

		try {
			
			ClassLoader classLoader = getClass().getClassLoader();

			// The W3C XML Schema language URI selects an XSD validator; the three sources below
			// are compiled into one Schema, so the main message schema and the two type schemas
			// validate the document together.
			SchemaFactory factory =  SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			
			ClassPathResource cBCSchema = new ClassPathResource("schemaDAC4/CbcXML_v2.0.xsd");
			ClassPathResource oECDSchema = new ClassPathResource("schemaDAC4/oecdcbctypes_v5.0.xsd");
			ClassPathResource iSOSchema = new ClassPathResource("schemaDAC4/isocbctypes_v1.1.xsd");
			Source schemaFile = new StreamSource(cBCSchema.getInputStream());
			Source oECDSchemaFile = new StreamSource(oECDSchema.getInputStream());
			Source iSOSchemaFile = new StreamSource(iSOSchema.getInputStream());

			Source[] scemaFiles = new Source[] {iSOSchemaFile, oECDSchemaFile, schemaFile };
			Schema schema = factory.newSchema(scemaFiles);

			// The context is built from the CBCOECD root class; a result of any other type fails
			// the cast below and lands in the catch-all handler with code 50007.
			JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
							
			
			Unmarshaller unmarshaller = jc.createUnmarshaller();
					
			// With a schema set, the unmarshaller validates while it reads, and each violation is
			// passed to the event handler instead of only being thrown.
			unmarshaller.setSchema(schema);


			// ValidationEventCollector stores every event and returns true for warnings and
			// errors, so unmarshalling goes on and all schema violations of one pass are gathered;
			// a fatal error, such as malformed XML, stops the pass.
			ValidationEventCollector validationCollector = new ValidationEventCollector();
			unmarshaller.setEventHandler(validationCollector);
			
				// The catch-all below turns any exception raised in this block into one 50007
				// error. That includes runtime exceptions thrown from validateBusinessRules, and
				// events collected before an unmarshal exception are not reported.
				try {
					CBCOECD report = (CBCOECD)unmarshaller.unmarshal(f);

					// Schema events and business rules are exclusive: with any event present the
					// tree is not checked further, so a schema-invalid file never receives
					// business-rule codes.
					if  (validationCollector.hasEvents())
					{
						for( ValidationEvent event : validationCollector.getEvents())
						{
							logger.debug(ValidationEvent2Message.createMessage(event));
							// Each event becomes an XMLError tagged with
							// SchemaConstants.XSDErrorCode; the text from createMessage is only
							// logged here.
							errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
							
						}
					}else {
						logger.debug("no errors in  " + f.getName());
						if (report != null) {
							errorList.addAll(validateBusinessRules(report, validateProperties));
						}
					}
					
				} catch (Exception e) {
					logger.debug("SAXP error");
					e.printStackTrace();
					XMLError error = new XMLError();
					error.setErrorCode("50007");
					logger.debug("SAXP error: Found 50007 error");
					errorList.add(error);
				}


		} catch (SAXException e) {
			// Reached when compiling the schemas throws SAXException; JAXBException from building
			// the context or unmarshaller is handled next. In this variant both map to the same
			// 50007 code as a parse failure.
			logger.debug("SAXP error");
			e.printStackTrace();
			XMLError error = new XMLError();
			error.setErrorCode("50007");
			logger.debug("SAXP error: Found 50007 error");
			errorList.add(error);
		} catch (JAXBException e) {
			e.printStackTrace();
			logger.debug("JAXB error ");
			XMLError error = new XMLError();
			error.setErrorCode("50007");
			logger.debug("SAXP error: Found 50007 error");
				errorList.add(error);
			
		}
		logger.debug("return number of errors is " + errorList.size() );
		// Keeps the first 1000 errors and appends one moreErrorsExist entry through the subList
		// view, which writes into the backing list. For 1500 errors the caller gets 1001 entries,
		// the last being the marker.
		if (errorList.size() > 1000) {
			errorList = errorList.subList(0, 1000);
			XMLError error = new XMLError();
			error.setErrorCode("moreErrorsExist");
			errorList.add(error);
		}		
		return errorList;


	}

	/**
	 * Unlike the File variant, an unmarshalling exception reports the events collected up to that
	 * point, and 50007 only when there are none. Schema or context setup failures use code "00000"
	 * instead of "50007".
	 */
	public List<XMLError>  validateXml (ByteArrayInputStream bais, ValidateProperties validateProperties) throws  ParserConfigurationException, IOException {
		
		//list that holds validation errors

		List<XMLError> errorList = new ArrayList<XMLError>();

		try {
			
		    ClassLoader classLoader = getClass().getClassLoader();

			// Schemas and context are built again on every call, as in the File variant; nothing
			// is cached between calls.
			SchemaFactory factory =  SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			ClassPathResource cBCSchema = new ClassPathResource("schemaDAC4/CbcXML_v2.0.xsd");
			ClassPathResource oECDSchema = new ClassPathResource("schemaDAC4/oecdcbctypes_v5.0.xsd");
			ClassPathResource iSOSchema = new ClassPathResource("schemaDAC4/isocbctypes_v1.1.xsd");
			Source schemaFile = new StreamSource(cBCSchema.getInputStream());
			Source oECDSchemaFile = new StreamSource(oECDSchema.getInputStream());
			Source iSOSchemaFile = new StreamSource(iSOSchema.getInputStream());

			Source[] scemaFiles = new Source[] {iSOSchemaFile, oECDSchemaFile, schemaFile };
			Schema schema = factory.newSchema(scemaFiles);

			JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
			
			Unmarshaller unmarshaller = jc.createUnmarshaller();
					
			unmarshaller.setSchema(schema);


			ValidationEventCollector validationCollector = new ValidationEventCollector();
			unmarshaller.setEventHandler(validationCollector);

			CBCOECD report = null;
			
				// If parsing fails, report stays null. With no events collected, no business rules
				// run and the failure gives 50007.
				try {
					// unmarshal consumes the stream, so the same ByteArrayInputStream has to be
					// reset before it can be validated again.
					report = (CBCOECD)unmarshaller.unmarshal(bais);
				} catch (Exception e) {
					report = null;
				}

			// Unlike the File variant, validateBusinessRules runs outside the inner try here, so a
			// runtime exception from it is not turned into an XMLError and reaches the caller.
			if  (validationCollector.hasEvents())
			{
				for( ValidationEvent event : validationCollector.getEvents())
				{
					logger.debug(ValidationEvent2Message.createMessage(event));
					errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
					
				}
			}else {
				logger.debug("no errors in  stream");				
				if (report != null) {
					errorList.addAll(validateBusinessRules(report, validateProperties));
				} else {
					XMLError error = new XMLError();
					error.setErrorCode("50007");
					logger.debug("SAXP error: Found 50007 error");
					errorList.add(error);
				}
			}


		} catch (SAXException e) {
			logger.debug("SAXP error");
			e.printStackTrace();
			XMLError error = new XMLError();
			error.setErrorCode("00000");
			logger.debug("SAXP error: Found 00000 error");
			errorList.add(error);
		} catch (JAXBException e) {
			e.printStackTrace();
			XMLError error = new XMLError();
			error.setErrorCode("00000");
			logger.debug("JAXB error: Found 00000 error");
			errorList.add(error);
				
			
		}
		logger.debug("return number of errors is " + errorList.size() );
		// Same 1000-entry cap and trailing moreErrorsExist marker as the File variant.
		if (errorList.size() > 1000) {
			errorList = errorList.subList(0, 1000);
			XMLError error = new XMLError();
			error.setErrorCode("moreErrorsExist");
			errorList.add(error);
		}		
		return errorList;


	}

	/**
	 * Logs the whole stream content, then validates it against the main CbcXML schema alone and
	 * runs the business rules with null properties. A read failure only prints its stack trace,
	 * and validation continues from wherever the stream then stands, because the reset is skipped.
	 */
	public List<XMLError>  validateXmltest (ByteArrayInputStream bais) throws  ParserConfigurationException, IOException {
		
		//list that holds validation errors

		List<XMLError> errorList = new ArrayList<XMLError>();

		try {
			
			BufferedReader br = null;
			 
			StringBuilder sb = new StringBuilder();
 
			String line;
			try {

				// InputStreamReader without a charset decodes with the platform default; this
				// affects only the logged text, since the unmarshaller later reads the raw bytes
				// itself.
				br = new BufferedReader(new InputStreamReader(bais));
				while ((line = br.readLine()) != null) {
					// readLine strips line terminators, so the logged text has all lines joined
					// with nothing between them.
					sb.append(line);
				}
				// rewind so the same content can be unmarshalled below
				bais.reset();
 
			} catch (IOException e) {
				e.printStackTrace();
			}			

			logger.debug("---------------------------Validator---------------------------");
			
			logger.debug(sb);
			
			ClassLoader classLoader = getClass().getClassLoader();

			SchemaFactory factory =  SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			// Only the main schema is loaded, by URL rather than by stream; the URL gives the
			// source a system id, so schema references inside it are resolved relative to that
			// classpath location.
			Source schemaFile = new StreamSource(classLoader.getResource("schemaDAC4/CbcXML_v2.0.xsd").toExternalForm());
	        Schema schema = factory.newSchema(schemaFile);

			JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
			
			Unmarshaller unmarshaller = jc.createUnmarshaller();
					
			unmarshaller.setSchema(schema);


			ValidationEventCollector validationCollector = new ValidationEventCollector();
			unmarshaller.setEventHandler(validationCollector);

			
			CBCOECD report = null;
			
				try {
					report = (CBCOECD)unmarshaller.unmarshal(bais);
				} catch (Exception e) {
					report = null;
				}

			if  (validationCollector.hasEvents())
			{
				for( ValidationEvent event : validationCollector.getEvents())
				{
					logger.debug(ValidationEvent2Message.createMessage(event));
					errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
					
				}
			}else {
				logger.debug("no errors in  stream");
				if (report != null) {
					// Calls the one-argument overload, so every properties-dependent rule is
					// skipped and the gr01002 reporting-role check applies instead.
					errorList.addAll(validateBusinessRules(report));
				} else {
					XMLError error = new XMLError();
					error.setErrorCode("50007");
					logger.debug("SAXP error: Found 50007 error");
					errorList.add(error);
				}
			}


		} catch (SAXException e) {
			logger.debug("SAXP error");
			e.printStackTrace();
			XMLError error = new XMLError();
			error.setErrorCode("00000");
			logger.debug("SAXP error: Found 00000 error");
			errorList.add(error);
		} catch (JAXBException e) {
			// JAXBException maps to 00000 here without printing its stack trace.
			XMLError error = new XMLError();
			error.setErrorCode("00000");
			logger.debug("JAXB error: Found 00000 error");
			errorList.add(error);
				
			
		}
		logger.debug("return number of errors is " + errorList.size() );
		if (errorList.size() > 1000) {
			errorList = errorList.subList(0, 1000);
			XMLError error = new XMLError();
			error.setErrorCode("moreErrorsExist");
			errorList.add(error);
		}		
		return errorList;


	}

	/**
	 * Validates a file against the main schema alone, with no properties. SAX and JAXB setup
	 * failures are only logged, so the list returned can be empty even though no validation took
	 * place.
	 */
	public List<XMLError>  validateXmltest (File f) throws  ParserConfigurationException, IOException {
				
		List<XMLError> errorList = new ArrayList<XMLError>();

		try {
			
			ClassLoader classLoader = getClass().getClassLoader();

			SchemaFactory factory =  SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

			Source schemaFile = new StreamSource(classLoader.getResource("schemaDAC4/CbcXML_v2.0.xsd").toExternalForm());
	        Schema schema = factory.newSchema(schemaFile);

			JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
			
			Unmarshaller unmarshaller = jc.createUnmarshaller();
					
			unmarshaller.setSchema(schema);


			ValidationEventCollector validationCollector = new ValidationEventCollector();
			unmarshaller.setEventHandler(validationCollector);

			
			CBCOECD report = null;
			
				try {
					// Any unmarshal exception leaves report null; with no events collected, this
					// becomes a single 50007 error below.
					report = (CBCOECD)unmarshaller.unmarshal(f);
				} catch (Exception e) {
					report = null;
				}

			if  (validationCollector.hasEvents())
			{
				for( ValidationEvent event : validationCollector.getEvents())
				{
					logger.debug(ValidationEvent2Message.createMessage(event));
					errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
					
				}
			}else {
				logger.debug("no errors in  " + f.getName());
				if (report != null) {
					errorList.addAll(validateBusinessRules(report));
				} else {
					XMLError error = new XMLError();
					error.setErrorCode("50007");
					logger.debug("SAXP error: Found 50007 error");
					errorList.add(error);
				}
			}


		} catch (SAXException e) {
			logger.debug("SAXP error");
		} catch (JAXBException e) {
			logger.debug("JAXB error ");
			
		}
		logger.debug("return number of errors is " + errorList.size() );
		if (errorList.size() > 1000) {
			errorList = errorList.subList(0, 1000);
			XMLError error = new XMLError();
			error.setErrorCode("moreErrorsExist");
			errorList.add(error);
		}		
		return errorList;


	}
	
	/**
	 * Passing null properties turns off every rule guarded by a properties check. It also routes
	 * reporting entities into the gr01002 role check, which only runs when properties are absent.
	 */
	private List<XMLError> validateBusinessRules(CBCOECD report) {
		return validateBusinessRules(report, null);	
	}	

	/**
	 * Collects every rule violation in one walk rather than stopping at the first: checks on
	 * MessageSpec, then for each CbcBody its reporting entity, its CbcReports with their
	 * constituent entities, and its AdditionalInfo items. docRefIdSet spans all bodies, so
	 * DocRefId uniqueness is message-wide, while the new-versus-corrected flags, the currency set
	 * and the country set are rebuilt per body. The shown callers run it only after a schema pass
	 * with no events, and it dereferences elements such as MessageSpec, DocSpec and Summary
	 * without null checks.
	 */
	private List<XMLError> validateBusinessRules(CBCOECD report, ValidateProperties validateProperties) {

		List<XMLError> errorList = new ArrayList<XMLError>();
		
		Date now = new Date();   
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);

		// name() gives the enum constant name, not its XML value; this text is matched against
		// EL_PREFIX and starts every DocRefId prefix.
		String transmittingCountry = report.getMessageSpec().getTransmittingCountry().name();
		
		// Example: a reporting period in 2017 with no properties gives "2017", while properties
		// with submission year "2016" give "2016" even though the period says 2017. A non-null but
		// empty submission year gives "", so the prefixes below start with just the country and a
		// hyphen, such as "GR-".
		String reportingYear = ( validateProperties  == null  || validateProperties.getSubmissionYear() == null  )? 
				"" + report.getMessageSpec().getReportingPeriod().getYear() :
					validateProperties.getSubmissionYear();

		
		// Always the period year, whatever the properties say; only the gr00002 range check uses
		// it.
		int referenceYear = report.getMessageSpec().getReportingPeriod().getYear();
		
		// Holds trimmed DocRefIds, so "ID1" and "ID1 " count as the same id; add returning false
		// is what signals an 80000 duplicate.
		Set<String> docRefIdSet = new HashSet<String>();
		
		String receivingCountry = "";
		
		// Exactly one receiving country is accepted; none or several give gr00004 and leave
		// receivingCountry empty. When a submission year is also given, the later country check
		// compares "" with EL_PREFIX and adds a second gr00004.
		if (!report.getMessageSpec().getReceivingCountry().isEmpty() && 
				report.getMessageSpec().getReceivingCountry().size() <= 1 ) { //should be one so far
			// The collection is turned into an array only to take its single element.
			receivingCountry = ((CountryCodeType) report.getMessageSpec().getReceivingCountry().toArray()[0]).name();
		} else {
			XMLError error = new XMLError();
			error.setErrorCode("gr00004");
			logger.debug("Found gr00004 error");
			errorList.add(error);
		}

		// A blank AFM such as "  " is not empty, so it passes this test and trims to "", the same
		// result as having no AFM at all.
		String submitterAfm = validateProperties  != null  && validateProperties.getAfm() != null && !validateProperties.getAfm().isEmpty()  ?  validateProperties.getAfm().trim() : "";

		

		// Example: transmitting GR, year 2017 and AFM 123 give GR2017-123RE, GR2017-123CBC and
		// GR2017-123AI. Unlike the MessageRefId prefix below, these do not include the receiving
		// country.
		String reportingEntityDocRefPrefix = transmittingCountry + reportingYear + "-" + submitterAfm + "RE";

		String reportingCbcDocRefPrefix = transmittingCountry + reportingYear + "-" + submitterAfm + "CBC";

		String reportingAIDocRefPrefix = transmittingCountry + reportingYear + "-" + submitterAfm + "AI";

		// Set below from MessageTypeIndic: CBC_401 gives false and CBC_402 gives true. Any other
		// value or an absent one leaves null, which turns off every rule that tests isCorrection
		// for a definite value.
		Boolean isCorrection = null; //true, false or null if not specified
		

		// Afm
		if (validateProperties  != null 
				 &&  validateProperties.getAfm() != null &&
			(report.getMessageSpec().getSendingEntityIN() == null || 
				!validateProperties.getAfm().trim().equalsIgnoreCase(report.getMessageSpec().getSendingEntityIN()) ))   
		{
		
			// Raised when properties carry an AFM and the message has no SendingEntityIN, or one
			// that differs from the trimmed AFM ignoring case. An empty AFM therefore matches only
			// an empty SendingEntityIN.
			XMLError error = new XMLError();
			error.setErrorCode("gr01001");
			logger.debug("Found gr01001 error");
			errorList.add(error);
		}

		// The submission year must equal the reporting year or the year before it. Example:
		// reporting period 2017 accepts submission year 2017 or 2016. Integer.parseInt throws
		// NumberFormatException on non-numeric input.
		if (validateProperties  != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()  &&
					(Integer.parseInt(validateProperties.getSubmissionYear()) != referenceYear && 
						Integer.parseInt(validateProperties.getSubmissionYear()) != referenceYear - 1)) {

			XMLError error = new XMLError();
			error.setErrorCode("gr00002");
			logger.debug("Found gr00002 error");
			errorList.add(error);
		}

		if (report.getMessageSpec().getMessageRefId().trim().isEmpty()) {

			XMLError error = new XMLError();
			// A MessageRefId that is blank after trimming gets 70000 and skips the prefix check.
			// Otherwise the untrimmed id must begin with country, year, hyphen, receiving country
			// and AFM: GR, 2017, GR and 123 require GR2017-GR123, so leading spaces also cause
			// 50008.
			error.setErrorCode("70000");
			logger.debug("Found 70000 error: messageRefId cannot be empty");
			errorList.add(error);

		} else if (!( report.getMessageSpec().getMessageRefId().startsWith(transmittingCountry + reportingYear +
				"-" + receivingCountry + submitterAfm))) {

			logger.debug("transmittingCountry+reportingYear+receivingCountry " + transmittingCountry + reportingYear + receivingCountry +
						": getMessageRefId" + report.getMessageSpec().getMessageRefId());
			
			XMLError error = new XMLError();
			error.setErrorCode("50008");
			logger.debug("Found 50008 error: prefix should be " + transmittingCountry + reportingYear + "-" +
									receivingCountry + submitterAfm);
			
			errorList.add(error);
			
		}

		// The untrimmed length is tested, so 100 characters pass and 101 give gr00007; without
		// properties the length is not checked at all.
		if (validateProperties  != null  && report.getMessageSpec().getMessageRefId().length() > 100) {

			XMLError error = new XMLError();
			error.setErrorCode("gr00007");
			logger.debug("Found gr00007 error: getMessageRefId length should not exceed 100");
			errorList.add(error);
		}

		
		//gr00001  MessageTypeIndic is required

		if (validateProperties  != null  && report.getMessageSpec().getMessageTypeIndic() == null) {

			// Like gr00007, this requirement is enforced only when properties are passed.
			XMLError error = new XMLError();
			error.setErrorCode("gr00001");
			logger.debug("Found gr00001 error: getMessageRefId length should not exceed 100");

			errorList.add(error);
		}
		
		/*
		 * gr00003 the transmittingCountry must be GR 
		 * gr00004 the receivingCountry must be GR
		 * gr00005 docRefId of CbcReports must start with the CBC prefix and end with the residence country code
		 * gr00006 docRefId of reporting entity must start with the RE prefix
		 * gr00007 messageRefId length <= 100
		 * gr00008 docTypeIndic for all containers cannot be OECD0 or OECD10
		 * gr00010 docRefId of additional info must start with the AI prefix and end with its residence country code
		 * gr00011 the message should include exactly one cbc body
		 * gr00012 summary data must share the same currency code
		 * gr00020 reportingEntity docTypeIndic cannot be OECD0 or OECD10 for corrections
		 * gr00021 an initial report cannot contain corrections or deletions
		 * gr00022 reportingFI docTypeIndic cannot be OECD1 or OECD11 or OECD0 or OECD10 for corrections or deletions
		 * gr00023 reportingEntity docTypeIndic cannot be OECD0 or OECD10 for cases where there are no containers
		 * gr00026 reportingFI docTypeIndic cannot be OECD3 or OECD13 for corrections
		 * 
		 */
		 

		if (validateProperties  != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()) {

			// Both country checks run only when a non-empty submission year is given, not merely
			// when properties exist. receivingCountry can be "" here after a failed count check,
			// which always fails this comparison.
			if (!transmittingCountry.equals(EL_PREFIX)) {

				XMLError error = new XMLError();
				error.setErrorCode("gr00003");
				logger.debug("Found gr00003 error");
				errorList.add(error);
				
			}

			if (!receivingCountry.equals(EL_PREFIX)) {

				XMLError error = new XMLError();
				error.setErrorCode("gr00004");
				logger.debug("Found gr00004 error");

				errorList.add(error);
			}}

	
		
		
		// CorrMessageRefId	
		if (report.getMessageSpec().getCorrMessageRefId() != null && !report.getMessageSpec().getCorrMessageRefId().isEmpty()) {
			// Any non-empty CorrMessageRefId at message level is rejected, whatever the message
			// type.
			XMLError error = new XMLError();
			error.setErrorCode("80007");
			logger.debug("Found 80007 error");
			errorList.add(error);
		}

		
		if (report.getMessageSpec().getMessageTypeIndic() != null && 	// No corrections or deletions
			report.getMessageSpec().getMessageTypeIndic().compareTo(CbcMessageTypeIndicEnumType.CBC_401) == 0) {
			isCorrection = false;		
		}

		if (report.getMessageSpec().getMessageTypeIndic() != null && 	// Corrections or deletions
			report.getMessageSpec().getMessageTypeIndic().compareTo(CbcMessageTypeIndicEnumType.CBC_402) == 0) {
			isCorrection = true;		
		}
		
		logger.debug("isCorrection " + (isCorrection != null ? isCorrection : "null"));
		
		// With properties the body count must be exactly one. The loop below still validates every
		// body present, so two bodies give gr00011 plus the errors of both.
		if ( (validateProperties  != null ) && (report.getCbcBody().isEmpty() || report.getCbcBody().size() != 1 )) { //should be one so far
			XMLError error = new XMLError();
			error.setErrorCode("gr00011");
			logger.debug("Found gr00011 error");
			errorList.add(error);
		} 

		if (report.getCbcBody() != null)
		{
			
			for (CbcBodyType body:report.getCbcBody())
			{
				// A null reporting entity skips all entity rules; its absence is judged later, by
				// gr01003 for initial messages and gr01017 for corrections.
				CorrectableReportingEntityType reportingEntity = body.getReportingEntity();
				
				if  	(reportingEntity != null)
				{
					//docRefId should start with the reporting entity prefix

					if (((validateProperties  != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()  )) && !reportingEntity.getDocSpec().getDocRefId()
							.startsWith(reportingEntityDocRefPrefix)) { 
						// Example: prefix GR2017-123RE accepts GR2017-123RE0001 and rejects
						// GR2016-123RE0001; the check needs a non-empty submission year.
						XMLError error = new XMLError();
						error.setErrorCode("gr00006");
						error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
						logger.debug("Found gr00006 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
						errorList.add(error);
					} 

					
					// docRefId must be unique throughout the message
					
					if (!docRefIdSet.add(reportingEntity.getDocSpec().getDocRefId().trim())) {
						// Ids are shared with the CbcReports and AdditionalInfo items of every
						// body, checked in that order, so whichever item comes later gets the
						// 80000 error.
						XMLError error = new XMLError();
						error.setErrorCode("80000");
						error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
						logger.debug("Found 80000 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
						errorList.add(error);
					}

					// CorrMessageRefId contained in a record that is indicated as an Original Entry
					
					if (reportingEntity.getDocSpec().getCorrMessageRefId() != null 
									) {
						// Only nullness is tested, so any CorrMessageRefId on the reporting
						// entity, even an empty string, gives 80006.
						XMLError error = new XMLError();
						error.setErrorCode("80006");
						error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
						logger.debug("Found 80006 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
						errorList.add(error);

					}
					
					if (validateProperties != null) {
						
						logger.debug("validateProperties.isTestData() " +  validateProperties.isTestData() + " reportingEntity.getDocSpec().getDocTypeIndic().value() " + 
								reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4));
						
						// substring(4) drops the first four characters of the value and parses the
						// rest as a number; for a value of the form OECD11 this gives 11. With the
						// test flag set the number must be 10 or more, else 50011; without it,
						// below 10, else 50010. A tail that is not numeric throws
						// NumberFormatException.
						if ( ( validateProperties.isTestData() && 
								Integer.parseInt(reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4)) < 10)) 
						{
							XMLError error = new XMLError();
							error.setErrorCode("50011");
							error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
							logger.debug("Found 50011 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
							errorList.add(error);
						}

						if ( (!validateProperties.isTestData() && 
								Integer.parseInt(reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4)) >= 10)) 
						{
							XMLError error = new XMLError();
							error.setErrorCode("50010");
							error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
							logger.debug("Found 50010 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
							errorList.add(error);
						}
						
						
						// Raised only in a CBC_402 message; when isCorrection is null or false,
						// OECD_0 and OECD_10 on the reporting entity pass this rule.
						if ( (reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
								|| 
								reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10))
						   
							&& isCorrection != null  && isCorrection)	{
							
								XMLError error = new XMLError();
								error.setErrorCode("gr00020");
								error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
								logger.debug("Found gr00020 incorrect reportingEntity doc type" +
															" for initial error in " + body.getReportingEntity().getDocSpec().getDocRefId());
								errorList.add(error);
								
							}
						logger.debug("reportingEntity.getDocSpec().getDocTypeIndic()" + reportingEntity.getDocSpec().getDocTypeIndic().value() + 
								  "!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10 " +
								   !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10));
						
						logger.debug("reportingEntity.getDocSpec().getDocTypeIndic()" + reportingEntity.getDocSpec().getDocTypeIndic().value() + 
								  "!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11 " +
								   !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) );

						
						// In a CBC_401 message the reporting entity must use OECD_1, OECD_11,
						// OECD_0 or OECD_10, and any other value gives 80010. The same code is
						// raised per body at the end of the loop for corrections that mix new and
						// corrected data.
						if ((isCorrection != null  && !isCorrection) && 
								(!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
										&&
										!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
										&&
										!(reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
										||
										reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)))) {
							
							XMLError error = new XMLError();
							error.setErrorCode("80010");
							error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
							logger.debug("Found 80010 incorrect reportingEntity doc type for initial error in " + body.getReportingEntity().getDocSpec().getDocRefId());
							errorList.add(error);
							
						}
						
						
						// If correction
						// gr00022 reportingFI docTypeIndic cannot be OECD1 or OECD11 or OECD0 or OECD10 for corrections or deletions
						if ( (isCorrection != null  && isCorrection) && 
								(reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
										||
										reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
										||
										
										reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
										||
										reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10))
									) {
							
							XMLError error = new XMLError();
							error.setErrorCode("gr00022");
							error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
							logger.debug("Found gr00022 incorrect reportingFI doc type for correction error in" + body.getReportingEntity().getDocSpec().getDocRefId());
							errorList.add(error);
							
						}

						
						// gr00026 reportingFI docTypeIndic cannot be OECD3 or OECD13 for corrections
						if ( (isCorrection != null  && isCorrection) && 
								(reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_3) 
										||
										reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_13))
									) {
							
							XMLError error = new XMLError();
							error.setErrorCode("gr00026");
							error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
							logger.debug("Found gr00026 incorrect reportingFI doc type for correction error in" + body.getReportingEntity().getDocSpec().getDocRefId());
							errorList.add(error);
							
						}
						
						// If new or resent data
						
						if ((reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
								|| 
								reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
								|| 
								reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
								||
								reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)
							
								)) {
							
							// For OECD_1, OECD_11, OECD_0 and OECD_10 a CorrDocRefId must be null
							// or empty, else 80004. Every other type takes the else branch, where
							// an empty string counts as missing and gives 80005.
							if (reportingEntity.getDocSpec().getCorrDocRefId() != null
									&& !reportingEntity.getDocSpec().getCorrDocRefId().isEmpty()) {
								XMLError error = new XMLError();
								error.setErrorCode("80004");
								error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
								logger.debug("Found 80004 error");
								errorList.add(error);
							
								
							}
							
							
						} else {
							
							// corrections and deletions need a CorrDocRefId
							if ((reportingEntity.getDocSpec().getCorrDocRefId() == null
									|| reportingEntity.getDocSpec().getCorrDocRefId().isEmpty())
									) {
								
								XMLError error = new XMLError();
								error.setErrorCode("80005");
								error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
								logger.debug("Found 80005 error");
								errorList.add(error);
								
							} else {
								
								// A corrected entity's CorrDocRefId must start with the same RE
								// prefix as new ids, checked only with a non-empty submission
								// year; GR2017-123RE0001 passes for prefix GR2017-123RE.
								if (( validateProperties  != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()  )
												&& ( !reportingEntity.getDocSpec().getCorrDocRefId().startsWith( reportingEntityDocRefPrefix))) {
									XMLError error = new XMLError();
									error.setErrorCode("gr00017");
									error.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());	
									logger.debug("Found gr00017 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
									errorList.add(error);
									
								}
								
								
							}
							
						}

					} else
					{
						// Reached only when properties are null, as through the one-argument
						// overload; a reporting role of CBC_703 then gives gr01002.
						if (reportingEntity.getReportingRole().equals(CbcReportingRoleEnumType.CBC_703	)) {
							XMLError error = new XMLError();
							error.setErrorCode("gr01002");
							error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
							logger.debug("Found gr01002 error");

							errorList.add(error);
						}
					}

						// gr01005 Reporting entity TIN is not optional
						
						if (reportingEntity.getEntity().getTIN() == null ||
								reportingEntity.getEntity().getTIN().getValue().trim().isEmpty()) 
						{

							// A TIN whose value is blank after trimming counts as missing.
							XMLError error = new XMLError();
							error.setErrorCode("gr01005");
							error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
							logger.debug("Found gr01005 error in " + reportingEntity.getDocSpec().getDocRefId());

							errorList.add(error);

						}

						// gr01006 Reporting entity TIN needs IssuedBy unless it is "NOTIN"
						
						if (reportingEntity.getEntity().getTIN() != null &&
								(!reportingEntity.getEntity().getTIN().getValue().equals("NOTIN")) &&
								(reportingEntity.getEntity().getTIN().getIssuedBy() == null))
						{

							// "NOTIN" is compared exactly, with no trimming or case folding, so a
							// value such as notin still needs IssuedBy and is not caught by
							// gr01007.
							XMLError error = new XMLError();
							error.setErrorCode("gr01006");
							error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
							logger.debug("Found gr01006 error in " + reportingEntity.getDocSpec().getDocRefId());
							errorList.add(error);

						}

						
						// gr01007 IssuedBy attribute is not permitted if the content of the TIN element is “NOTIN” 
						
						if (reportingEntity.getEntity().getTIN() != null &&
								(reportingEntity.getEntity().getTIN().getValue().equals("NOTIN")) &&
								(reportingEntity.getEntity().getTIN().getIssuedBy() != null))
						{

							XMLError error = new XMLError();
							error.setErrorCode("gr01007");
							error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
							logger.debug("Found gr01007 error in " + reportingEntity.getDocSpec().getDocRefId());
							errorList.add(error);

						}




						// Each address is judged on its own: both flags start false for every
						// address, and its mixed content is read in document order.
						for (AddressType address:reportingEntity.getEntity().getAddress()) {

							boolean thisAddressHasRequiredFileds = false; // CIty, PostCode  and Country Subentity
							boolean thisAddressHasStreet = false;
							
							for (Object o:address.getContent())
							{
								// Every content item is cast to JAXBElement. Values that are
								// AddressFixType or String are handled, and any other value is
								// ignored.
								if (((JAXBElement)o).getValue() instanceof AddressFixType) {

									AddressFixType addressFix = (AddressFixType)((JAXBElement)o).getValue();

									// gr01013 CIty, PostCode  and Country Subentity should be filled fir AdressFix
									if (addressFix.getCity() != null && !addressFix.getCity().trim().isEmpty() &&
											addressFix.getPostCode() != null && !addressFix.getPostCode().trim().isEmpty() && 
											addressFix.getCountrySubentity() != null && !addressFix.getCountrySubentity().trim().isEmpty()) {

										// Set only by a complete AddressFix and seen only by items
										// after it, so an AddressFree that comes before the
										// AddressFix still gives gr01014. Example: AddressFix with
										// City, PostCode and CountrySubentity followed by
										// AddressFree passes, while AddressFree alone gives
										// gr01014.
										thisAddressHasRequiredFileds = true;
									} else {

										XMLError error = new XMLError();
										error.setErrorCode("gr01013");
										error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
										logger.debug("Found gr01013 error in " + reportingEntity.getDocSpec().getDocRefId());

										errorList.add(error);
									}

									// A non-blank Street or POB satisfies gr01015 even when the
									// AddressFix lacks City, PostCode or CountrySubentity; that
									// gap is reported separately as gr01013.
									if ((addressFix.getStreet() != null && !addressFix.getStreet().trim().isEmpty() ) || 
											(addressFix.getPOB() != null && !addressFix.getPOB().trim().isEmpty())) {
										thisAddressHasStreet = true;
									}
								} else if (((JAXBElement)o).getValue() instanceof String)
								{

									String AddressFree = (String)((JAXBElement)o).getValue();
									
									// gr01014 a free address needs a preceding complete AddressFix
									if (!thisAddressHasRequiredFileds) {
										XMLError error = new XMLError();
										error.setErrorCode("gr01014");
										error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
										logger.debug("Found gr01014 error in " + reportingEntity.getDocSpec().getDocRefId());

										errorList.add(error);
									}

									// The free text is not trimmed, so a whitespace-only
									// AddressFree still counts as a street here, unlike the
									// trimmed AddressFix fields.
									if (!AddressFree.isEmpty() ) {
										thisAddressHasStreet = true;
									}
								}

								
								
							}

							// gr01015  at least a street, POB or free address is required
							if (!thisAddressHasStreet) {
								XMLError error = new XMLError();
								error.setErrorCode("gr01015");
								error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
								logger.debug("Found gr01015 error in " + reportingEntity.getDocSpec().getDocRefId());

								errorList.add(error);
							}
							
						}
						// End Address
						
						
						
						// Name
						
						if (reportingEntity.getEntity().getName() != null && reportingEntity.getEntity().getName().size() != 0 ) {
							for (NameOrganisationType name:reportingEntity.getEntity().getName()) {
								
								if (name.getValue().trim().length() < 1 ) {
									
									XMLError error = new XMLError();
									error.setErrorCode("gr01011");
									error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
									logger.debug("Found gr01011 error in " + reportingEntity.getDocSpec().getDocRefId());
									errorList.add(error);									
								}
							}
							
						} else {
							XMLError error = new XMLError();
							error.setErrorCode("gr01011");
							error.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
							logger.debug("Found gr01011 error in " + reportingEntity.getDocSpec().getDocRefId());
							errorList.add(error);																
						}
						
				}
				
				// gr01003: an initial report's CbcBody must contain a ReportingEntity and CbcReports
				
				
				if (body.getReportingEntity() == null && (isCorrection != null && !isCorrection)) {

					// The two gr01003 conditions are checked separately, so an initial body
					// lacking both the reporting entity and CbcReports gets two gr01003 errors;
					// with isCorrection null neither applies.
					XMLError error = new XMLError();
					error.setErrorCode("gr01003");
					logger.debug("Found gr01003 error");
					errorList.add(error);

				}
			
				if ((body.getCbcReports() == null || body.getCbcReports().isEmpty())
						&& (isCorrection != null && !isCorrection)
						
					) {


					XMLError error = new XMLError();
					error.setErrorCode("gr01003");
					logger.debug("Found gr01003 error");
					errorList.add(error);
				}

				if ((isCorrection != null && isCorrection ) && body.getReportingEntity() == null && (body.getCbcReports() == null || body.getCbcReports().isEmpty())
						&& (body.getAdditionalInfo() == null || body.getAdditionalInfo().isEmpty())) {

					// In a CBC_402 message a body must carry at least one of reporting entity,
					// CbcReports or AdditionalInfo, else gr01017.
					XMLError error = new XMLError();
					error.setErrorCode("gr01017");
					logger.debug("Found gr01017 error");

					errorList.add(error);
				}	
				
				//gr00023 reportingEntity docTypeIndic cannot be OECD0 or OECD10 for cases where there are no cbcReports 
				if ((isCorrection != null &&  !isCorrection) && (body.getReportingEntity() != null) && 
						(reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
								||	reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) &&
						(body.getCbcReports() == null || body.getCbcReports().isEmpty()) &&
						(body.getAdditionalInfo() == null || body.getAdditionalInfo().isEmpty()) 
						 
						) {

					XMLError error = new XMLError();
					error.setErrorCode("gr00023");
					logger.debug("Found gr00023 error");

					errorList.add(error);
				}	

				
				// These flags and sets are rebuilt for each body, so the 80010 mix check, gr00012,
				// gr01008 and gr01009 compare items only within one body.
				boolean containsNewData = false;
				boolean containsCorrectedDeletedData = false;
				CurrCodeType reportingCurrency = null;
				Set<CountryCodeType> reportingCountriesSet = new HashSet<CountryCodeType>();
				Set<CurrCodeType> reportingCurrencySet = new HashSet<CurrCodeType>();
				
				if (body.getCbcReports() != null) {


					for (CorrectableCbcReportType reportElement:body.getCbcReports())
					{

						//docTypeIndic for all containers cannot be OECD0 or OECD10
						
						CountryCodeType receivingAccountReportCountry = null;

						// OECD_0 and OECD_10 are rejected for every CbcReports item and counted as
						// neither new nor corrected. OECD_1 and OECD_11 count as new, and any
						// other type, such as OECD_3, counts as corrected or deleted.
						if ((reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0)) || 
								(reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) 
								
								) {

							XMLError error = new XMLError();
							error.setErrorCode("gr00008");
							error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
							logger.debug("Found gr00008 incorrect reportingEntity doc type" +
									" for initial error in " + reportElement.getDocSpec().getDocRefId());
							errorList.add(error);

						} else
						{
							if ((reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1)) || 
									(reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)) 
									) 
							{
								containsNewData = true;
							} else {
								containsCorrectedDeletedData = true;
							}

						}
						
						if (validateProperties != null) {
							
							logger.debug("validateProperties.isTestData() " +  validateProperties.isTestData() + " addtionalInfo.getDocSpec().getDocTypeIndic().value() " +
									reportElement.getDocSpec().getDocTypeIndic().value().substring(4));

								// Same test-data rule as for the reporting entity: with the test
								// flag set the numeric tail must be 10 or more, without it below
								// 10.
								if ( ( validateProperties.isTestData() && 
										Integer.parseInt(reportElement.getDocSpec().getDocTypeIndic().value().substring(4)) < 10)) 
								{
									XMLError error = new XMLError();
									error.setErrorCode("50011");
									error.setErrorSrc(reportElement.getDocSpec().getDocRefId());	
									logger.debug("Found 50011 error in " + reportElement.getDocSpec().getDocRefId());
									errorList.add(error);
								}

								if ( (!validateProperties.isTestData() && 
										Integer.parseInt(reportElement.getDocSpec().getDocTypeIndic().value().substring(4)) >= 10)) 
								{
									XMLError error = new XMLError();
									error.setErrorCode("50010");
									error.setErrorSrc(reportElement.getDocSpec().getDocRefId());	
									logger.debug("Found 50010 error in " + reportElement.getDocSpec().getDocRefId());
									errorList.add(error);
								}
						}
						
						// gr00021 A initial (CBC401)  report cannot contain any Corrections or Deletions
						
						if ( (isCorrection != null && !isCorrection) && 
								(!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
										&&
										!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
										&&
										!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
										&&
										!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)
										
										)
									) {
							
							// OECD_0 and OECD_10 are left out of this rule because gr00008 already
							// reports them, so such an item gets one code rather than two.
							XMLError error = new XMLError();
							error.setErrorCode("gr00021");
							error.setErrorSrc(reportElement.getDocSpec().getDocRefId());	
							logger.debug("Found gr00021 A initial (CBC401) report cannot contain any Corrections or Deletions "+ reportElement.getDocSpec().getDocRefId());
							errorList.add(error);
							
						}
						
						if (validateProperties != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()) {

							// docRefId should start with the CBC prefix and end with the residence country code

							if (	!reportElement.getDocSpec().getDocRefId().startsWith( reportingCbcDocRefPrefix) || 
									!reportElement.getDocSpec().getDocRefId().endsWith(reportElement.getResCountryCode().value()))
							{

								// Example: with prefix GR2017-123CBC, an id must start with it and
								// end with the value() of the report's ResCountryCode; failing
								// either or both gives one gr00005.
								XMLError error = new XMLError();
								error.setErrorCode("gr00005");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());	
								logger.debug("Found gr00005 error in " + reportElement.getDocSpec().getDocRefId());
								errorList.add(error);

							} 

						}

						// docRefId must be unique throughout the message

						if (!docRefIdSet.add(reportElement.getDocSpec().getDocRefId().trim())) {
							XMLError error = new XMLError();
							error.setErrorCode("80000");
							error.setErrorSrc(reportElement.getDocSpec().getDocRefId());	
							logger.debug("Found 80000 error in " + reportElement.getDocSpec().getDocRefId());
							errorList.add(error);
						}
						
						// CorrMessageRefId contained in a record that is indicated as an Original Entry

						if (reportElement.getDocSpec().getCorrMessageRefId() != null
								) {

							XMLError error = new XMLError();
							error.setErrorCode("80006");
							error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
							logger.debug("Found 80006 error in " + reportElement.getDocSpec().getDocRefId());
							errorList.add(error);

						}
						
						// Correction rules
						
						if ((reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
								|| 
								reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
								|| 
								reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
								||
								reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)
							
								)) {
							
							// Same CorrDocRefId rules as the reporting entity: new or resent types
							// give 80004 when one is present, and other types give 80005 when it
							// is missing or empty.
							if (reportElement.getDocSpec().getCorrDocRefId() != null
									&& !reportElement.getDocSpec().getCorrDocRefId().isEmpty()) {
								XMLError error = new XMLError();
								error.setErrorCode("80004");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found 80004 error");
								errorList.add(error);
							}
							
						} else {
							
							// corrections and deletions need a CorrDocRefId
							if ((reportElement.getDocSpec().getCorrDocRefId() == null
									|| reportElement.getDocSpec().getCorrDocRefId().isEmpty())
									) {
								XMLError error = new XMLError();
								error.setErrorCode("80005");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found 80005 error");

								errorList.add(error);
								
							} else {
								
								if (( validateProperties  != null  && validateProperties.getSubmissionYear() != null 
										&& !validateProperties.getSubmissionYear().isEmpty()  )
										&& 
										(	!reportElement.getDocSpec().getCorrDocRefId().startsWith( reportingCbcDocRefPrefix) || 
												!reportElement.getDocSpec().getCorrDocRefId().endsWith(reportElement.getResCountryCode().value()))
													) {
									// Applies the gr00005 shape to the CorrDocRefId: the CBC
									// prefix at the start and the report's residence code value at
									// the end, checked only with a non-empty submission year.
									XMLError error = new XMLError();
									error.setErrorCode("gr00018");
									error.setErrorSrc(reportElement.getDocSpec().getDocRefId());	
									logger.debug("Found gr00018 error in " + reportElement.getDocSpec().getDocRefId());
									errorList.add(error);
									
								}
								
								
							}
							
						}
						
						
						CorrectableCbcReportType.Summary summary = reportElement.getSummary();

						// Nine amounts per report add their currency codes to the per-body set, so
						// a single report mixing two currencies is enough for gr00012. Example:
						// eight EUR amounts and one USD leave a set of size 2.
						reportingCurrencySet.add(summary.getAssets().getCurrCode());
						reportingCurrencySet.add(summary.getCapital().getCurrCode());
						reportingCurrencySet.add(summary.getEarnings().getCurrCode());
						reportingCurrencySet.add(summary.getProfitOrLoss().getCurrCode());
						reportingCurrencySet.add(summary.getRevenues().getRelated().getCurrCode());
						reportingCurrencySet.add(summary.getRevenues().getTotal().getCurrCode());
						reportingCurrencySet.add(summary.getRevenues().getUnrelated().getCurrCode());

						reportingCurrencySet.add(summary.getTaxAccrued().getCurrCode());
						reportingCurrencySet.add(summary.getTaxPaid().getCurrCode());

						// gr01012: total revenues must equal related plus unrelated revenues
						
						if (summary.getRevenues().getTotal().getValue().compareTo(summary.getRevenues().getRelated().getValue().
								add(summary.getRevenues().getUnrelated().getValue())) != 0) {

							// compareTo is used, so only the numeric value matters: total 150 with
							// related 100 and unrelated 50 passes, while total 160 gives gr01012.
							XMLError error = new XMLError();
							error.setErrorCode("gr01012");
							error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
							logger.debug("Found gr01012 error");

							errorList.add(error);
						}
						
						
						// Each residence country may have only one CbcReports item per body, and
						// the second report for a country gives gr01008. The set built here also
						// decides gr01009 for AdditionalInfo.
						if ( !reportingCountriesSet.add(reportElement.getResCountryCode())) {
							XMLError error = new XMLError();
							error.setErrorCode("gr01008");
							error.setErrorSrc(reportElement.getDocSpec().getDocRefId());		
							logger.debug("Found gr01008 error in " + reportElement.getDocSpec().getDocRefId());
								

							errorList.add(error);
						}
							
						
						// Constituent entities get the same TIN rules as the reporting entity, but
						// every error names the enclosing report's DocRefId as its source.
						for (ConstituentEntityType constEntity:reportElement.getConstEntities()) {

							//gr01005 Constituent entity TIN is not optional
							
							if (constEntity.getConstEntity().getTIN() == null ||
									    constEntity.getConstEntity().getTIN().getValue().trim().isEmpty())
							{
								XMLError error = new XMLError();
								error.setErrorCode("gr01005");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found gr01005 error in " + reportElement.getDocSpec().getDocRefId());
								errorList.add(error);

							}

							// gr01006 Constituent entity TIN needs IssuedBy unless it is "NOTIN"
							
							if (constEntity.getConstEntity().getTIN() != null &&
									(!constEntity.getConstEntity().getTIN().getValue().equals("NOTIN")) &&
									(constEntity.getConstEntity().getTIN().getIssuedBy() == null)) {

								XMLError error = new XMLError();
								error.setErrorCode("gr01006");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found gr01006 error in " + reportElement.getDocSpec().getDocRefId());
								errorList.add(error);

							}

							// gr01007 IssuedBy attribute is not permitted if the content of the TIN element is “NOTIN”
							
							if (constEntity.getConstEntity().getTIN() != null &&
									(constEntity.getConstEntity().getTIN().getValue().equals("NOTIN")) &&
									(constEntity.getConstEntity().getTIN().getIssuedBy() != null)) {

								XMLError error = new XMLError();
								error.setErrorCode("gr01007");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found gr01007 error in " + reportElement.getDocSpec().getDocRefId());
								errorList.add(error);

							}
							
							
							// A constituent entity must list exactly one residence country, and it
							// must equal the report's ResCountryCode, else gr01010; when that
							// country is X_5, a missing IncorpCountryCode gives gr01016.
							if (constEntity.getConstEntity().getResCountryCode().size() == 1  &&
									constEntity.getConstEntity().getResCountryCode().get(0).equals(reportElement.getResCountryCode())) {
								
								if (constEntity.getConstEntity().getResCountryCode().get(0).equals(CountryCodeType.X_5)){
									if (constEntity.getIncorpCountryCode() == null) {
										
										XMLError error = new XMLError();
										error.setErrorCode("gr01016");
										error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
										logger.debug("Found gr01016 error in " + reportElement.getDocSpec().getDocRefId());
										errorList.add(error);

									}
								}
								
							} else {
							
								XMLError error = new XMLError();
								error.setErrorCode("gr01010");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found gr01010 error in " + reportElement.getDocSpec().getDocRefId());
	
								errorList.add(error);
							}
							
							
							
							// lastIndexOf is non-negative when CBC_513 occurs anywhere in the
							// list. Such an entity then needs OtherEntityInfo that is not empty,
							// else gr01004; the text is not trimmed, so whitespace passes.
							boolean includesOtherActivities = 
									(constEntity.getBizActivities().lastIndexOf (CbcBizActivityTypeEnumType.CBC_513)) >= 0 ;
							
							if (includesOtherActivities&& 
									(constEntity.getOtherEntityInfo() == null || constEntity.getOtherEntityInfo().isEmpty())) {

								XMLError error = new XMLError();
								error.setErrorCode("gr01004");
								error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
								logger.debug("Found gr01004 error in " + reportElement.getDocSpec().getDocRefId());

								errorList.add(error);
							}
							
							//Name
							if (constEntity.getConstEntity().getName() != null) {
								for (NameOrganisationType name:constEntity.getConstEntity().getName()) {
								
									if (name.getValue().trim().length() < 1 ) {
									
										XMLError error = new XMLError();
										error.setErrorCode("gr01011");
										error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
										logger.debug("Found gr01011 error in " + reportElement.getDocSpec().getDocRefId());
										errorList.add(error);									
									}
								}
							}							
							//End Name

							
							//Address
							
							if (constEntity.getConstEntity().getAddress() != null) {
								
								// Same address rules as for the reporting entity: per-address
								// flags and document order, with gr01013, gr01014 and gr01015
								// reported against the report's DocRefId.
								for (AddressType address:constEntity.getConstEntity().getAddress()) {
							
									boolean thisAddressHasRequiredFileds = false; // CIty, PostCode  and Country Subentity
									boolean thisAddressHasStreet = false;
									
									for (Object o:address.getContent())
									{
										
										if (((JAXBElement)o).getValue() instanceof AddressFixType) {
	
											AddressFixType addressFix = (AddressFixType)((JAXBElement)o).getValue();
	
											// gr01013 CIty, PostCode  and Country Subentity should be filled fir AdressFix
											if (addressFix.getCity() != null && !addressFix.getCity().trim().isEmpty() &&
													addressFix.getPostCode() != null && !addressFix.getPostCode().trim().isEmpty() && 
													addressFix.getCountrySubentity() != null && !addressFix.getCountrySubentity().trim().isEmpty()) {
	
												thisAddressHasRequiredFileds = true;
											} else {
	
												XMLError error = new XMLError();
												error.setErrorCode("gr01013");
												error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
												logger.debug("Found gr01013 error in " + reportElement.getDocSpec().getDocRefId());

												errorList.add(error);
											}
	
											if ((addressFix.getStreet() != null && !addressFix.getStreet().trim().isEmpty() ) || 
													(addressFix.getPOB() != null && !addressFix.getPOB().trim().isEmpty())) {
												thisAddressHasStreet = true;
											}
										} else if (((JAXBElement)o).getValue() instanceof String)
										{
	
											String AddressFree = (String)((JAXBElement)o).getValue();
											
											// gr01014 a free address needs a preceding complete AddressFix
											if (!thisAddressHasRequiredFileds) {
												XMLError error = new XMLError();
												error.setErrorCode("gr01014");
												error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
												logger.debug("Found gr01014 error in " + reportElement.getDocSpec().getDocRefId());

												errorList.add(error);
											}
	
											if (!AddressFree.isEmpty() ) {
												thisAddressHasStreet = true;
											}
										}
	
										
										
									}
	
									// gr01015  at least a street, POB or free address is required
									if (!thisAddressHasStreet) {
										XMLError error = new XMLError();
										error.setErrorCode("gr01015");
										error.setErrorSrc(reportElement.getDocSpec().getDocRefId());
										logger.debug("Found gr01015 error in " + reportElement.getDocSpec().getDocRefId());
	
										errorList.add(error);
									}
									
								}
							}
							//End Address
							
						}
					
					}
				};
				// Checked once per body after all its reports: more than one distinct currency
				// across all summaries gives a single gr00012, however many reports disagree.
				if (reportingCurrencySet != null && reportingCurrencySet.size() > 1) {

					XMLError error = new XMLError();
					error.setErrorCode("gr00012");
					logger.debug("Found gr00012 error ");
					errorList.add(error);
				}
								
				if (body.getAdditionalInfo() != null) {
				
					// AdditionalInfo items repeat the CbcReports classification: OECD_0 and
					// OECD_10 give gr00008, and the rest feed the same per-body new and corrected
					// flags used by the 80010 check.
					for (CorrectableAdditionalInfoType addtionalInfo:body.getAdditionalInfo())
					{

						//docTypeIndic for all containers cannot be OECD0 or OECD10
						
						if ((addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0)) || 
								(addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) 
								
								) {

							XMLError error = new XMLError();
							error.setErrorCode("gr00008");
							error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found gr00008 incorrect reportingEntity doc type" +
									" for initial error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(error);

						} else
						{
							if ((addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1)) || 
									(addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)) 
									) 
							{
								containsNewData = true;
							} else {
								containsCorrectedDeletedData = true;
							}

						}
						
						if (validateProperties != null) {
							
							logger.debug("validateProperties.isTestData() " +  validateProperties.isTestData() + " addtionalInfo.getDocSpec().getDocTypeIndic().value() " +
									addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4));

								if ( ( validateProperties.isTestData() && 
										Integer.parseInt(addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4)) < 10)) 
								{
									XMLError error = new XMLError();
									error.setErrorCode("50011");
									error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
									logger.debug("Found 50011 error in " + addtionalInfo.getDocSpec().getDocRefId());
									errorList.add(error);
								}

								if ( (!validateProperties.isTestData() && 
										Integer.parseInt(addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4)) >= 10)) 
								{
									XMLError error = new XMLError();
									error.setErrorCode("50010");
									error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
									logger.debug("Found 50010 error in " + addtionalInfo.getDocSpec().getDocRefId());
									errorList.add(error);
								}
						}
						
						// gr00021 A initial (CBC401)  report cannot contain any Corrections or Deletions
						
						if ( (isCorrection != null && !isCorrection) && 
								(!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
										&&
										!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
										&&
										!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
										&&
										!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)
										
										)
									) {
							
							XMLError error = new XMLError();
							error.setErrorCode("gr00021");
							error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
							logger.debug("Found gr00021 incorrect reportingEntity doc type for initial error in "  + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(error);
							
						}
						
						// docRefId of additional info must start with the AI prefix
						if (validateProperties != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()) {

							
							// Only the AI prefix is required here. The ending is checked against
							// the residence codes in the next rule, which uses the same gr00010
							// code, so one id can get two gr00010 errors.
							if (!addtionalInfo.getDocSpec().getDocRefId().startsWith( reportingAIDocRefPrefix)) {

								
								XMLError error = new XMLError();
								error.setErrorCode("gr00010");
								error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
								logger.debug("Found gr00010 error in " + addtionalInfo.getDocSpec().getDocRefId());
								errorList.add(error);

							}

							
						}

						// docRefId of additional info must end with its single residence country code
						
						if ((addtionalInfo.getResCountryCode() != null && addtionalInfo.getResCountryCode().size() != 0) && 
								( (addtionalInfo.getResCountryCode().size() > 1 ||
									!addtionalInfo.getDocSpec().getDocRefId().endsWith(addtionalInfo.getResCountryCode().get(0).value())
								  )) 
								 )
						{

							// An empty ResCountryCode list skips this check, while two or more
							// codes fail whatever the id is.
							XMLError error = new XMLError();
							error.setErrorCode("gr00010");
							error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
							logger.debug("Found gr00010 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(error);

						} 



						// docRefId must be unique throughout the message

						if (!docRefIdSet.add(addtionalInfo.getDocSpec().getDocRefId().trim())) {
							XMLError error = new XMLError();
							error.setErrorCode("80000");
							error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
							logger.debug("Found 80000 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(error);
						}
						
						// CorrMessageRefId contained in a record that is indicated as an Original Entry

						if (addtionalInfo.getDocSpec().getCorrMessageRefId() != null
								) {

							XMLError error = new XMLError();
							error.setErrorCode("80006");
							error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found 80006 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(error);

						}
						
						// Correction rules
						
						if ((addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
								|| 
								addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) 
								|| 
								addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
								||
								addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)
							
								)) {
							
							if (addtionalInfo.getDocSpec().getCorrDocRefId() != null
									&& !addtionalInfo.getDocSpec().getCorrDocRefId().isEmpty()) {
								XMLError error = new XMLError();
								error.setErrorCode("80004");
								error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
								logger.debug("Found 80004 error");
								errorList.add(error);
							}
							
						} else {
							
							// corrections and deletions need a CorrDocRefId
							if ((addtionalInfo.getDocSpec().getCorrDocRefId() == null
									|| addtionalInfo.getDocSpec().getCorrDocRefId().isEmpty())
									) {
								XMLError error = new XMLError();
								error.setErrorCode("80005");
								error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
								logger.debug("Found 80005 error");

								errorList.add(error);
								
							} else {
								
								if (( validateProperties  != null  && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()  )
										&& ( !addtionalInfo.getDocSpec().getCorrDocRefId().startsWith( reportingAIDocRefPrefix))) {
									// gr00019 can be raised twice for one item: once for a
									// CorrDocRefId without the AI prefix, and once below for one
									// that does not end with the single residence code, or when
									// the item has more than one code.
									XMLError error = new XMLError();
									error.setErrorCode("gr00019");
									error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
									logger.debug("Found gr00019 error in " + addtionalInfo.getDocSpec().getDocRefId());
									errorList.add(error);
									
								}
								
								if ((addtionalInfo.getResCountryCode() != null && addtionalInfo.getResCountryCode().size() != 0) && 
										( (addtionalInfo.getResCountryCode().size() > 1 ||
											!addtionalInfo.getDocSpec().getCorrDocRefId().endsWith(addtionalInfo.getResCountryCode().get(0).value())
										  )) 
										 )
								{

									XMLError error = new XMLError();									
									error.setErrorCode("gr00019");
									error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());	
									logger.debug("Found gr00019 error in " + addtionalInfo.getDocSpec().getDocRefId());
									errorList.add(error);

								} 
								
								
							}
							
						}
						// gr01009 residence countries of additional info must be among the reported countries
						 
						if (addtionalInfo.getResCountryCode() != null && addtionalInfo.getResCountryCode().size() > 0 &&
								reportingCountriesSet != null && reportingCountriesSet.size() > 0  && !reportingCountriesSet.containsAll(addtionalInfo.getResCountryCode())) 
								{
									// Skipped when the item has no residence codes or the body has
									// no CbcReports; otherwise every code must be among the body's
									// report countries. Reports for DE and FR with an item listing
									// FR and IT give gr01009.
									XMLError error = new XMLError();
									error.setErrorCode("gr01009");
									error.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
									logger.debug("Found gr01009 error");

									errorList.add(error);
								}
						
						
					}
				}
					
					// In a CBC_402 message, a body whose CbcReports and AdditionalInfo mix new
					// types (OECD_1, OECD_11) with corrected or deleted ones gets one 80010. The
					// reporting entity does not feed these flags.
					if ((isCorrection != null && isCorrection) && containsNewData && containsCorrectedDeletedData  ) 
							{
							XMLError error = new XMLError();
							error.setErrorCode("80010");
							logger.debug("Found 80010 incorrect reportingEntity doc type for initial error in ");
							errorList.add(error);
							}
					
				} // for each body
				
			// The errors from the MessageSpec checks are returned together with those from every
			// body; an empty body list still returns the MessageSpec errors.
			return errorList;
		} else {
			return errorList;
		}
	}

	}
