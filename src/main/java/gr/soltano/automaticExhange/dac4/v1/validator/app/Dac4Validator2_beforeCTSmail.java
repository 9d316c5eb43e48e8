/*
 * Validates a CbC XML message in two stages and returns the problems as a list of XMLError codes.
 * Each public entry point compiles an XSD schema, attaches it to a JAXB unmarshaller for CBCOECD
 * and collects every schema event rather than stopping at the first. Only when no event was
 * collected and a report object exists is the report passed to validateBusinessRules, so one
 * result never holds both schema errors and business-rule errors. That method walks the message
 * spec, then each body's reporting entity, CBC reports and additional info. Optional
 * ValidateProperties supply the submitter AFM, submission year and test-data flag, and many rules
 * run only when they are present; every entry point caps its result at 1000 errors plus a marker
 * entry.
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

public class Dac4Validator2_beforeCTSmail {

    /**
     * One logger shared by all instances. Each rule that fires also logs its code at debug level,
     * so the debug log mirrors the returned list.
     */
    static Logger logger = Logger.getLogger(Dac4Validator2_beforeCTSmail.class);

    /**
     * Compared with the name() of the transmitting and receiving country codes, but only when a
     * submission year is supplied. A mismatch gives gr00003 or gr00004.
     */
    private static final String EL_PREFIX = "GR";

    /**
     * Runs the full File validation with no properties. Every business rule that needs an AFM,
     * submission year or test-data flag is therefore skipped, and the reporting year used in
     * DocRefId prefixes comes from the message's own reporting period.
     */
    public List<XMLError> validateXml(File f) throws ParserConfigurationException, IOException {

        return validateXml(f, null);
    }

    /**
     * Builds the schema and unmarshaller on each call, unmarshals the file with schema events
     * collected, and then either converts the events to errors or runs the business rules. Unlike
     * the stream variant, the business rules run inside the inner try, so any exception they throw
     * also becomes a single 50007 entry. IOException from opening the schema resources is not
     * caught by either handler and reaches the caller, as the signature declares.
     */
    public List<XMLError> validateXml(File f, ValidateProperties validateProperties) throws ParserConfigurationException, IOException {

        List<XMLError> errorList = new ArrayList<XMLError>();
        try {
            ClassLoader classLoader = this.getClass().getClassLoader();
            // The W3C XML Schema namespace URI selects a factory that compiles XSD documents.
            SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

            ClassPathResource cbcSchema = 
            		new ClassPathResource("schemaDAC4/CbcXML_v2.0.xsd");
            ClassPathResource sTFTypesSchema = 
            		new ClassPathResource("schemaDAC4/oecdcbctypes_v5.0.xsd");
            ClassPathResource iSOTypesSchema = 
            		new ClassPathResource("schemaDAC4/isocbctypes_v1.1.xsd");

            Source schemaFile = 
            		new StreamSource(cbcSchema.getInputStream());
            Source sTFTypesSchemaFile = 
            		new StreamSource(sTFTypesSchema.getInputStream());
            Source iSOTypesSchemaFile = 
            		new StreamSource(iSOTypesSchema.getInputStream());
            
            // The three sources are compiled together into one Schema, with the ISO and STF type
            // schemas listed before the main CBC schema. Each Source wraps an input stream that
            // compiling reads to its end, so the array cannot be compiled a second time.
            Source[] schemaFiles = { iSOTypesSchemaFile, sTFTypesSchemaFile, schemaFile };

            Schema schema = factory.newSchema(schemaFiles);
            // Both the JAXBContext and the Schema are created anew on every call, so nothing is
            // cached between validations and each call pays the full setup cost.
            JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            unmarshaller.setSchema(schema);

            // ValidationEventCollector records each event and lets unmarshalling continue. One
            // pass therefore gathers every schema violation in the document instead of aborting at
            // the first one.
            ValidationEventCollector validationCollector = new ValidationEventCollector();
            unmarshaller.setEventHandler(validationCollector);
            try {
                // Any exception in this inner block, from unmarshalling or from
                // validateBusinessRules, goes to the catch below and produces one 50007 entry.
                // Schema events collected before such an exception are then dropped, because the
                // loop that reports them is never reached.
                CBCOECD report = (CBCOECD) unmarshaller.unmarshal(f);

                // Schema events take precedence. When any exist, each one becomes an error
                // carrying the XSD error code and the business rules are not run, because the
                // object tree may be incomplete.
                if (validationCollector.hasEvents()) {
                    for (ValidationEvent event : validationCollector.getEvents()) {
                        logger.debug(ValidationEvent2Message.createMessage(event));
                        errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
                    }

                } else {
                    logger.debug("no errors in  " + f.getName());
                    // Checked because unmarshal is not assumed to return a report. A null result
                    // with no events simply yields an empty list on this path.
                    if (report != null) {

                        errorList.addAll(validateBusinessRules(report, validateProperties));
                    }
                }

            } catch (Exception ex2) {
                // A failure inside unmarshalling or inside the business rules lands here. The
                // caller cannot tell these causes apart, because all of them give the same bare
                // 50007 code with no error source.
                logger.debug("SAXP error");
                ex2.printStackTrace();
                XMLError xMLError = new XMLError();
                xMLError.setErrorCode("50007");
                logger.debug("SAXP error: Found 50007 error");
                errorList.add(xMLError);
            }

        } catch (SAXException ex1) {
            // A SAXException at this level comes from newSchema, which means the XSD sources
            // failed to compile. It is reported with the same 50007 code as a bad document.
            logger.debug("SAXP error");
            ex1.printStackTrace();
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("50007");
            logger.debug("SAXP error: Found 50007 error");
            errorList.add(xMLError);

        } catch (JAXBException ex2) {

            // A JAXBException at this level comes from creating the context or the unmarshaller,
            // not from reading the document. It is also reported as 50007.
            ex2.printStackTrace();
            logger.debug("JAXB error ");
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("50007");
            logger.debug("SAXP error: Found 50007 error");
            errorList.add(xMLError);
        }

        logger.debug("return number of errors is " + errorList.size());
        // Caps the result. With 1500 errors the list becomes a subList view of the first 1000
        // entries, and adding the marker through that view appends it to the backing list, giving
        // 1001 entries with moreErrorsExist last. A list of exactly 1000 errors is returned
        // unchanged, without the marker.
        if (errorList.size() > 1000) {
            errorList = errorList.subList(0, 1000);
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("moreErrorsExist");
            errorList.add(xMLError);
        }
        return errorList;

    }

    /**
     * Stream counterpart of validateXml(File, ValidateProperties) with three behavioural
     * differences. An unmarshalling failure leaves the report null and does not hide the collected
     * schema events. Schema-compile and context failures give code 00000 instead of 50007. The
     * business rules run outside any handler for runtime exceptions, so an exception thrown by
     * them reaches the caller.
     */
    public List<XMLError> validateXml(ByteArrayInputStream bais, ValidateProperties validateProperties) throws ParserConfigurationException, IOException {

        List<XMLError> errorList = new ArrayList<XMLError>();
        try {

            ClassLoader classLoader = this.getClass().getClassLoader();
            SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");

            ClassPathResource cbcSchema = 
            		new ClassPathResource("schemaDAC4/CbcXML_v2.0.xsd");
            ClassPathResource sTFTypesSchema = 
            		new ClassPathResource("schemaDAC4/oecdcbctypes_v5.0.xsd");
            ClassPathResource iSOTypesSchema = 
            		new ClassPathResource("schemaDAC4/isocbctypes_v1.1.xsd");

            Source schemaFile = 
            		new StreamSource(cbcSchema.getInputStream());
            Source sTFTypesSchemaFile = 
            		new StreamSource(sTFTypesSchema.getInputStream());
            Source iSOTypesSchemaFile = 
            		new StreamSource(iSOTypesSchema.getInputStream());            
            
            // Same three-schema composition and order as the File variant, so both entry points
            // validate against the identical schema set.
            Source[] schemaFiles = {iSOTypesSchemaFile, sTFTypesSchemaFile, schemaFile};


            Schema schema = factory.newSchema(schemaFiles);
            JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            unmarshaller.setSchema(schema);

            ValidationEventCollector validationCollector = new ValidationEventCollector();
            unmarshaller.setEventHandler(validationCollector);
            CBCOECD report;
            try {
                // An unmarshalling failure is swallowed here and the report is left null. Schema
                // events collected before the failure are still reported below, or 50007 when there
                // are none, and business rules are skipped.
                report = (CBCOECD) unmarshaller.unmarshal(bais);
            } catch (Exception ex) {
                report = null;
            }

            // With no schema events but a null report, meaning the unmarshalling failed without
            // raising any event, the else branch below records 50007 instead of returning an empty
            // list.
            if (validationCollector.hasEvents()) {
                for (ValidationEvent event : validationCollector.getEvents()) {
                    logger.debug(ValidationEvent2Message.createMessage(event));
                    errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
                }

            } else {
                logger.debug("no errors in  stream");

                if (report != null) {
                    // The properties are forwarded, so the AFM-, year- and test-flag-dependent
                    // rules apply on this path.
                    errorList.addAll(validateBusinessRules(report, validateProperties));
                } else {
                    XMLError xMLError = new XMLError();
                    xMLError.setErrorCode("50007");
                    logger.debug("SAXP error: Found 50007 error");
                    errorList.add(xMLError);
                }
            }

        } catch (SAXException ex) {
            // Schema compilation failure on the stream path gives 00000. This keeps it distinct
            // from 50007, which this method keeps for a document that could not be turned into a
            // report.
            logger.debug("SAXP error");
            ex.printStackTrace();
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("00000");
            logger.debug("SAXP error: Found 00000 error");
            errorList.add(xMLError);

        } catch (JAXBException ex) {

            // Context or unmarshaller creation failure is also reported as 00000, after the stack
            // trace is printed.
            ex.printStackTrace();
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("00000");
            logger.debug("JAXB error: Found 00000 error");
            errorList.add(xMLError);
        }

        logger.debug("return number of errors is " + errorList.size());
        // Same 1000-entry cap as the File variant: a longer list is cut to 1000 entries and
        // moreErrorsExist is appended as entry 1001.
        if (errorList.size() > 1000) {
            errorList = errorList.subList(0, 1000);
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("moreErrorsExist");
            errorList.add(xMLError);

        }
        return errorList;

    }
    
    /**
     * Logs the whole stream content, then validates it against the main CBC schema alone, loaded
     * by URL, and runs the business rules with no properties. The stream is read twice, once for
     * logging and once for unmarshalling, which depends on the reset below.
     */
    public List<XMLError> validateXmltest(ByteArrayInputStream bais) throws ParserConfigurationException, IOException {

        List<XMLError> errorList = new ArrayList<XMLError>();
        try {

        	 BufferedReader br = null;

             StringBuilder sb = new StringBuilder();
             try {

            	 // The stream is read to its end only to build the logged text. readLine drops
            	 // line terminators, so the logged text is the document's lines joined with no
            	 // separator.
            	 br = new BufferedReader( new InputStreamReader(bais));
                 String line;
                 while ((line = br.readLine()) != null)
                     sb.append(line);
                 // reset() rewinds the ByteArrayInputStream to its mark, which is the start unless
                 // the caller marked it elsewhere, so the unmarshaller below reads the same bytes
                 // again. Without it the unmarshaller would get an exhausted stream. If readLine
                 // throws, the reset is skipped and only the stack trace is printed.
                 bais.reset();
             } catch (IOException e) {
                 e.printStackTrace();
             }
             logger.debug("---------------------------Validator---------------------------");
             logger.debug(sb);            
	
            ClassLoader classLoader = this.getClass().getClassLoader();
            SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
           
            // The schema is given as a URL string, which becomes the source's system id. Any
            // imports or includes inside the XSD are then resolved relative to the resource's own
            // location, which is why a single source is enough here.
            Source schemaFile = new StreamSource(classLoader.getResource("schemaDAC4/CbcXML_v2.0.xsd").toExternalForm());
          
            Schema schema = factory.newSchema(schemaFile);
            JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
            Unmarshaller unmarshaller = jc.createUnmarshaller();
            unmarshaller.setSchema(schema);

            ValidationEventCollector validationCollector = new ValidationEventCollector();
            unmarshaller.setEventHandler(validationCollector);
            CBCOECD report;
            try {
                // Any unmarshalling exception is swallowed and the report left null. Events
                // already collected are still reported below, and 50007 is recorded when there are
                // none.
                report = (CBCOECD) unmarshaller.unmarshal(bais);
            } catch (Exception ex) {
                report = null;
            }
           
            if (validationCollector.hasEvents()) {
                for (ValidationEvent event : validationCollector.getEvents()) {
                    logger.debug(ValidationEvent2Message.createMessage(event));
                    errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
                }
            } else {
                logger.debug("no errors in  stream");
                if (report != null) {
                    // The business rules get no properties, so every property-gated rule is
                    // skipped. The reporting year and DocRefId prefixes then come from the message
                    // alone, with no AFM segment.
                    errorList.addAll(validateBusinessRules(report));
                } else {
                    XMLError xMLError = new XMLError();
                    xMLError.setErrorCode("50007");
                    logger.debug("SAXP error: Found 50007 error");
                    errorList.add(xMLError);
                }
            }

        } catch (SAXException ex) {
            logger.debug("SAXP error");
            ex.printStackTrace();
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("00000");
            logger.debug("SAXP error: Found 00000 error");
            errorList.add(xMLError);

        } catch (JAXBException ex) {
            // On this path a JAXB failure records 00000 without printing a stack trace. Only the
            // debug log line marks it.
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("00000");
            logger.debug("JAXB error: Found 00000 error");
            errorList.add(xMLError);
        }

        logger.debug("return number of errors is " + errorList.size());
        if (errorList.size() > 1000) {
            errorList = errorList.subList(0, 1000);
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("moreErrorsExist");
            errorList.add(xMLError);
        }

        return errorList;

    }
    
	/**
	 * File counterpart of the stream test method: the single CBC schema is loaded by URL, no
	 * properties are used, and an unmarshalling failure leaves a null report, which gives 50007
	 * when no schema events exist. Schema-compile and context failures here are only logged. In
	 * that case the returned list holds no entry for them.
	 */
	public List<XMLError> validateXmltest(File f) throws ParserConfigurationException, IOException {

		List<XMLError> errorList = new ArrayList<XMLError>();
		try {

			ClassLoader classLoader = this.getClass().getClassLoader();
			SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
			
			Source schemaFile = new StreamSource(classLoader.getResource("schemaDAC4/CbcXML_v2.0.xsd").toExternalForm());

			Schema schema = factory.newSchema(schemaFile);
			JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			unmarshaller.setSchema(schema);

			ValidationEventCollector validationCollector = new ValidationEventCollector();
			unmarshaller.setEventHandler(validationCollector);
			CBCOECD report;
			try {
				report = (CBCOECD) unmarshaller.unmarshal(f);
			} catch (Exception ex) {
				report = null;
			}

			if (validationCollector.hasEvents()) {
				for (ValidationEvent event : validationCollector.getEvents()) {
					logger.debug(ValidationEvent2Message.createMessage(event));
					errorList.add(ValidationEvent2Message.createXMLError(event, SchemaConstants.XSDErrorCode));
				}

			} else {
				logger.debug("no errors in  " + f.getName());

				if (report != null) {
					errorList.addAll(validateBusinessRules(report));
				} else {
					XMLError xMLError = new XMLError();
					xMLError.setErrorCode("50007");
					logger.debug("SAXP error: Found 50007 error");
					errorList.add(xMLError);
				}
			}

		} catch (SAXException ex) {
			// Only a log line is written. Nothing is added to errorList, so the method then
			// returns whatever the list already holds.
			logger.debug("SAXP error");

		} catch (JAXBException ex) {
			logger.debug("JAXB error ");
		}

		logger.debug("return number of errors is " + errorList.size());
		// Same cap as the other entry points: more than 1000 entries become the first 1000 plus a
		// moreErrorsExist marker.
		if (errorList.size() > 1000) {
			errorList = errorList.subList(0, 1000);
			XMLError xMLError = new XMLError();
			xMLError.setErrorCode("moreErrorsExist");
			errorList.add(xMLError);
		}

		return errorList;

	}

    /**
     * Delegates with null properties. Both test entry points use it, so for them the
     * property-gated rules are skipped and the reporting year is read from the message.
     */
    private List<XMLError> validateBusinessRules(CBCOECD report) {
        return validateBusinessRules(report, null);
    }

    /**
     * Applies the message-level rules first, then walks each CbcBody in turn, appending errors in
     * check order without ever stopping early. docRefIdSet spans the whole message, so a DocRefId
     * repeated anywhere across bodies, reporting entities, reports or additional info gives 80000
     * on each repeat. MessageSpec, TransmittingCountry, ReportingPeriod and MessageRefId are
     * dereferenced without null checks, so the document must carry them.
     */
    private List<XMLError> validateBusinessRules(CBCOECD report, ValidateProperties validateProperties) {

        List<XMLError> errorList = new ArrayList<XMLError>();

        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);

        String transmittingCountry = report.getMessageSpec().getTransmittingCountry().name();
        // A non-null submission year overrides the message's reporting period in the DocRefId and
        // MessageRefId prefixes. Example: with a submission year of 2018 and a reporting period in
        // 2017, the prefixes use 2018. Without properties, 2017 is taken from the message.
        String reportingYear = (validateProperties != null && validateProperties.getSubmissionYear() != null) ? "" + validateProperties.getSubmissionYear() : "" + report.getMessageSpec().getReportingPeriod().getYear();
        // Unlike reportingYear, this always comes from the message. The submission-year check
        // below uses it as the reference.
        int referenceYear = report.getMessageSpec().getReportingPeriod().getYear();

        Set<String> docRefIdSet = new HashSet<String>();

        String receivingCountry = "";
        // Accepts exactly one receiving country: the list must be non-empty and hold at most one
        // entry. Otherwise gr00004 is recorded, receivingCountry stays empty, and the MessageRefId
        // prefix below is built without a receiving-country segment.
        if (!report.getMessageSpec().getReceivingCountry().isEmpty()
        && report.getMessageSpec().getReceivingCountry().size() <= 1) {
        	receivingCountry = ((CountryCodeType) report.getMessageSpec().getReceivingCountry().toArray()[0]).name();
        } else {
        	XMLError xMLError = new XMLError();
          xMLError.setErrorCode("gr00004");
          logger.debug("Found gr00004 error");
          errorList.add(xMLError);

        }

        // The AFM is trimmed before use. When it is absent, the prefix segment that would hold it
        // is left out.
        String submitterAfm = (validateProperties != null && validateProperties.getAfm() != null
                && !validateProperties.getAfm().isEmpty()) ? 
        		validateProperties.getAfm().trim() : "";

        // Expected DocRefId prefixes per element kind. Example: transmitting country GR, year 2017
        // and AFM 123 give GR2017-123RE, GR2017-123CBC and GR2017-123AI. The RE and AI prefixes
        // are checked only as prefixes; CBC DocRefIds must also end with the report's residence
        // country code.
        String reportingEntityDocRefPrefix = transmittingCountry + reportingYear + "-" + submitterAfm + "RE";
        String reportingCbcDocRefPrefix = transmittingCountry + reportingYear + "-" + submitterAfm + "CBC";
        String reportingAIDocRefPrefix = transmittingCountry+ reportingYear + "-" + submitterAfm + "AI";

        Boolean isCorrection = null;

        // gr01001 fires when an AFM is supplied and the message's SendingEntityIN is missing or
        // differs from it. The comparison trims only the AFM and ignores case, so surrounding
        // spaces in SendingEntityIN still count as a difference.
        if (validateProperties != null && validateProperties.getAfm() != null
                && (report.getMessageSpec().getSendingEntityIN() == null
             || !validateProperties.getAfm().trim().equalsIgnoreCase(report.getMessageSpec().getSendingEntityIN()))) {

        	XMLError xMLError = new XMLError();
        	xMLError.setErrorCode("gr01001");
        	logger.debug("Found gr01001 error");
        	errorList.add(xMLError);

        }

        // The submission year must equal the reference year or the year before it. Example: with
        // reference year 2017, a submission year of 2017 or 2016 passes, while 2018 is unequal to
        // both 2017 and 2016 and gives gr00002. A non-numeric submission year makes parseInt
        // throw.
        if (validateProperties != null && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()
                && (Integer.parseInt(validateProperties.getSubmissionYear())!=referenceYear) && (Integer.parseInt(validateProperties.getSubmissionYear())!=referenceYear-1)){
        			        	
        	XMLError xMLError = new XMLError();
            xMLError.setErrorCode("gr00002");
            logger.debug("Found gr00002 error");
            errorList.add(xMLError);        	
        			
        }      
        		
        // A blank MessageRefId gives 70000. Otherwise it must begin with transmitting country,
        // year, a dash, receiving country and AFM. Example: GR, 2017, receiving GR and AFM 123
        // require the prefix GR2017-GR123, or 50008 is recorded.
        if (!report.getMessageSpec().getMessageRefId().trim().isEmpty()) 
        {
	        if (!report.getMessageSpec().getMessageRefId().startsWith(
	        		transmittingCountry + reportingYear + "-" 
	        		+ receivingCountry + submitterAfm)) {
	            logger.debug("transmittingCountry+reportingYear+receivingCountry " + transmittingCountry + reportingYear + receivingCountry + ": getMessageRefId" +  report.getMessageSpec().getMessageRefId());
	            XMLError xMLError = new XMLError();
	            xMLError.setErrorCode("50008");
	            logger.debug("Found 50008 error: prefix should be " + transmittingCountry + reportingYear +  "-" + receivingCountry + submitterAfm);
	            errorList.add(xMLError);
	        }
        } else {
        	XMLError xMLError = new XMLError();
            xMLError.setErrorCode("70000");
            logger.debug("Found 70000 error: messageRefId cannot be empty");
            errorList.add(xMLError);
        }

        // The 100-character limit is applied only when properties are supplied. The length is
        // measured on the untrimmed MessageRefId.
        if (validateProperties != null && report.getMessageSpec().getMessageRefId().length() > 100) {

        	XMLError xMLError = new XMLError();
        	xMLError.setErrorCode("gr00007");
        	logger.debug("Found gr00007 error: getMessageRefId length should not exceed 100");
        	errorList.add(xMLError);
        }        

        // A missing MessageTypeIndic is flagged only when properties are supplied. In every case
        // it also leaves isCorrection null, which disables all the type-dependent rules further
        // down.
        if (validateProperties != null && report.getMessageSpec().getMessageTypeIndic() == null) {
        	
        	XMLError xMLError = new XMLError();
        	xMLError.setErrorCode("gr00001");
        	logger.debug("Found gr00001 error: getMessageRefId length should not exceed 100");
        	errorList.add(xMLError);
        	
        }

        // Both country checks run only when a submission year is given. A receiving-country list
        // that failed the single-entry check above leaves receivingCountry empty, so in that case
        // gr00004 is recorded a second time here.
        if (validateProperties != null && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()){
	          if (!transmittingCountry.equals(EL_PREFIX)) {
	
	        	  	XMLError xMLError = new XMLError();
	        	  	xMLError.setErrorCode("gr00003");
	        	  	logger.debug("Found gr00003 error");
	        	  	errorList.add(xMLError);
	
	          }
	          if (!receivingCountry.equals(EL_PREFIX)) {
	
	        	  	XMLError xMLError = new XMLError();
	        	  	xMLError.setErrorCode("gr00004");
	        	  	logger.debug("Found gr00004 error");
	        	  	errorList.add(xMLError);
	
	          }
        }

        // Any non-empty CorrMessageRefId in the message spec gives 80007, whatever the message
        // type.
        if (report.getMessageSpec().getCorrMessageRefId() != null && !report.getMessageSpec().getCorrMessageRefId().isEmpty()) {
            XMLError xMLError = new XMLError();
            xMLError.setErrorCode("80007");
            logger.debug("Found 80007 error");
            errorList.add(xMLError);

        }

        // isCorrection is tri-state: false for CBC_401, true for CBC_402, and null for any other
        // or a missing type. Every rule below that depends on the message type first checks for
        // null, so a null value skips them all.
        if (report.getMessageSpec().getMessageTypeIndic() != null &&
           report.getMessageSpec().getMessageTypeIndic().compareTo(CbcMessageTypeIndicEnumType.CBC_401) == 0) {
             isCorrection = false;
        }

        if (report.getMessageSpec().getMessageTypeIndic() != null &&
           report.getMessageSpec().getMessageTypeIndic().compareTo(CbcMessageTypeIndicEnumType.CBC_402) == 0) {
             isCorrection = true;
        }

        logger.debug("isCorrection " + (isCorrection!=null?isCorrection:"null"));
        
        // Only exactly one body is accepted when properties are supplied. The size()!=1 test
        // already covers the empty case. The body loop below still processes every body present.
        if (validateProperties != null && ((report.getCbcBody().isEmpty()) || (report.getCbcBody().size()!=1))){
        	XMLError xMLError = new XMLError();
        	xMLError.setErrorCode("gr00011");
        	logger.debug("Found gr00011 error");
        	errorList.add(xMLError);
        }

        if (report.getCbcBody() != null) {
            // Per-body state: the currency set, the residence-country set and the new or corrected
            // data flags are created inside this loop. Their rules therefore apply to each body on
            // its own, while docRefIdSet is shared by all bodies.
            for (CbcBodyType body : report.getCbcBody()) {

                CorrectableReportingEntityType reportingEntity = body.getReportingEntity();

                if (reportingEntity != null) {

                	// With a submission year, the reporting entity's DocRefId must begin with the
                	// RE prefix built above. For example, GR2017-123RE-1 passes and
                	// GR2017-123CBC-1 gives gr00006.
                	if ((validateProperties != null && validateProperties.getSubmissionYear() != null
                		&& !validateProperties.getSubmissionYear().isEmpty()) 
                		&& (!reportingEntity.getDocSpec().getDocRefId().startsWith(reportingEntityDocRefPrefix))) {

	                    XMLError xMLError = new XMLError();
	                    xMLError.setErrorCode("gr00006");
	                    xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
	                    logger.debug("Found gr00006 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
	                    errorList.add(xMLError);
                	}

                	// Set.add returns false when the trimmed id is already present, which marks
                	// the second and later occurrences. Because ids are trimmed first, ids
                	// differing only by surrounding spaces count as duplicates.
                	if (!docRefIdSet.add(reportingEntity.getDocSpec().getDocRefId().trim())) {

	                    XMLError xMLError = new XMLError();
	                    xMLError.setErrorCode("80000");
	                    xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
	                    logger.debug("Found 80000 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
	                    errorList.add(xMLError);
                	}
                	
                	// Any non-null CorrMessageRefId in the reporting entity's DocSpec gives 80006.
                	// Unlike the message-level check, an empty value also counts here.
                	if (reportingEntity.getDocSpec().getCorrMessageRefId() != null) {
	
                		XMLError xMLError = new XMLError();
	                    xMLError.setErrorCode("80006");
	                    xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
	                    logger.debug("Found 80006 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
	                    errorList.add(xMLError);
                	}
				
                	// Every DocTypeIndic rule for the reporting entity sits inside this block, so
                	// they run only with properties. The trailing else-if is attached to this
                	// block, which means the CBC_703 role check runs only when no properties were
                	// supplied.
                	if (validateProperties != null) {
			
                		logger.debug("validateProperties.isTestData() " + validateProperties.isTestData() + " reportingEntity.getDocSpec().getDocTypeIndic().value() " + reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4));		
					
                		// The DocTypeIndic value with its first four characters removed is parsed
                		// as an integer. These checks treat suffixes of 10 and above as test
                		// kinds: a test submission must use them and a live one must not. Example:
                		// suffix 11 with isTestData false gives 50010, and suffix 1 with
                		// isTestData true gives 50011.
                		if (validateProperties.isTestData() && Integer.parseInt(reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4))<10){
					
                			XMLError xMLError = new XMLError();
                			xMLError.setErrorCode("50011");
                			xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
                			logger.debug("Found 50011 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
                			errorList.add(xMLError);
                		}
					
                		if (!validateProperties.isTestData() && Integer.parseInt(reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4))>=10){
					
                			XMLError xMLError = new XMLError();
                			xMLError.setErrorCode("50010");
                			xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
                			logger.debug("Found 50010 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
                			errorList.add(xMLError);
                		}

                        // In a CBC_401 message, a reporting entity typed OECD_0 or OECD_10 gives
                        // gr00020.
                        if ((reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0)
                          || reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10))
                         && (isCorrection!=null && !isCorrection)) {

            				XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("gr00020");
                            xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
                            logger.debug("Found gr00020 incorrect reportingEntity doc type for initial error in " + body.getReportingEntity().getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                        }
                        
                        logger.debug("reportingEntity.getDocSpec().getDocTypeIndic()" + reportingEntity.getDocSpec().getDocTypeIndic().value() + "!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10 " + !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10));
                        logger.debug("reportingEntity.getDocSpec().getDocTypeIndic()" + reportingEntity.getDocSpec().getDocTypeIndic().value() + "!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11 " + !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11));

                        // In a CBC_401 message, any type outside OECD_0, OECD_1, OECD_10 and
                        // OECD_11 gives 80010. OECD_0 and OECD_10 are excluded here because
                        // gr00020 above already covers them, so a type such as OECD_2 is caught
                        // only by this rule.
                        if ((isCorrection!=null && !isCorrection)
                          && (!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
                		  && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)) 
                		 && (!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) 
                		  && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)))  {
                			
                			XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("80010");
                            xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
                            logger.debug("Found 80010 incorrect reportingEntity doc type for initial error in " + body.getReportingEntity().getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                        }

                        // In a CBC_402 message, a reporting entity typed OECD_1 or OECD_11 gives
                        // gr00022.
                        if ((isCorrection!=null && isCorrection)
                          && ((reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1))
                           || (reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)))){
                                                	
                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("gr00022");
                            xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
                            logger.debug("Found gr00022 incorrect reportingFI doc type for correction error in" + body.getReportingEntity().getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                          }

                        // In a CBC_402 message, a reporting entity typed OECD_3 or OECD_13 gives
                        // gr00026.
                        if ((isCorrection!=null && isCorrection)
                         && ((reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_3))
                          || (reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_13)))){

                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("gr00026");
                            xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
                            logger.debug("Found gr00026 incorrect reportingFI doc type for correction error in" + body.getReportingEntity().getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                		}

                        // Types other than OECD_0, OECD_1, OECD_10 and OECD_11 must carry a
                        // non-empty CorrDocRefId, or 80005 is recorded. With a submission year,
                        // that CorrDocRefId must also start with the RE prefix, or gr00017 is
                        // recorded.
                        if (!(reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) 
                        		|| reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11))
                         && (!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0))
                          && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)){

                            if (reportingEntity.getDocSpec().getCorrDocRefId() != null && !reportingEntity.getDocSpec().getCorrDocRefId().isEmpty()){

                            	if (validateProperties != null && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()){        	

    	                            if (!reportingEntity.getDocSpec().getCorrDocRefId().startsWith(reportingEntityDocRefPrefix)){
    	                                XMLError xMLError = new XMLError();
    	                                xMLError.setErrorCode("gr00017");
    	                                xMLError.setErrorSrc(body.getReportingEntity().getDocSpec().getDocRefId());
    	                                logger.debug("Found gr00017 error in " + body.getReportingEntity().getDocSpec().getDocRefId());
    	                                errorList.add(xMLError);
    	                              }
                            	}
                            } else {
                                XMLError xMLError = new XMLError();
                                xMLError.setErrorCode("80005");
                                xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                                logger.debug("Found 80005 error");
                                errorList.add(xMLError);
                              }
                        } else 
                        	if (reportingEntity.getDocSpec().getCorrDocRefId() != null && !reportingEntity.getDocSpec().getCorrDocRefId().isEmpty()){

                        	    // For the four excluded types, a non-empty CorrDocRefId is not
                        	    // allowed and gives 80004.
                        	    XMLError xMLError = new XMLError();
                                xMLError.setErrorCode("80004");
                                xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                                logger.debug("Found 80004 error");
                                errorList.add(xMLError);
                          }
                	} else if (reportingEntity.getReportingRole().equals(CbcReportingRoleEnumType.CBC_703)){

                        // Reached only when validateProperties is null, because this else-if pairs
                        // with the properties check above. The CBC_703 reporting role is therefore
                        // flagged only on the no-properties paths.
                        XMLError xMLError = new XMLError();
                        xMLError.setErrorCode("gr01002");
                        xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                        logger.debug("Found gr01002 error");
                        errorList.add(xMLError);
                    }

		            // A missing TIN or one whose value is blank after trimming gives gr01005. The
		            // two rules below handle a TIN that is present.
		            if (((reportingEntity.getEntity().getTIN() == null) || (reportingEntity.getEntity().getTIN().getValue().trim().isEmpty()))){

		                XMLError xMLError = new XMLError();
		                xMLError.setErrorCode("gr01005");
		                xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
		                logger.debug("Found gr01005 error in " + reportingEntity.getDocSpec().getDocRefId());
		                errorList.add(xMLError);
		            }

                    // gr01006 and gr01007 are complementary. A TIN other than the exact,
                    // case-sensitive NOTIN must have issuedBy set, and NOTIN must not have it. A
                    // missing TIN triggers neither.
                    if ((reportingEntity.getEntity().getTIN() != null) 
                    	&& !((reportingEntity.getEntity().getTIN().getValue().equals("NOTIN"))) 
                    	&& ((reportingEntity.getEntity().getTIN().getIssuedBy() == null))){

                        XMLError xMLError = new XMLError();
                        xMLError.setErrorCode("gr01006");
                        xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                        logger.debug("Found gr01006 error in " + reportingEntity.getDocSpec().getDocRefId());
                        errorList.add(xMLError);
                    }

                    if ((reportingEntity.getEntity().getTIN() != null) 
                    	&& ((reportingEntity.getEntity().getTIN().getValue().equals("NOTIN"))) 
                    	&& !((reportingEntity.getEntity().getTIN().getIssuedBy() == null))){

                        XMLError xMLError = new XMLError();
                        xMLError.setErrorCode("gr01007");
                        xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                        logger.debug("Found gr01007 error in " + reportingEntity.getDocSpec().getDocRefId());
                        errorList.add(xMLError);
                    }

                    // Each address is checked separately, and each keeps its own two flags. A
                    // required-fields flag is set by a complete AddressFix, and a street flag by a
                    // street, POB or non-empty free text.
                    for (AddressType address : reportingEntity.getEntity().getAddress()){

                        boolean thisAddressHasRequiredFileds = false;
                        boolean thisAddressHasStreet = false;
                        // The content is a mixed list whose items are cast to JAXBElement.
                        // Elements other than AddressFix or String values are ignored by the
                        // checks below.
                        Iterator it = address.getContent().iterator();
                        while (it.hasNext()){

                        	JAXBElement<Object> o= (JAXBElement<Object>) it.next();
                        	if (o.getValue() instanceof AddressFixType){
                        	
                                AddressFixType addressFix = (AddressFixType) o.getValue();
                                // City, PostCode and CountrySubentity must all be non-blank after
                                // trimming. A single blank one gives gr01013, and only a complete
                                // set marks the address as having its required fields.
                                if (!((addressFix.getCity() != null && !addressFix.getCity().trim().isEmpty()) 
                                	&& (addressFix.getPostCode() != null && !addressFix.getPostCode().trim().isEmpty()) 
                                	&& (addressFix.getCountrySubentity() != null && !addressFix.getCountrySubentity().trim().isEmpty()))) {
                                	
                                    XMLError xMLError = new XMLError();
                                    xMLError.setErrorCode("gr01013");
                                    xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                                    logger.debug("Found gr01013 error in " + reportingEntity.getDocSpec().getDocRefId());
                                    errorList.add(xMLError);
                                  }
                          		else 
                          			thisAddressHasRequiredFileds= true;

                        	// A non-blank Street or POB satisfies the street requirement, checked
                        	// independently of the gr01013 outcome.
                        	if ((addressFix.getStreet() != null && !addressFix.getStreet().trim().isEmpty()) 
                        		|| (addressFix.getPOB() != null && !addressFix.getPOB().trim().isEmpty())){

                          		thisAddressHasStreet = true;
                          		}

                        	} else if (o.getValue() instanceof String) {
                        		// Free text is judged by what came before it in content order. If
                        		// no complete AddressFix preceded it, gr01014 is recorded, so an
                        		// address holding only free text gets gr01014 but no gr01015.
                        		// Non-empty free text also satisfies the street requirement.
                        		String AddressFree = (String) o.getValue();
                        		if (!thisAddressHasRequiredFileds){
                                    XMLError xMLError = new XMLError();
                                    xMLError.setErrorCode("gr01014");
                                    xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                                    logger.debug("Found gr01014 error in " + reportingEntity.getDocSpec().getDocRefId());
                                    errorList.add(xMLError);
                                }
                           if (!AddressFree.isEmpty()) thisAddressHasStreet = true;
                       		}
                        }
                        // gr01015 is recorded once per address that had no non-blank Street, POB
                        // or non-empty free text after all its content was read.
                        if (!thisAddressHasStreet){
                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("gr01015");
                            xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                            logger.debug("Found gr01015 error in " + reportingEntity.getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                          }
                    }
                    
                    // A reporting entity with a null or empty name list gives gr01011 once.
                    // Otherwise each name that is blank after trimming gives its own gr01011.
                    if (reportingEntity.getEntity().getName() != null && reportingEntity.getEntity().getName().size()!=0){
	                    for (NameOrganisationType name : reportingEntity.getEntity().getName()) {
	                  
	                        if (name.getValue().trim().length()<1){
	                            XMLError xMLError = new XMLError();
	                            xMLError.setErrorCode("gr01011");
	                            xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
	                            logger.debug("Found gr01011 error in " + reportingEntity.getDocSpec().getDocRefId());
	                            errorList.add(xMLError);
	                        } 
	                    }
                    } else {
                    	 XMLError xMLError = new XMLError();
                         xMLError.setErrorCode("gr01011");
                         xMLError.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                         logger.debug("Found gr01011 error in " + reportingEntity.getDocSpec().getDocRefId());
                         errorList.add(xMLError); 
                    }
                }
                
                // In a CBC_401 body, a missing reporting entity and a missing or empty CbcReports
                // list are checked separately, so a body lacking both gets gr01003 twice.
                if (body.getReportingEntity() == null && isCorrection!= null && !isCorrection) {
                    XMLError xMLError = new XMLError();
                    xMLError.setErrorCode("gr01003");
                    logger.debug("Found gr01003 error");
                    errorList.add(xMLError);
                }

                if ((body.getCbcReports() == null || body.getCbcReports().isEmpty()) && isCorrection!= null && !isCorrection) {
                    XMLError xMLError = new XMLError();
                    xMLError.setErrorCode("gr01003");
                    logger.debug("Found gr01003 error");
                    errorList.add(xMLError);
                }

                // Evaluated only for CBC_402. It requires all three parts to be missing or empty,
                // so a single reporting entity alone is enough to pass.
                if (isCorrection != null && isCorrection && (body.getReportingEntity() == null)
					&& (body.getCbcReports() == null || body.getCbcReports().isEmpty())
					&& (body.getAdditionalInfo() == null || body.getAdditionalInfo().isEmpty())) {
						XMLError xMLError = new XMLError();
						xMLError.setErrorCode("gr01017"); // A correction must always involve either a new, corrected or deleted data item. An empty report is not a valid report.
						logger.debug("Found gr01017 error");
						errorList.add(xMLError);
				}


                // Set by the report and additional-info loops below and read by the final 80010
                // check. OECD_1 and OECD_11 set the new-data flag, any type other than these and
                // OECD_0 or OECD_10 sets the other flag, and OECD_0 or OECD_10 sets neither.
                boolean containsNewData = false;
                boolean containsCorrectedDeletedData = false;
                CurrCodeType reportingCurrency = null;

                // reportingCountriesSet is filled by the CBC report loop and later read by the
                // additional-info loop for gr01009. reportingCurrencySet gathers every summary
                // currency of this body for gr00012.
                Set<CountryCodeType> reportingCountriesSet = new HashSet<CountryCodeType>();
                Set<CurrCodeType> reportingCurrencySet = new HashSet<CurrCodeType>();


                if (body.getCbcReports() != null) {

                    for (CorrectableCbcReportType reportElement : body.getCbcReports()) {

                        CountryCodeType receivingAccountReportCountry = null;

                        // OECD_0 and OECD_10 are not accepted on CBC reports and give gr00008.
                        if ((reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0))
                         || (reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10))) {

                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("gr00008");
                            xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                            logger.debug("Found gr00008 incorrect reportingEntity doc type for initial error in " + reportElement.getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                        }
                        else if ((reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1))
                         || (reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11))) 
                        		containsNewData = true;
                        else 
                        	containsCorrectedDeletedData = true;

                        if (validateProperties != null) {
			
                        	logger.debug("validateProperties.isTestData() " + validateProperties.isTestData() + " addtionalInfo.getDocSpec().getDocTypeIndic().value() " + reportElement.getDocSpec().getDocTypeIndic().value().substring(4));		
					
                        	// Same test-data rule as for the reporting entity: the numeric suffix
                        	// after the first four characters of the DocTypeIndic value must be at
                        	// least 10 for test data and below 10 otherwise.
                        	if (validateProperties.isTestData() && Integer.parseInt(reportElement.getDocSpec().getDocTypeIndic().value().substring(4))<10){
					
                        		XMLError xMLError = new XMLError();
                        		xMLError.setErrorCode("50011");
                        		xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                        		logger.debug("Found 50011 error in " + reportElement.getDocSpec().getDocRefId());
                        		errorList.add(xMLError);
                        	}
					
                        	if (!validateProperties.isTestData() && Integer.parseInt(reportElement.getDocSpec().getDocTypeIndic().value().substring(4))>=10){
					
                        		XMLError xMLError = new XMLError();
                        		xMLError.setErrorCode("50010");
                        		xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                        		logger.debug("Found 50010 error in " + reportElement.getDocSpec().getDocRefId());
                        		errorList.add(xMLError);
                        	}
                        }

                        // In a CBC_401 message, every report must be OECD_1 or OECD_11. An OECD_0
                        // or OECD_10 report therefore gets both gr00008 above and gr00021 here.
                        if ((isCorrection!= null && !isCorrection)
                          && (!(reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1))
                         && !(reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)))) {

                             XMLError xMLError = new XMLError();
                             xMLError.setErrorCode("gr00021");
                             xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                             logger.debug("Found gr00021 A initial (CBC401) report cannot contain any Corrections or Deletions " + reportElement.getDocSpec().getDocRefId());
                             errorList.add(xMLError);
                        }

                        if (validateProperties != null && validateProperties.getSubmissionYear() != null
                        		&& !validateProperties.getSubmissionYear().isEmpty()){    	

                        	// With a submission year, a report's DocRefId must start with the CBC
                        	// prefix and end with the value() of its own residence country code.
                        	// For example, prefix GR2017-123CBC followed by an id ending in that
                        	// code passes; a correct prefix with another country's code at the end
                        	// gives gr00005.
                        	if (!reportElement.getDocSpec().getDocRefId().startsWith(reportingCbcDocRefPrefix)
                         || !reportElement.getDocSpec().getDocRefId().endsWith(reportElement.getResCountryCode().value())){

                        		XMLError xMLError = new XMLError();
                        		xMLError.setErrorCode("gr00005");
                        		xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                        		logger.debug("Found gr00005 error in " + reportElement.getDocSpec().getDocRefId());
                        		errorList.add(xMLError);
                        	}
                        }

                        // Same message-wide duplicate check as for the reporting entity. A report
                        // reusing the reporting entity's DocRefId, or another report's, gives
                        // 80000.
                        if (!docRefIdSet.add(reportElement.getDocSpec().getDocRefId().trim())) {

                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("80000");
                            xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                            logger.debug("Found 80000 error in " + reportElement.getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                        }
                        	
                        if (reportElement.getDocSpec().getCorrMessageRefId() != null) {

                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("80006");
                            xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                            logger.debug("Found 80006 error in " + reportElement.getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                        }
                        // Mirrors the reporting-entity rule with a narrower exclusion: only OECD_1
                        // and OECD_11 are excluded here. Every other type needs a non-empty
                        // CorrDocRefId, or 80005 is recorded. With a submission year, that
                        // CorrDocRefId must also match the CBC prefix and end with the report's
                        // residence country code, or gr00018 is recorded.
                        if (!(reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1)) 
                         && !(reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11))){

                            if (reportElement.getDocSpec().getCorrDocRefId() != null && !reportElement.getDocSpec().getCorrDocRefId().isEmpty()){
			
                            	if (validateProperties != null && validateProperties.getSubmissionYear() != null && !validateProperties.getSubmissionYear().isEmpty()){ 	
			
                            		if (!reportElement.getDocSpec().getCorrDocRefId().startsWith(reportingCbcDocRefPrefix) 
                            		 || !reportElement.getDocSpec().getCorrDocRefId().endsWith(reportElement.getResCountryCode().value())){
                            
                            			XMLError xMLError = new XMLError();
                            			xMLError.setErrorCode("gr00018");
                            			xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                            			logger.debug("Found gr00018 error in " + reportElement.getDocSpec().getDocRefId());
                            			errorList.add(xMLError);
                            		}
                            	}
                            } else {
                                    XMLError xMLError = new XMLError();
                                    xMLError.setErrorCode("80005");
                                    xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                                    logger.debug("Found 80005 error");
                                    errorList.add(xMLError);
                                }
                        }
                        else 
                        	if (reportElement.getDocSpec().getCorrDocRefId() != null && !reportElement.getDocSpec().getCorrDocRefId().isEmpty()){

                                // New-data types OECD_1 and OECD_11 must not carry a CorrDocRefId,
                                // and a non-empty one gives 80004.
                                XMLError xMLError = new XMLError();
                                xMLError.setErrorCode("80004");
                                xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                                logger.debug("Found 80004 error");
                                errorList.add(xMLError);
                            }
                        CorrectableCbcReportType.Summary summary = reportElement.getSummary();

                        // All nine summary amounts contribute their currency code to the body-wide
                        // set. A single report mixing two currencies is therefore enough to
                        // trigger gr00012 after the loop.
                        reportingCurrencySet.add(summary.getAssets().getCurrCode());
                        reportingCurrencySet.add(summary.getCapital().getCurrCode());
                        reportingCurrencySet.add(summary.getEarnings().getCurrCode());
                        reportingCurrencySet.add(summary.getProfitOrLoss().getCurrCode());
                        reportingCurrencySet.add(summary.getRevenues().getRelated().getCurrCode());
                        reportingCurrencySet.add(summary.getRevenues().getTotal().getCurrCode());
                        reportingCurrencySet.add(summary.getRevenues().getUnrelated().getCurrCode());
                        reportingCurrencySet.add(summary.getTaxAccrued().getCurrCode());
                        reportingCurrencySet.add(summary.getTaxPaid().getCurrCode());

                        // Total revenue must equal related plus unrelated revenue, compared with
                        // compareTo. Example: related 60 and unrelated 40 with total 100 pass,
                        // while total 101 gives gr01012.
                        if (summary.getRevenues().getTotal().getValue().compareTo(summary.getRevenues().getRelated().getValue().add(summary.getRevenues().getUnrelated().getValue())) != 0) {

                              XMLError xMLError = new XMLError();
                              xMLError.setErrorCode("gr01012");
                              xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                              logger.debug("Found gr01012 error");
                              errorList.add(xMLError);
                        }

                        // Each residence country may appear on only one report per body. The
                        // second report with the same code gives gr01008, and the set filled here
                        // is reused for the additional-info check.
                        if (!reportingCountriesSet.add(reportElement.getResCountryCode())) {

                            XMLError xMLError = new XMLError();
                            xMLError.setErrorCode("gr01008");
                            xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());

                            logger.debug("Found gr01008 error in " + reportElement.getDocSpec().getDocRefId());
                            errorList.add(xMLError);
                        }

                        for (ConstituentEntityType constEntity : reportElement.getConstEntities()){

	                      // Same TIN rules as for the reporting entity: gr01005, gr01006 and
	                      // gr01007. They are reported against the enclosing report's DocRefId,
	                      // because constituent entities carry none of their own.
	                      if (((constEntity.getConstEntity().getTIN() == null) || (constEntity.getConstEntity().getTIN().getValue().trim().isEmpty()))){
	
	                          XMLError xMLError = new XMLError();
	                          xMLError.setErrorCode("gr01005");
	                          xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	                          logger.debug("Found gr01005 error in " + reportElement.getDocSpec().getDocRefId());
	                          errorList.add(xMLError);
	                      }

	                      if ((constEntity.getConstEntity().getTIN() != null)
	                    		    && !((constEntity.getConstEntity().getTIN().getValue().equals("NOTIN")))
	                    		    && ((constEntity.getConstEntity().getTIN().getIssuedBy() == null))) {
	
	                          XMLError xMLError = new XMLError();
	                          xMLError.setErrorCode("gr01006");
	                          xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	                          logger.debug("Found gr01006 error in " + reportElement.getDocSpec().getDocRefId());
	                          errorList.add(xMLError);
	                      }

	                      if ((constEntity.getConstEntity().getTIN() != null) 
	                    		  && ((constEntity.getConstEntity().getTIN().getValue().equals("NOTIN"))) 
	                    		  && !((constEntity.getConstEntity().getTIN().getIssuedBy() == null))){
	
	                          XMLError xMLError = new XMLError();
	                          xMLError.setErrorCode("gr01007");
	                          xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	                          logger.debug("Found gr01007 error in " + reportElement.getDocSpec().getDocRefId());
	                          errorList.add(xMLError);
	                      }

	                  	// A constituent entity must list exactly one residence country, and it
	                  	// must equal its report's residence country, or gr01010 is recorded. When
	                  	// that country is X_5, an incorporation country is required, or gr01016 is
	                  	// recorded.
	                  	if ((constEntity.getConstEntity().getResCountryCode().size()==1) 
	                  	    && (constEntity.getConstEntity().getResCountryCode().get(0).equals(reportElement.getResCountryCode()))) {

	
		                        		 if((constEntity.getConstEntity().getResCountryCode().get(0).equals(CountryCodeType.X_5))
		                  	   	         && (constEntity.getIncorpCountryCode() == null)) {
		
		                              XMLError xMLError = new XMLError();
		                              xMLError.setErrorCode("gr01016");
		                              xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
		                              logger.debug("Found gr01016 error in " + reportElement.getDocSpec().getDocRefId());
		                              errorList.add(xMLError);
		                       }
		                    	} else {
		                      XMLError xMLError = new XMLError();
		                      xMLError.setErrorCode("gr01010");
		                      xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
		                      logger.debug("Found gr01010 error in " + reportElement.getDocSpec().getDocRefId());
		                      errorList.add(xMLError);
	                    		}

	                        // lastIndexOf returns -1 when the value is absent, so this is a
	                        // membership test for CBC_513 in the business activities.
	                        boolean includesOtherActivities = (constEntity.getBizActivities().lastIndexOf(CbcBizActivityTypeEnumType.CBC_513)>=0);
	
	
	                        // When CBC_513 is among the activities, OtherEntityInfo must be
	                        // present and non-empty, or gr01004 is recorded.
	                        if (includesOtherActivities && (constEntity.getOtherEntityInfo() == null || constEntity.getOtherEntityInfo().isEmpty())){
	
	                              XMLError xMLError = new XMLError();
			                      xMLError.setErrorCode("gr01004");
			                      xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
			                      logger.debug("Found gr01004 error in " + reportElement.getDocSpec().getDocRefId());
			                      errorList.add(xMLError);
                         }
                         
		                    	// Unlike the reporting entity, a null name list is skipped
		                    	// silently and an empty one produces no error. Only names that are
		                    	// blank after trimming give gr01011.
		                    	if (constEntity.getConstEntity().getName() != null){

			                    for (NameOrganisationType name : constEntity.getConstEntity().getName()) {
			                  	if (name.getValue().trim().length()<1){
		                          XMLError xMLError = new XMLError();
		                          xMLError.setErrorCode("gr01011");
		                          xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
		                          logger.debug("Found gr01011 error in " + reportElement.getDocSpec().getDocRefId());
		                          errorList.add(xMLError);
		                      	} 
		                    }
                    	}

                        if (constEntity.getConstEntity().getAddress() != null){
		                    // Same per-address rules as for the reporting entity: gr01013 for an
		                    // incomplete AddressFix, gr01014 for free text with no complete
		                    // AddressFix before it, and gr01015 when no street, POB or free text
		                    // was found.
		                    for (AddressType address : constEntity.getConstEntity().getAddress()){
		                      boolean thisAddressHasRequiredFileds = false;
                              boolean thisAddressHasStreet = false;
                        	 Iterator it = address.getContent().iterator();
                        	 while (it.hasNext()){
                        	 	JAXBElement<Object> o= (JAXBElement<Object>) it.next();								
                        	 	if (o.getValue() instanceof AddressFixType){
                        	 		AddressFixType addressFix = (AddressFixType) o.getValue();
						        	 if(!(((addressFix.getCity()!=null) && (!addressFix.getCity().trim().isEmpty()))
						        	 	&&((addressFix.getPostCode()!=null) && (!addressFix.getPostCode().trim().isEmpty()))
						        	 	&& ((addressFix.getCountrySubentity()!=null) && (!addressFix.getCountrySubentity().trim().isEmpty())))) {
						
				                              XMLError xMLError = new XMLError();
				                              xMLError.setErrorCode("gr01013");
				                              xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
				                              logger.debug("Found gr01013 error in " + reportElement.getDocSpec().getDocRefId());
				                              errorList.add(xMLError);
									} 
						        	else thisAddressHasRequiredFileds= true;
							
						        	if (((addressFix.getStreet()!=null) && (!addressFix.getStreet().trim().isEmpty()))
							        	|| ((addressFix.getPOB()!=null) && (!addressFix.getPOB().trim().isEmpty()))){
		                          		thisAddressHasStreet = true;
		                          	}
                        		} else if (o.getValue() instanceof String) {
                        			String AddressFree = (String) o.getValue();
                        			if (!thisAddressHasRequiredFileds){
                        				XMLError xMLError = new XMLError();
                                        xMLError.setErrorCode("gr01014");
                                        xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                                        logger.debug("Found gr01014 error in " + reportElement.getDocSpec().getDocRefId());
                                        errorList.add(xMLError);
                        			}
                        			if (!AddressFree.isEmpty()) thisAddressHasStreet = true;
                        		}    
                        	 }
                        	 if (!thisAddressHasStreet){
			                            XMLError xMLError = new XMLError();
			                            xMLError.setErrorCode("gr01015");
			                            xMLError.setErrorSrc(reportElement.getDocSpec().getDocRefId());
			                            logger.debug("Found gr01015 error in " + reportElement.getDocSpec().getDocRefId());
			                            errorList.add(xMLError);
			                          }
		                      }
                          }
                      }
                 }
                }
                 
                 // Evaluated after all reports of the body. More than one distinct currency across
                 // every summary amount of every report in the body gives a single gr00012, and a
                 // body with no reports leaves the set empty.
                 if (reportingCurrencySet != null && reportingCurrencySet.size() > 1) {

                      XMLError xMLError = new XMLError();
                      xMLError.setErrorCode("gr00012");
                      logger.debug("Found gr00012 error ");
                      errorList.add(xMLError);

                 }

				 // This loop runs after the CBC report loop, so reportingCountriesSet already
				 // holds every report residence country of the body when gr01009 is checked.
				 if (body.getAdditionalInfo() != null) {

					for (CorrectableAdditionalInfoType addtionalInfo : body.getAdditionalInfo()) {

						// Same type classification as for CBC reports: OECD_0 and OECD_10 give
						// gr00008, OECD_1 and OECD_11 mark new data, and any other type marks
						// corrected or deleted data.
						if ((addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0)) || (addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10))) {
							XMLError xMLError = new XMLError();
							xMLError.setErrorCode("gr00008");
							xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found gr00008 incorrect reportingEntity doc type for initial error in "
									+ addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(xMLError);
						} else if ((addtionalInfo.getDocSpec().getDocTypeIndic()
								.equals(OECDDocTypeIndicEnumType.OECD_1))
								|| (addtionalInfo.getDocSpec().getDocTypeIndic()
										.equals(OECDDocTypeIndicEnumType.OECD_11)))
							containsNewData = true;
						else
							containsCorrectedDeletedData = true;

						if (validateProperties != null) {

							logger.debug("validateProperties.isTestData() " + validateProperties.isTestData()
									+ " addtionalInfo.getDocSpec().getDocTypeIndic().value() "
									+ addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4));

							if (validateProperties.isTestData() && Integer
									.parseInt(addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4)) < 10) {

								XMLError xMLError = new XMLError();
								xMLError.setErrorCode("50011");
								xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
								logger.debug("Found 50011 error in " + addtionalInfo.getDocSpec().getDocRefId());
								errorList.add(xMLError);
							}

							if (!validateProperties.isTestData() && Integer
									.parseInt(addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4)) >= 10) {

								XMLError xMLError = new XMLError();
								xMLError.setErrorCode("50010");
								xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
								logger.debug("Found 50010 error in " + addtionalInfo.getDocSpec().getDocRefId());
								errorList.add(xMLError);
							}
						}

						// In a CBC_401 message, additional info must be OECD_1 or OECD_11,
						// otherwise gr00021 is recorded.
						if ((isCorrection!= null && !isCorrection)
								&& (!(addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1))
                         		&& !(addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)))) {

         				XMLError xMLError = new XMLError();
                        xMLError.setErrorCode("gr00021");
                        xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
                        logger.debug("Found gr00021 incorrect reportingEntity doc type for initial error in " + addtionalInfo.getDocSpec().getDocRefId());
                        errorList.add(xMLError);
                     }

						// Two independent gr00010 rules. With a submission year, the DocRefId must
						// start with the AI prefix. Separately, when residence codes are present
						// there must be exactly one and the DocRefId must end with its value(). A
						// DocRefId failing both gets gr00010 twice.
						if (validateProperties != null && validateProperties.getSubmissionYear() != null
								&& !validateProperties.getSubmissionYear().isEmpty()
								&& !addtionalInfo.getDocSpec().getDocRefId().startsWith(reportingAIDocRefPrefix)) {
							
							XMLError xMLError = new XMLError();
							xMLError.setErrorCode("gr00010");
							xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found gr00010 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(xMLError);
						}

						if (addtionalInfo.getResCountryCode() != null
								&& addtionalInfo.getResCountryCode().size() != 0
								&& (addtionalInfo.getResCountryCode().size() > 1
										|| !addtionalInfo.getDocSpec().getDocRefId()
												.endsWith(addtionalInfo.getResCountryCode().get(0).value()))) {

							XMLError xMLError = new XMLError();
							xMLError.setErrorCode("gr00010");
							xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found gr00010 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(xMLError);
						}

						// Additional info shares docRefIdSet with the reporting entity and
						// reports, so reuse of any earlier DocRefId in the message gives 80000.
						if (!docRefIdSet.add(addtionalInfo.getDocSpec().getDocRefId().trim())) {

							XMLError xMLError = new XMLError();
							xMLError.setErrorCode("80000");
							xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found 80000 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(xMLError);
						}

						if (addtionalInfo.getDocSpec().getCorrMessageRefId() != null) {

							XMLError xMLError = new XMLError();
							xMLError.setErrorCode("80006");
							xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found 80006 error in " + addtionalInfo.getDocSpec().getDocRefId());
							errorList.add(xMLError);
						}

						// Types other than OECD_1 and OECD_11 need a non-empty CorrDocRefId, or
						// 80005 is recorded. That CorrDocRefId is checked by the same two prefix
						// and suffix rules as the DocRefId, each giving gr00019, so one bad
						// CorrDocRefId can produce two entries.
						if (!(addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1))
								&& !(addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11))) {

							if (addtionalInfo.getDocSpec().getCorrDocRefId() != null
									&& !addtionalInfo.getDocSpec().getCorrDocRefId().isEmpty()) {

								if (validateProperties != null && validateProperties.getSubmissionYear() != null
										&& !validateProperties.getSubmissionYear().isEmpty()) {

									if (!addtionalInfo.getDocSpec().getCorrDocRefId()
											.startsWith(reportingAIDocRefPrefix)) {

										XMLError xMLError = new XMLError();
										xMLError.setErrorCode("gr00019");
										xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
										logger.debug("Found gr00019 error in " + addtionalInfo.getDocSpec().getDocRefId());
										errorList.add(xMLError);
									}
								}
								if (addtionalInfo.getResCountryCode() != null
										&& addtionalInfo.getResCountryCode().size() != 0
										&& (addtionalInfo.getResCountryCode().size() > 1
												|| !addtionalInfo.getDocSpec().getCorrDocRefId()
														.endsWith(addtionalInfo.getResCountryCode()
																.get(0).value()))) {
									XMLError xMLError = new XMLError();
									xMLError.setErrorCode("gr00019");
									xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
									logger.debug("Found gr00019 error in " + addtionalInfo.getDocSpec().getDocRefId());
									errorList.add(xMLError);
								}
							} else {
								XMLError xMLError = new XMLError();
								xMLError.setErrorCode("80005");
								xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
								logger.debug("Found 80005 error");
								errorList.add(xMLError);
							}
						} else {

							// New-data additional info must not carry a CorrDocRefId, and a
							// non-empty one gives 80004.
							if (addtionalInfo.getDocSpec().getCorrDocRefId() != null
									&& !addtionalInfo.getDocSpec().getCorrDocRefId().isEmpty()) {

								XMLError xMLError = new XMLError();
								xMLError.setErrorCode("80004");
								xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
								logger.debug("Found 80004 error");
								errorList.add(xMLError);
							}
						}

						// Every residence country of the additional info must appear among this
						// body's report residence countries, or gr01009 is recorded. The rule is
						// skipped when either list is empty, so a body without CBC reports never
						// gets gr01009.
						if (addtionalInfo.getResCountryCode() != null 
								&& addtionalInfo.getResCountryCode().size() > 0
								&& reportingCountriesSet != null && reportingCountriesSet.size() > 0
								&& !reportingCountriesSet.containsAll(addtionalInfo.getResCountryCode())) {

							XMLError xMLError = new XMLError();
							xMLError.setErrorCode("gr01009");
							xMLError.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
							logger.debug("Found gr01009 error");
							errorList.add(xMLError);
						}
					}
				}

                // A CBC_402 body may hold new data or corrected and deleted data, but not both.
                // The flags come from CBC reports and additional info only; the reporting entity's
                // type does not count, and one 80010 is recorded per body.
                if ((isCorrection != null && isCorrection) && (containsNewData && containsCorrectedDeletedData)) {

                     XMLError xMLError = new XMLError();
                     xMLError.setErrorCode("80010");
                     logger.debug("Found 80010 incorrect reportingEntity doc type for initial error in ");
                     errorList.add(xMLError);

                 }
             }
        }
        // The list holds business-rule errors only, in check order. Duplicates are possible, and
        // the caller applies the 1000-entry cap.
        return errorList;
    }

}
