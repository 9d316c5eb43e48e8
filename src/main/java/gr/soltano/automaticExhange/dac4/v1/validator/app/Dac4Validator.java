/*
 * Checks a country-by-country report XML message in two stages and returns its findings as
 * XMLError entries that carry codes. First each validateXml or validateXmltest overload compiles a
 * Schema from classpath XSDs and unmarshals the input into a CBCOECD tree through secureSource,
 * with a ValidationEventCollector attached; if any event was collected, it returns only those
 * schema errors. Only when no event was raised and a tree came back does control pass to
 * validateBusinessRules. That method walks MessageSpec and then each CbcBody's reporting entity,
 * CbcReports and AdditionalInfo, sharing one DocRefId set across the whole message. An optional
 * ValidateProperties turns on the afm, submission-year and test-data checks, and every overload
 * trims its result to 1000 errors plus a marker.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import gr.soltano.automaticExchange.validator.common.SchemaConstants;
import gr.soltano.automaticExchange.validator.common.ValidationEvent2Message;
import gr.soltano.automaticExchange.validator.common.XMLError;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.MalformedInputException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.sax.SAXSource;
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
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Apart from the shared decoder, no state survives a call. Each validate method builds its own
 * SchemaFactory, Schema, JAXBContext and Unmarshaller, so the XSDs are read from the classpath and
 * compiled again on every call.
 */
public class Dac4Validator    {
		static Logger logger =  Logger.getLogger(Dac4Validator.class);
		
		
		
		/**
		 * TransmittingCountry and the single ReceivingCountry must both equal this code when a
		 * submission year is supplied. The comparison uses the name() of the CountryCodeType
		 * constant.
		 */
		private static final String EL_PREFIX = "GR";
		
		/**
		 * Only validateXml(File) reads through this decoder. REPORT makes malformed bytes throw
		 * MalformedInputException instead of being replaced with a substitute character. The File
		 * overload turns that exception into gr99000 when it is the direct cause of the failure.
		 * One instance belongs to each validator and is reused by every call of that overload.
		 */
		final CharsetDecoder decoder = StandardCharsets.UTF_8.newDecoder()
			    .onMalformedInput(CodingErrorAction.REPORT)
			    .onUnmappableCharacter(CodingErrorAction.REPORT);
		
		// parser source with external entities and external DTD loading switched off
		private static SAXSource secureSource(InputSource input) throws ParserConfigurationException, SAXException {
			// A new factory is made on each call. Namespace awareness is needed so that JAXB and
			// the schema can match the namespaced CBC elements to their bound classes and
			// declarations.
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			spf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			return new SAXSource(spf.newSAXParser().getXMLReader(), input);
		}
				
		/**
		 * Validates a file without submitter properties. Passing null skips every business check
		 * that reads ValidateProperties and enables the reporting-role check that runs only when
		 * properties are absent.
		 */
		public    List<XMLError> validateXml ( File inputXml) throws ParserConfigurationException, IOException { 
			return validateXml (inputXml, null);
			
			
		}
		
		/**
		 * Reads the file as strict UTF-8 and validates it against the three classpath schemas
		 * while unmarshalling. Business rules run only when the schema pass produced no event and
		 * a report object came back. Everything from opening the file to the business checks is
		 * caught as one Exception, so a runtime exception thrown inside validateBusinessRules also
		 * ends as a single 50007 entry, and no other entries come from that block.
		 */
		public  List<XMLError> validateXml (File inputXml, ValidateProperties vp) throws ParserConfigurationException, IOException {
			List<XMLError> err = new ArrayList<XMLError>();
			
			try { 
				  ClassLoader classLoader = this.getClass().getClassLoader();
				  SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    	            // Each call opens fresh classpath streams for the three XSDs, and the
    	            // resulting StreamSources carry no system id.
    	            ClassPathResource cbcSchema = new ClassPathResource("schemaDAC4/CbcXML_v2.0.xsd");
    	            ClassPathResource sTFTypesSchema = new ClassPathResource("schemaDAC4/oecdcbctypes_v5.0.xsd");
    		    	ClassPathResource iSOTypesSchema = new ClassPathResource("schemaDAC4/isocbctypes_v1.1.xsd");
    	            // getInputStream throws FileNotFoundException when a resource is missing. As
    	            // an IOException it is caught by neither handler below and propagates to the
    	            // caller.
    	            Source schemaFile = new StreamSource(cbcSchema.getInputStream());
    	            Source sTFTypesSchemaFile = new StreamSource(sTFTypesSchema.getInputStream());
    	            Source iSOTypesSchemaFile = new StreamSource(iSOTypesSchema.getInputStream());
    	            
    	            // The two type schemas come first and the CBC message schema last. newSchema
    	            // combines all three into one Schema object used for the whole document.
    	            Source [] schemaFiles=	{iSOTypesSchemaFile,sTFTypesSchemaFile,schemaFile};
    	            
    
    	            // A schema that cannot be read or compiled throws SAXException here, which
    	            // this overload reports as 50007.
    	            Schema schema = factory.newSchema(schemaFiles); 
                   // A failure to build the JAXBContext surfaces as JAXBException and also becomes
                   // 50007 in this overload.
                   JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
                   Unmarshaller  um = jc.createUnmarshaller();
                   
                   
                 
	                   // With a schema set, the unmarshaller validates while it builds the CBCOECD
	                   // tree and hands each problem to the event handler rather than stopping at
	                   // the first one.
	                   um.setSchema(schema);
	                   // The collector keeps every event it receives and lets unmarshalling
	                   // continue past warnings and errors, so one pass can report many schema
	                   // problems. A fatal error stops the pass.
	                   ValidationEventCollector vec = new ValidationEventCollector();
                       um.setEventHandler(vec); 
                       
                   
                    // try-with-resources closes the file stream on every path, including when
                    // unmarshal or the business rules throw.
                    try (InputStream inputStream= new FileInputStream(inputXml)) {
						// Because the parser receives characters rather than bytes, the content is
						// always decoded as UTF-8, and any encoding named in the XML declaration
						// has no effect.
						Reader in = new InputStreamReader(inputStream, this.decoder);
	                       // unmarshal can still return a tree when events were collected. The
	                       // outcome below depends on the collected events, not on the returned
	                       // object.
	                       CBCOECD report = (CBCOECD)um.unmarshal(secureSource(new InputSource(in)));
	                       // Any collected event, including a warning, suppresses the business
	                       // rules. The result is then only the schema errors, each converted with
	                       // the XSD error code.
	                       if (vec.hasEvents()){
    	                    	
    	                    	for (ValidationEvent ve : vec.getEvents()) {
    	                    		 logger.debug(ValidationEvent2Message.createMessage(ve));
    	                    		 err.add (ValidationEvent2Message.createXMLError(ve, SchemaConstants.XSDErrorCode));
    	                    		 }
    	                       } else {
    	                    	logger.debug("no errors in  " + inputXml.getName());
    	                    	// When the report is null and no event was raised, this overload
    	                    	// adds nothing, so the returned list can be empty.
    	                    	if ( report!= null )
    	                    		err.addAll(validateBusinessRules (report, vp));
    	                       }  
                       
                            
                            
                       
                        }catch(Exception e){
                        	// Only the immediate cause is inspected. A MalformedInputException
                        	// there gives gr99000, while a more deeply nested one, or any other
                        	// exception, including a NullPointerException from the business rules,
                        	// gives 50007.
                        	if(e!=null && e.getCause()!=null && e.getCause() instanceof MalformedInputException){
                        			XMLError xe=new XMLError();
                        			xe.setErrorCode("gr99000");
                        			logger.debug("SAXP error: Found gr99000 error");
                        			err.add(xe);
                        	}else{
                        		logger.debug("SAXP error");
                        			e.printStackTrace();
                        			XMLError xe=new XMLError();
                        			xe.setErrorCode("50007");
                        			logger.debug("SAXP error: Found 50007 error");
                        			err.add(xe);
                        	}
	                      
                       }
                  
                
			} catch (SAXException sax) {
				logger.debug("SAXP error");
				sax.printStackTrace();
				XMLError xe=new XMLError();
            	xe.setErrorCode("50007");
            	logger.debug("SAXP error: Found 50007 error");
            	err.add(xe);
			} catch ( JAXBException e) {
			e.printStackTrace();  
			logger.debug("JAXB error " );
			XMLError xe=new XMLError();
        	xe.setErrorCode("50007");
        	logger.debug("SAXP error: Found 50007 error");
        	err.add(xe);
			}  
		
			// Keeps at most 1000 errors. For example, a list of 1500 becomes a subList view of its
			// first 1000, and adding the marker through the view places it after the 1000th
			// element, so 1001 entries are returned.
			logger.debug("return number of errors is " + err.size());
			if(err.size()>1000) {
				err=err.subList(0, 1000);
				XMLError xe=new XMLError();
				xe.setErrorCode("moreErrorsExist");
				err.add(xe);
			}
			return err;
			
		}
		
		/**
		 * Runs the same two-stage check on an in-memory stream. Here the parser reads the bytes
		 * itself, so the encoding comes from the XML declaration or from detection, and gr99000
		 * never appears. Schema or context failures give 00000 instead of 50007. Exceptions thrown
		 * by validateBusinessRules are not caught in this overload.
		 */
		public List<XMLError> validateXml (ByteArrayInputStream bais, ValidateProperties vp) throws ParserConfigurationException, IOException {
			List<XMLError> err = new ArrayList<XMLError>();
			
			try { 
												
	                 ClassLoader classLoader = this.getClass().getClassLoader(); 
	                 SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
	                 ClassPathResource cbcSchema = new ClassPathResource("schemaDAC4/CbcXML_v2.0.xsd");
	                 ClassPathResource sTFTypesSchema = new ClassPathResource("schemaDAC4/oecdcbctypes_v5.0.xsd");
	     	    	 ClassPathResource iSOTypesSchema = new ClassPathResource("schemaDAC4/isocbctypes_v1.1.xsd");
	                 Source schemaFile = new StreamSource(cbcSchema.getInputStream());
	                 Source sTFTypesSchemaFile = new StreamSource(sTFTypesSchema.getInputStream());
	                 Source iSOTypesSchemaFile = new StreamSource(iSOTypesSchema.getInputStream());
	                 
	                 Source [] schemaFiles=	{iSOTypesSchemaFile,sTFTypesSchemaFile,schemaFile};
	                 
	     
	                 // A schema that fails to compile throws SAXException here, which the outer
	                 // handler reports as 00000.
	                 Schema schema = factory.newSchema(schemaFiles); 
                   JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
                   Unmarshaller  um = jc.createUnmarshaller();
                   
                   
                    
                   um.setSchema(schema);
                   ValidationEventCollector vec = new ValidationEventCollector();
                   um.setEventHandler(vec); 
                   CBCOECD report; 
                // Unmarshal failures end here: report stays null and only the events collected so
                // far are returned. An exception that raised no event gives 50007.
                try {
                	 report = (CBCOECD)um.unmarshal(secureSource(new InputSource(bais)));
				} catch (Exception e) {
						 report = null;
				}
            	                   
                // Any collected event suppresses the business rules, even if unmarshal returned a
                // complete tree.
                if (vec.hasEvents()){
                    	
	                    	for (ValidationEvent ve : vec.getEvents()) {
	                    		 logger.debug(ValidationEvent2Message.createMessage(ve));
	                    		 err.add (ValidationEvent2Message.createXMLError(ve, SchemaConstants.XSDErrorCode));
                    		 }
	                   } else{
	                    	logger.debug("no errors in  stream");
	                    	if ( report!= null )
	                    		err.addAll(validateBusinessRules (report, vp));
	                    	else {
	                    		XMLError xe=new XMLError();
	                    		xe.setErrorCode("50007");
	                    		logger.debug("SAXP error: Found 50007 error");
	                    		err.add(xe);
	                    	}
	                   }  
            } catch (SAXException sax) {
				logger.debug("SAXP error");
				sax.printStackTrace();
				XMLError xe=new XMLError();
        		xe.setErrorCode("00000");
        		logger.debug("SAXP error: Found 00000 error");
        		err.add(xe);
			} catch ( JAXBException e) {
			e.printStackTrace();  
			XMLError xe=new XMLError();
    		xe.setErrorCode("00000");
    		logger.debug("JAXB error: Found 00000 error");
    		err.add(xe);
			}  

			logger.debug("return number of errors is " + err.size());
			// Same cap as the File overload: at most 1000 errors, and when more exist the view
			// ends with a single moreErrorsExist entry.
			if(err.size()>1000) {
				err=err.subList(0, 1000);
				XMLError xe=new XMLError();
				xe.setErrorCode("moreErrorsExist");
				err.add(xe);
			}
			return err;
			
		}
		
		
		/**
		 * Logs the whole input at debug level, then validates it against the main CBC schema
		 * alone, loaded by URL. Business rules run through the one-argument overload, so every
		 * check that needs ValidateProperties is skipped.
		 */
		public  List<XMLError> validateXmltest (ByteArrayInputStream inputXml) throws ParserConfigurationException, IOException { 
			List<XMLError> err = new ArrayList<XMLError>();
			
			try { 
				
				BufferedReader br = null;
				StringBuilder sb = new StringBuilder();

				try {

					// InputStreamReader without a charset uses the platform default, and readLine
					// drops the line breaks. The logged text is therefore the document joined into
					// one line and may not match the bytes parsed later.
					br = new BufferedReader(new InputStreamReader(inputXml));
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}

				} catch (IOException e) {
					// A read failure is only printed. The partly built text is still logged, and
					// the later reset and parse go ahead.
					e.printStackTrace();
				}
				
				// Logging reads the stream to its end. The reset that follows returns a
				// ByteArrayInputStream to its mark, which is the start of the buffer unless mark()
				// was called on it.
				logger.debug("---------------------------Validator---------------------------");
				logger.debug(sb);
				// rewind the stream so it can be unmarshalled after logging
				inputXml.reset();
				
	             ClassLoader classLoader = this.getClass().getClassLoader();
	            
	             SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
				// If the resource is absent, getResource returns null and toExternalForm throws
				// NullPointerException, which is not caught here. With the URL as system id,
				// relative imports inside the schema resolve against that location, so only the
				// main schema is passed.
				Source schemaFile = new StreamSource(classLoader.getResource("schemaDAC4/CbcXML_v2.0.xsd").toExternalForm());
				
	         
	                
				 
				
                  Schema schema = factory.newSchema(schemaFile); 
                  JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
                  Unmarshaller  um = jc.createUnmarshaller();
                   
                   
                    
                  // As in the other overloads, the schema makes unmarshal validate, and the
                  // collector gathers every reported problem.
                  um.setSchema(schema);
                  ValidationEventCollector vec = new ValidationEventCollector();
                  um.setEventHandler(vec); 
                  CBCOECD report;

                try {
                	 // If parsing throws, report is left null. The collected events then decide
                	 // the result, and a null report with no events gives 50007 below.
                	 report = (CBCOECD)um.unmarshal(secureSource(new InputSource(inputXml)));
				} catch (Exception e) {
						 report = null;
				}
                
                  
                             
                            if (vec.hasEvents()){
                    	
                    	for (ValidationEvent ve : vec.getEvents()) {
                    		 logger.debug(ValidationEvent2Message.createMessage(ve));
                    		 err.add (ValidationEvent2Message.createXMLError(ve, SchemaConstants.XSDErrorCode));
                    		 }
                       } else{
                    	logger.debug("no errors in  stream");
                    	// The one-argument validateBusinessRules passes null properties, so the
                    	// afm, submission-year and test-data rules never run on this path.
                    	if ( report!= null )
                    		err.addAll(validateBusinessRules (report));
                    	else {
                    		XMLError xe=new XMLError();
                    		xe.setErrorCode("50007");
                    		logger.debug("SAXP error: Found 50007 error");
                    		err.add(xe);
                    	}
                       }  
               
            	
			} catch (SAXException sax) {
				logger.debug("SAXP error");
				sax.printStackTrace();
				XMLError xe=new XMLError();
        		xe.setErrorCode("00000");
        		logger.debug("SAXP error: Found 00000 error");
        		err.add(xe);
			}catch ( JAXBException e) {
				XMLError xe=new XMLError();
        		xe.setErrorCode("00000");
        		logger.debug("JAXB error: Found 00000 error");
        		err.add(xe);
			}  

			logger.debug("return number of errors is " + err.size());
			// Same 1000-error cap with a trailing moreErrorsExist entry.
			if(err.size()>1000) {
				err=err.subList(0, 1000);
				XMLError xe=new XMLError();
				xe.setErrorCode("moreErrorsExist");
				err.add(xe);
			}
			return err;
			
		}
		
		
/**
 * File version of the test path. The parser opens the file from its URI itself, so the encoding
 * comes from the document and the strict decoder is not involved. It validates against the main
 * schema alone and runs business rules without properties. SAXException and JAXBException are only
 * logged, so such a failure returns an empty list.
 */
public  List<XMLError> validateXmltest (File inputXml) throws ParserConfigurationException, IOException {
	List<XMLError> err = new ArrayList<XMLError>();
			
			try { 
				
				 ClassLoader classLoader = this.getClass().getClassLoader();
				  SchemaFactory factory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
				  // A missing schema resource makes getResource return null, and the
				  // NullPointerException from toExternalForm propagates to the caller.
				  Source schemaFile = new StreamSource(classLoader.getResource("schemaDAC4/CbcXML_v2.0.xsd").toExternalForm());
					
					  Schema schema = factory.newSchema(schemaFile); 
                   JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
                   Unmarshaller  um = jc.createUnmarshaller();
                   
                   
                    
                   um.setSchema(schema);
                   ValidationEventCollector vec = new ValidationEventCollector();
                       um.setEventHandler(vec); 
                      CBCOECD report;
                      try {
                        // The InputSource holds only a system id, which the SAX parser resolves
                        // and opens on its own.
                        report = (CBCOECD)um.unmarshal(secureSource(new InputSource(inputXml.toURI().toString())));
                      } catch (Exception e) {
                    	  report = null;
					}
                       
                      
                       
                            // Events take priority over the returned tree, as in every overload;
                            // business rules run only when none were collected.
                            if (vec.hasEvents()){
                            	
                            	for (ValidationEvent ve : vec.getEvents()) {
                            		 logger.debug(ValidationEvent2Message.createMessage(ve));
                            		 err.add (ValidationEvent2Message.createXMLError(ve, SchemaConstants.XSDErrorCode));
                            		 }
                               } else{
                            	logger.debug("no errors in  " + inputXml.getName());
                            	if ( report!= null )
                            		err.addAll(validateBusinessRules (report));
                            	else {
                            		XMLError xe=new XMLError();
                            		xe.setErrorCode("50007");
                            		logger.debug("SAXP error: Found 50007 error");
                            		err.add(xe);
                            	}
                               }  
                       
                       
                
			} catch (SAXException sax) {
				// Only a log line is written, so a schema that fails to compile leaves the list
				// empty rather than adding 00000 or 50007.
				logger.debug("SAXP error");
			} catch ( JAXBException e) {
			logger.debug("JAXB error " );
			}  
			logger.debug("return number of errors is " + err.size());
			// Same 1000-error cap with a trailing moreErrorsExist entry.
			if(err.size()>1000) {
				err=err.subList(0, 1000);
				XMLError xe=new XMLError();
				xe.setErrorCode("moreErrorsExist");
				err.add(xe);
			}
			return err;
			
		}
		
		
		/**
		 * Public entry point for a report that has already been unmarshalled. With null
		 * properties, the afm, submission-year, test-data, MessageRefId length, MessageTypeIndic
		 * and body-count checks are skipped, while the reporting-role check gr01002 runs.
		 */
		public List<XMLError> validateBusinessRules(CBCOECD report) {
			
			return validateBusinessRules(report, null);
			
		}
		
		
		/**
		 * Collects business-rule errors in a fixed order: MessageSpec first, then for each CbcBody
		 * its reporting entity, CbcReports and AdditionalInfo. MessageSpec, ReportingPeriod,
		 * DocSpec, DocTypeIndic, Summary and similar elements are read without null checks, so
		 * this method expects a report that passed schema validation. The validateXml overloads
		 * call it only when no event was collected. Rule failures are returned as entries; only
		 * unexpected data, such as a non-numeric submission year, throws.
		 */
		private List<XMLError> validateBusinessRules(CBCOECD report, ValidateProperties vp) {
        		List<XMLError> cerrors = new ArrayList<XMLError>();
        		java.util.Date date = new java.util.Date();
        		java.util.Calendar currentC = java.util.Calendar.getInstance();
        		currentC.setTime(date);
        		
        		// Uses the enum constant name, such as GR. It forms the first part of the
        		// MessageRefId prefix and of every DocRefId prefix built below.
        		String transmittingCountry= report.getMessageSpec().getTransmittingCountry().name();
        		
        		String reportingYear=null;
        		
        		// A submission year from the properties wins; otherwise the year of the
        		// MessageSpec reporting period is used. For example, properties with 2023 give
        		// "2023", and no properties with a period ending in 2022 give "2022".
        		if (vp !=null && vp.getSubmissionYear() !=null)
        			reportingYear= ""+vp.getSubmissionYear();
        		else 
        			reportingYear=""+report.getMessageSpec().getReportingPeriod().getYear();
        			
        		
        
        		// The reporting period's year, kept as an int for the range check against the
        		// submission year.
        		int referenceYear = report.getMessageSpec().getReportingPeriod().getYear();
        		// Holds every trimmed DocRefId seen so far across all bodies and all record kinds.
        		// A reporting entity, a report and an additional-info item that share an id
        		// therefore collide.
        		Set<String> docRefIdSet = new HashSet<String>();
        		String receivingCountry="";

        		// receivingCountry is set only when exactly one ReceivingCountry is present. With
        		// none or several, it stays empty and gr00004 is added. The empty value then
        		// shortens the MessageRefId prefix checked below, and when a submission year is
        		// given it fails the EL_PREFIX comparison, adding a second gr00004.
        		if (!report.getMessageSpec().getReceivingCountry().isEmpty() && report.getMessageSpec().getReceivingCountry().size() <=1) {
        			receivingCountry=((CountryCodeType) report.getMessageSpec().getReceivingCountry().toArray()[0]).name();
        		}else {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("gr00004");
        			logger.debug("Found gr00004 error");
        			cerrors.add(xe);
        		}
        		
        		// Trimmed afm from the properties, or empty when none is supplied. It is appended
        		// to the MessageRefId prefix and all three DocRefId prefixes.
        		String submitterAfm = "";
        		if (vp !=null && vp.getAfm() !=null && !vp.getAfm().isEmpty())
        			submitterAfm = vp.getAfm().trim();
        		
        		// Prefixes for reporting-entity, report and additional-info DocRefIds. For
        		// example, country GR, year 2023 and afm 111 give GR2023-111RE, GR2023-111CBC and
        		// GR2023-111AI. They are checked only when a submission year is supplied.
        		String reportingEntityDocRefPrefix=transmittingCountry+reportingYear+"-"+submitterAfm+"RE";
        		String reportingCbcDocRefPrefix=transmittingCountry+reportingYear+"-"+submitterAfm+"CBC";
        		String reportingAIDocRefPrefix=transmittingCountry+reportingYear+"-"+submitterAfm+"AI";
        		
        		// Tri-state flag: false for a CBC401 message, true for CBC402, and null when
        		// MessageTypeIndic is absent or holds another value. Every check guarded by
        		// isCorrection != null is skipped in the null case.
        		Boolean isCorrection = null;
        		
        		// gr01001 is added when the properties carry an afm and SendingEntityIN is missing
        		// or differs from it, ignoring case. Only the afm side is trimmed, so surrounding
        		// spaces in SendingEntityIN still count as a mismatch.
        		if (vp !=null && vp.getAfm() != null && (report.getMessageSpec().getSendingEntityIN()==null || !vp.getAfm().trim().equalsIgnoreCase(report.getMessageSpec().getSendingEntityIN())) ) {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("gr01001");
        			logger.debug("Found gr01001 error");
        			cerrors.add(xe);
        		}
        		// The submission year must equal the reference year or the year before it. For a
        		// period in 2023, submission years 2023 and 2022 pass, while 2021 or 2024 give
        		// gr00002. A non-numeric value makes parseInt throw NumberFormatException out of
        		// this method.
        		if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty() && ( Integer.parseInt(vp.getSubmissionYear()) != referenceYear && Integer.parseInt(vp.getSubmissionYear()) !=(referenceYear-1)) ) {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("gr00002");
        			logger.debug("Found gr00002 error");
        			cerrors.add(xe);
        		}
        		
        		// A blank MessageRefId gives 70000 and skips the prefix check. Otherwise the id
        		// must start with country, year, a dash, receiving country and afm; for example
        		// GR, 2023, GR and afm 111 require GR2023-GR111, and anything else gives 50008.
        		if (report.getMessageSpec().getMessageRefId().trim().isEmpty()){
					XMLError xe=new XMLError();
	    			xe.setErrorCode("70000");
	    			logger.debug("Found 70000 error: messageRefId cannot be empty");
	    			cerrors.add(xe);
        		}
        		else if (!report.getMessageSpec().getMessageRefId().startsWith(transmittingCountry+reportingYear+"-"+receivingCountry+submitterAfm) ) {
        			logger.debug("transmittingCountry+reportingYear+receivingCountry " + transmittingCountry+reportingYear+receivingCountry + ": getMessageRefId" +report.getMessageSpec().getMessageRefId());
        			XMLError xe=new XMLError();
        			xe.setErrorCode("50008");
        			logger.debug("Found 50008 error: prefix should be "+transmittingCountry+reportingYear+"-"+receivingCountry+submitterAfm);
        			cerrors.add(xe);
        		}
        		// Applies only with properties and measures the untrimmed id, so 101 characters,
        		// trailing spaces included, give gr00007.
        		if (vp !=null && report.getMessageSpec().getMessageRefId().length() > 100 ) {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("gr00007");
        			logger.debug("Found gr00007 error: getMessageRefId length should not exceed 100");
        			cerrors.add(xe);
        		}
        		
        		// With properties, a missing MessageTypeIndic gives gr00001. In that case
        		// isCorrection also stays null, and the type-dependent checks below are skipped.
        		if (vp != null && report.getMessageSpec().getMessageTypeIndic() ==null) {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("gr00001");
        			logger.debug("Found gr00001 error: getMessageRefId length should not exceed 100");
        			cerrors.add(xe);
        		}
        	
        		// With a non-empty submission year, both country codes must equal EL_PREFIX. A
        		// different transmitting country gives gr00003, and a different or empty receiving
        		// country gives gr00004.
        		if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty()){
            	
        			if (!transmittingCountry.equals(EL_PREFIX)){
        		
        				XMLError xe=new XMLError();
        				xe.setErrorCode("gr00003");
        				logger.debug("Found gr00003 error");
        				cerrors.add(xe);        			
        		
        			}
        			if (!receivingCountry.equals(EL_PREFIX)){
        		
        				XMLError xe=new XMLError();
        				xe.setErrorCode("gr00004");
        				logger.debug("Found gr00004 error");
        				cerrors.add(xe);        			
        		
        			}
            	
            	
        		}
            		
        		// A message-level CorrMessageRefId that is present and non-empty gives 80007,
        		// whatever the message type.
        		if (report.getMessageSpec().getCorrMessageRefId() !=null && !report.getMessageSpec().getCorrMessageRefId().isEmpty()) {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("80007");
        			logger.debug("Found 80007 error");
        			cerrors.add(xe);
        		}
        		
        		// compareTo on an enum compares ordinals, so a result of 0 means the same
        		// constant, which makes this an equality test.
        		if (report.getMessageSpec().getMessageTypeIndic()!=null && report.getMessageSpec().getMessageTypeIndic().compareTo(CbcMessageTypeIndicEnumType.CBC_401)==0) {
            		isCorrection=false;
        		}
        		if (report.getMessageSpec().getMessageTypeIndic()!=null && report.getMessageSpec().getMessageTypeIndic().compareTo(CbcMessageTypeIndicEnumType.CBC_402)==0) {
            		
            		isCorrection=true;      
        		}
        		
        		
        	
        		
        		logger.debug("isCorrection " + ((isCorrection !=null) ? isCorrection : "null" ));
        		
        		
        		
        		// With properties, exactly one CbcBody is required; zero or several give one
        		// gr00011. The loop below still checks every body that is present.
        		if (vp !=null && ( report.getCbcBody().isEmpty() || report.getCbcBody().size()!=1 )) {
        			XMLError xe=new XMLError();
        			xe.setErrorCode("gr00011");
        			logger.debug("Found gr00011 error");
        			cerrors.add(xe);
        		}
        		
        		// Bodies are checked independently except through docRefIdSet. The flags and sets
        		// declared further down start fresh for each body.
        		if (report.getCbcBody()!=null) {
        			
        			for (CbcBodyType cbcBody : report.getCbcBody() ) {
        				// A body without a ReportingEntity skips every entity check and is judged
        				// only by the gr01003, gr01017 and gr00023 rules that follow this block.
        				CorrectableReportingEntityType reportingEntity = cbcBody.getReportingEntity();
        				
        				if (reportingEntity!= null) {
	        				if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty())
	        				{
		            	    	
	        					// Checked only with a submission year. The entity's DocRefId must
	        					// start with the RE prefix, for example GR2023-111RE followed by
	        					// anything, or gr00006 is added.
	        					if (!reportingEntity.getDocSpec().getDocRefId().startsWith(reportingEntityDocRefPrefix) ) {
		        					XMLError xe=new XMLError();
		        					xe.setErrorCode("gr00006");
		        					xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
		        					logger.debug("Found gr00006 error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
		        					cerrors.add(xe);
	        					}
	        					
	        				}
	        				
	        				// Set.add returns false for a value already present, so each repeat of
	        				// a trimmed DocRefId anywhere in the message gives 80000. The first
	        				// occurrence is never flagged, and "A1" and "A1 " count as the same
	        				// id.
	        				if (!docRefIdSet.add (reportingEntity.getDocSpec().getDocRefId().trim())) {
            					XMLError xe=new XMLError();
            					xe.setErrorCode("80000");
            					xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
            					logger.debug("Found 80000 error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
            					cerrors.add(xe);
	        				}
	        				
	        				// Any CorrMessageRefId on the entity's DocSpec gives 80006. Unlike the
	        				// message-level check, an empty value also counts.
	        				if (reportingEntity.getDocSpec().getCorrMessageRefId() !=null) {
            					XMLError xe=new XMLError();
            					xe.setErrorCode("80006");
            					xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
            					logger.debug("Found 80006 error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
            					cerrors.add(xe);
	        				}
            			
	        				// The type-indicator and CorrDocRefId checks inside this block run
	        				// only with properties. The matching else further down runs the
	        				// reporting-role check only when properties are absent.
	        				if (vp !=null)
	                    	{
	        					logger.debug("vp.isTestData() " + vp.isTestData() + " reportingEntity.getDocSpec().getDocTypeIndic().value() " + reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4));
	                   			// The number after the first four characters of the DocTypeIndic
	                   			// value decides test status: OECD11 yields 11, a test type, and
	                   			// OECD1 yields 1, a production type. A test submission with a
	                   			// number below 10 gives 50011, and a production submission with 10
	                   			// or more gives 50010.
	                   			if (vp.isTestData() && Integer.parseInt(reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4))<10) {         			
	                   				XMLError xe= new XMLError();
	                				xe.setErrorCode("50011");
	                				xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				logger.debug("Found 50011 error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				cerrors.add(xe);
	                   			}
	                   			if (!vp.isTestData() && Integer.parseInt(reportingEntity.getDocSpec().getDocTypeIndic().value().substring(4))>=10) {         			
	                   				XMLError xe= new XMLError();
	                				xe.setErrorCode("50010");
	                				xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				logger.debug("Found 50010 error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				cerrors.add(xe);
	                   			}	
	                   			// In a CBC402 message, an entity typed OECD0 or OECD10 gives
	                   			// gr00020. The same record also meets the gr00022 condition below,
	                   			// so it is reported under both codes.
	                   			if ((reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) || reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) && isCorrection!=null && isCorrection) {         			
	                   				XMLError xe= new XMLError();
	                				xe.setErrorCode("gr00020"); // incorrect reportingEntity doc type for initial
	                				
	                				xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				logger.debug("Found gr00020 incorrect reportingEntity doc type for initial error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				cerrors.add(xe);
	                   			}
	        				logger.debug("reportingEntity.getDocSpec().getDocTypeIndic()" + reportingEntity.getDocSpec().getDocTypeIndic().value() + "!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10 " + !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10));
	               			logger.debug("reportingEntity.getDocSpec().getDocTypeIndic()" + reportingEntity.getDocSpec().getDocTypeIndic().value() + "!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11 " + !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11));
	               			
	               			// In a CBC401 message, the entity type must be OECD0, OECD1, OECD10 or
	               			// OECD11; any other type gives 80010.
	               			if (isCorrection!=null && !isCorrection && (!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) &&
	               				!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) ){         			
	                				XMLError xe= new XMLError();
	                				xe.setErrorCode("80010"); // incorrect reportingEntity doc type for initial
	                				xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				logger.debug("Found 80010 incorrect reportingEntity doc type for initial error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				cerrors.add(xe);
	                   			}
	               			// In a CBC402 message, the four initial types give gr00022, and OECD3
	               			// or OECD13 give gr00026 below. That leaves OECD2 and OECD12 as the
	               			// only entity types that raise neither code.
	               			if (isCorrection!=null && isCorrection && ( reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) || reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) ||
	               				reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) || reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) ){         			
	                				XMLError xe= new XMLError();
	                				xe.setErrorCode("gr00022"); // incorrect reportingFI doc type for correction
	                				xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				logger.debug("Found gr00022 incorrect reportingFI doc type for correction error in" + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
	                				cerrors.add(xe);
	                   			}
	               			
	               			if (isCorrection!=null && isCorrection && ( reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_3) || reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_13)) ){         			
                				XMLError xe= new XMLError();
                				xe.setErrorCode("gr00026"); // incorrect reportingFI doc type for correction
                				xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
                				logger.debug("Found gr00026 incorrect reportingFI doc type for correction error in" + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
                				cerrors.add(xe);
                   			}
              			
	               			// A record outside the four initial types needs a non-empty
	               			// CorrDocRefId, or 80005 is added. When a submission year is given,
	               			// that reference must also start with the RE prefix, or gr00017 is
	               			// added.
	               			if (!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) &&
        					!reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) && !reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) {// record is a correction or a deletion
	               				
	        					if ( reportingEntity.getDocSpec().getCorrDocRefId()!=null && !reportingEntity.getDocSpec().getCorrDocRefId().isEmpty()) {
	        						if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty())
	        						{
	        							if (!reportingEntity.getDocSpec().getCorrDocRefId().startsWith(reportingEntityDocRefPrefix) ) {
		            						XMLError xe=new XMLError();
		            						xe.setErrorCode("gr00017");
		            						xe.setErrorSrc(cbcBody.getReportingEntity().getDocSpec().getDocRefId());
		            						logger.debug("Found gr00017 error in " + cbcBody.getReportingEntity().getDocSpec().getDocRefId());
		            						cerrors.add(xe);
		 	        					}
	        							
	        						}
        						
	        					} else {       	        				
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("80005");
	        						xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
	        						logger.debug("Found 80005 error");
	        						cerrors.add(xe);	
	        					}
        				
	        				} else {// record is new/initial
	        				
	        					// A record of an initial type must not carry a non-empty
	        					// CorrDocRefId; one that does gives 80004.
	        					if (reportingEntity.getDocSpec().getCorrDocRefId()!=null && !reportingEntity.getDocSpec().getCorrDocRefId().isEmpty()) {        	        				
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("80004");
	        						xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
	        						logger.debug("Found 80004 error");
	        						cerrors.add(xe);	
	        					}
	        			
	        				}
	        			} else {
	        				// Reached only without properties: reporting roles CBC703 and CBC704
	        				// give gr01002.
	        				if (reportingEntity.getReportingRole().equals(CbcReportingRoleEnumType.CBC_703) || reportingEntity.getReportingRole().equals(CbcReportingRoleEnumType.CBC_704)) {
	        					XMLError xe=new XMLError();
	        					xe.setErrorCode("gr01002");
	        					xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
	        					logger.debug("Found gr01002 error");
	        					cerrors.add(xe);
	        				}
	        			}
        			
        			
        				// A missing TIN, or one whose value is blank after trimming, gives gr01005
        				// with the entity's DocRefId as source.
        				if (reportingEntity.getEntity().getTIN()==null || reportingEntity.getEntity().getTIN().getValue().trim().isEmpty()) {
        					XMLError xe=new XMLError();
        					xe.setErrorCode("gr01005");
        					xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
        					logger.debug("Found gr01005 error in "+reportingEntity.getDocSpec().getDocRefId() );
        					cerrors.add(xe);
        				}
        			
        				// Compares exactly, case-sensitive and untrimmed. Any TIN value other than
        				// NOTIN needs an issuedBy attribute (gr01006), while NOTIN must not have
        				// one (gr01007).
        				if (reportingEntity.getEntity().getTIN()!=null && !reportingEntity.getEntity().getTIN().getValue().equals("NOTIN") && reportingEntity.getEntity().getTIN().getIssuedBy()==null) {
        					XMLError xe=new XMLError();
            				xe.setErrorCode("gr01006");
            				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
            				logger.debug("Found gr01006 error in "+reportingEntity.getDocSpec().getDocRefId() );
            				cerrors.add(xe);
        				}
        			
        				if (reportingEntity.getEntity().getTIN()!=null && reportingEntity.getEntity().getTIN().getValue().equals("NOTIN") && reportingEntity.getEntity().getTIN().getIssuedBy()!=null) {
            				XMLError xe=new XMLError();
            				xe.setErrorCode("gr01007");
            				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
            				logger.debug("Found gr01007 error in "+reportingEntity.getDocSpec().getDocRefId() );
            				cerrors.add(xe);
        				}
        			
        				// Each address's content is a mixed list of JAXBElements, checked in
        				// document order. An AddressFix needs non-blank City, PostCode and
        				// CountrySubentity, or gr01013 is added. AddressFree text gives gr01014
        				// unless a complete AddressFix came earlier in the same content, so free
        				// text placed before the fix is flagged and the reverse order is not.
        				// Street, POB or non-empty free text counts as a street line; without any,
        				// gr01015 is added.
        				for (AddressType address : reportingEntity.getEntity().getAddress() ) {
        					boolean thisAddressHasRequiredFileds=false;
        					boolean thisAddressHasStreet=false;
        					for (Object addressObj : address.getContent() ) {
        						JAXBElement addressJaxb = (JAXBElement) addressObj;
        						if (addressJaxb.getValue() instanceof AddressFixType) {
                    				AddressFixType addressFix= (AddressFixType)addressJaxb.getValue();
                    				if (addressFix.getCity()!=null && !addressFix.getCity().trim().isEmpty() && addressFix.getPostCode()!=null && !addressFix.getPostCode().trim().isEmpty() && 
                    						addressFix.getCountrySubentity()!=null && !addressFix.getCountrySubentity().trim().isEmpty()) {
                    					thisAddressHasRequiredFileds=true;
                    				} else{
                    					XMLError xe=new XMLError();
                    					xe.setErrorCode("gr01013");
                    					xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                    					logger.debug("Found gr01013 error in "+reportingEntity.getDocSpec().getDocRefId() );
                    					cerrors.add(xe);	
                    				}
                    				if ((addressFix.getStreet()!=null && !addressFix.getStreet().trim().isEmpty()) || (addressFix.getPOB()!=null && !addressFix.getPOB().trim().isEmpty())) {
                    					thisAddressHasStreet= true;
                    				}
        						} else if (addressJaxb.getValue() instanceof String ) {
        							String AddressFree=(String) addressJaxb.getValue();
        							if (!thisAddressHasRequiredFileds){
        								XMLError xe=new XMLError();
        								xe.setErrorCode("gr01014");
        								xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
        								logger.debug("Found gr01014 error in "+reportingEntity.getDocSpec().getDocRefId() );
        								cerrors.add(xe);
        							}
        							if (!AddressFree.isEmpty()) {
        								thisAddressHasStreet= true;
        							}
        						}
        						
	                
        					}
        					if (!thisAddressHasStreet) {        							
			    				XMLError xe=new XMLError();
			    				xe.setErrorCode("gr01015");
			    				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
			    				logger.debug("Found gr01015 error in "+reportingEntity.getDocSpec().getDocRefId() );
			    				cerrors.add(xe);	
        					}
        				}
        			
        				// A missing or empty name list gives one gr01011. Otherwise each name that
        				// is blank after trimming adds its own gr01011.
        				if (reportingEntity.getEntity().getName() !=null && reportingEntity.getEntity().getName().size()!=0){
        					for (NameOrganisationType orgname : reportingEntity.getEntity().getName() ) {
                            	
                            	if (orgname.getValue().trim().length() <1) {
                    				XMLError xe=new XMLError();
                    				xe.setErrorCode("gr01011");
                    				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                    				logger.debug("Found gr01011 error in "+reportingEntity.getDocSpec().getDocRefId() );
                    				cerrors.add(xe);
                            	}
                        		
                        	}
        				}else {
        					XMLError xe=new XMLError();
            				xe.setErrorCode("gr01011");
            				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
            				logger.debug("Found gr01011 error in "+reportingEntity.getDocSpec().getDocRefId() );
            				cerrors.add(xe);
        				}
        			
        				// Both dates must be present for these checks. An end date before the
        				// start date gives gr01018. XMLGregorianCalendar.compare returns 0 only
        				// for EQUAL, so a differing end date or an INDETERMINATE result against
        				// the message reporting period gives gr01019; for example, 2023-12-31
        				// against 2023-12-31 passes.
        				if (reportingEntity.getReportingPeriod()!=null && reportingEntity.getReportingPeriod().getEndDate()!=null && reportingEntity.getReportingPeriod().getStartDate()!=null) {
        					if (reportingEntity.getReportingPeriod().getEndDate().toGregorianCalendar().before(reportingEntity.getReportingPeriod().getStartDate().toGregorianCalendar()))  {
            					XMLError xe=new XMLError();
                				xe.setErrorCode("gr01018");
                				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                				logger.debug("Found gr01018 error in "+reportingEntity.getDocSpec().getDocRefId() );
                				cerrors.add(xe);	
        					}
        				
        					if (reportingEntity.getReportingPeriod().getEndDate().compare(report.getMessageSpec().getReportingPeriod()) !=0)  {
            					XMLError xe=new XMLError();
                				xe.setErrorCode("gr01019");
                				xe.setErrorSrc(reportingEntity.getDocSpec().getDocRefId());
                				logger.debug("Found gr01019 error in "+reportingEntity.getDocSpec().getDocRefId() );
                				cerrors.add(xe);	
        					}
        				}
        			}
        			
        			// In a CBC401 message, a missing ReportingEntity and a missing or empty
        			// CbcReports list each add gr01003, so a body lacking both gets the code
        			// twice.
        			if (cbcBody.getReportingEntity()== null && isCorrection!=null && !isCorrection) {        				
        				XMLError xe=new XMLError();
        				xe.setErrorCode("gr01003");
        				logger.debug("Found gr01003 error");
        				cerrors.add(xe);
        			}
        			if ((cbcBody.getCbcReports() == null || cbcBody.getCbcReports().isEmpty()) && isCorrection!=null && !isCorrection) {
        				XMLError xe=new XMLError();
        				xe.setErrorCode("gr01003");
        				logger.debug("Found gr01003 error");
        				cerrors.add(xe);
        			}
        			
        			// In a CBC402 message, a body with no reporting entity, no reports and no
        			// additional info gives gr01017.
        			if (isCorrection!=null && isCorrection && cbcBody.getReportingEntity()== null && (cbcBody.getCbcReports() == null || cbcBody.getCbcReports().isEmpty()) && (cbcBody.getAdditionalInfo() == null || cbcBody.getAdditionalInfo().isEmpty())) {
        				XMLError xe=new XMLError();
        				xe.setErrorCode("gr01017");
        				logger.debug("Found gr01017 error");
        				cerrors.add(xe);
        			}
        			
        			// In a CBC401 message, an entity typed OECD0 or OECD10 in a body with neither
        			// reports nor additional info gives gr00023. The null check on the body's
        			// entity comes first, so reportingEntity is non-null when its DocSpec is read.
        			if (isCorrection!=null && !isCorrection && cbcBody.getReportingEntity()!= null && ((reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) || reportingEntity.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) && (cbcBody.getCbcReports() == null || cbcBody.getCbcReports().isEmpty()) && (cbcBody.getAdditionalInfo() == null || cbcBody.getAdditionalInfo().isEmpty()))) {
        				XMLError xe=new XMLError();
        				xe.setErrorCode("gr00023");
        				logger.debug("Found gr00023 error");
        				cerrors.add(xe);
        			}
        			
        			// These flags record whether any report or additional-info item of this body
        			// is of type OECD1/OECD11 or of a correction or deletion type. OECD0/OECD10
        			// items and the reporting entity set neither flag. Both flags feed the 80010
        			// check at the end of the body.
        			boolean containsNewData=false;
        			boolean containsCorrectedDeletedData=false;
        			CurrCodeType reportingCurrency=null;
        			// reportingCountriesSet gathers each report's ResCountryCode for the gr01008
        			// duplicate check and the gr01009 check on additional info.
        			// reportingCurrencySet gathers every summary currency for gr00012.
        			Set<CountryCodeType> reportingCountriesSet=new HashSet<CountryCodeType>();
        			Set<CurrCodeType> reportingCurrencySet=new HashSet<CurrCodeType>();
        			
        			
        			if (cbcBody.getCbcReports()!= null) {
        				for( CorrectableCbcReportType  reportElement : cbcBody.getCbcReports() ) {
        					CountryCodeType receivingAccountReportCountry = null;
        					// Reports typed OECD0 or OECD10 give gr00008. OECD1 or OECD11 mark new
        					// data, and every other type marks corrected or deleted data.
        					if (reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) || reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)){
        						XMLError xe=new XMLError();
	        	    			xe.setErrorCode("gr00008");
	        	    			xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        	    			logger.debug("Found gr00008 incorrect reportingEntity doc type for initial error in "+reportElement.getDocSpec().getDocRefId());
	        	    			cerrors.add(xe);	
                			} else if (reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) || reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)) {
                				containsNewData=true;
                			}else {
            					containsCorrectedDeletedData=true;
            				}	
        					
        					if (vp !=null)
                        	{
        						logger.debug("vp.isTestData() " + vp.isTestData() + " addtionalInfo.getDocSpec().getDocTypeIndic().value() " + reportElement.getDocSpec().getDocTypeIndic().value().substring(4));
                       			// Same test-status rule as for the reporting entity: the number
                       			// after the first four characters of the type value must be 10 or
                       			// more for test submissions and below 10 otherwise.
                       			if (vp.isTestData() && Integer.parseInt(reportElement.getDocSpec().getDocTypeIndic().value().substring(4))<10) {         			
                       				XMLError xe= new XMLError();
                    				xe.setErrorCode("50011");
                    				xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                    				logger.debug("Found 50011 error in " + reportElement.getDocSpec().getDocRefId());
                    				cerrors.add(xe);
                       			}
                       			if (!vp.isTestData() && Integer.parseInt(reportElement.getDocSpec().getDocTypeIndic().value().substring(4))>=10) {         			
                       				XMLError xe= new XMLError();
                    				xe.setErrorCode("50010");
                    				xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
                    				logger.debug("Found 50010 error in " + reportElement.getDocSpec().getDocRefId());
                    				cerrors.add(xe);
                       			}
                        	}
        					
        					
        					// In a CBC401 message, a report whose type is none of the four initial
        					// types gives gr00021.
        					if (isCorrection!=null && !isCorrection && ( !reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) && !reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) && 
                    				!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) && !reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10) )) {
        						XMLError xe=new XMLError();
        	        			xe.setErrorCode("gr00021");
        	        			xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
        	        			logger.debug("Found gr00021 A initial (CBC401) report cannot contain any Corrections or Deletions "+reportElement.getDocSpec().getDocRefId());
        	        			cerrors.add(xe);	
                			}
                			
        					
        					
        					
                			// Checked only with a submission year. The DocRefId must start with
                			// the CBC prefix and end with the report's ResCountryCode value, for
                			// example GR2023-111CBC followed by anything and ending in DE for DE;
                			// otherwise gr00005 is added.
                			if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty())
            				{
                				if (!reportElement.getDocSpec().getDocRefId().startsWith(reportingCbcDocRefPrefix) || !reportElement.getDocSpec().getDocRefId().endsWith(reportElement.getResCountryCode().value()) ) {
        	                    	XMLError xe=new XMLError();
            	        			xe.setErrorCode("gr00005");
            	        			xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
            	        			logger.debug("Found gr00005 error in "+reportElement.getDocSpec().getDocRefId());
            	        			cerrors.add(xe);	
                    			}
                			
                			}
                			 
            				// Shares the message-wide set, so a report id equal to any earlier
            				// DocRefId in the message gives 80000.
            				if (!docRefIdSet.add (reportElement.getDocSpec().getDocRefId().trim())) {
            					XMLError xe=new XMLError();
            					xe.setErrorCode("80000");
            					xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
            					logger.debug("Found 80000 error in " + reportElement.getDocSpec().getDocRefId());
            					cerrors.add(xe);
	        				}
                			if (reportElement.getDocSpec().getCorrMessageRefId() !=null) {
            					XMLError xe=new XMLError();
            					xe.setErrorCode("80006");
            					xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
            					logger.debug("Found 80006 error in " + reportElement.getDocSpec().getDocRefId());
            					cerrors.add(xe);
	        				}
        					
        					// A correction or deletion report needs a non-empty CorrDocRefId, or
        					// 80005 is added. With a submission year, that reference must start
        					// with the CBC prefix and end with the ResCountryCode value, or
        					// gr00018 is added.
        					if (!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) && !reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) &&
                    				!reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) && !reportElement.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)) // record is a correction or deletion
	        				{
	        					if (reportElement.getDocSpec().getCorrDocRefId()!=null && !reportElement.getDocSpec().getCorrDocRefId().isEmpty())
		        				{
	        						if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty())
		            				{
            	        				if (!reportElement.getDocSpec().getCorrDocRefId().startsWith(reportingCbcDocRefPrefix) || !reportElement.getDocSpec().getCorrDocRefId().endsWith(reportElement.getResCountryCode().value())) {
            		                    	XMLError xe=new XMLError();
	            	        				xe.setErrorCode("gr00018");
	            	        				xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	            	        				logger.debug("Found gr00018 error in "+reportElement.getDocSpec().getDocRefId());
	            	        				cerrors.add(xe);	
	                    				}	
		            				}
	        					
		        				}  else {
		        					XMLError xe=new XMLError();
		        					xe.setErrorCode("80005");
		        					xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
		        					logger.debug("Found 80005 error");
		        					cerrors.add(xe);	
		        				}
	        			
	        				} else { // record is new/initial
	        					
	        					// A report of an initial type that carries a non-empty
	        					// CorrDocRefId gives 80004.
	        					if (reportElement.getDocSpec().getCorrDocRefId()!=null && !reportElement.getDocSpec().getCorrDocRefId().isEmpty()){
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("80004");
	        						xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        						logger.debug("Found 80004 error");
	        						cerrors.add(xe);
	        					}
	        				}
        					
	        				// All nine summary amounts add their currency to one set that spans
	        				// every report of the body. For example, eight EUR amounts and one USD
	        				// amount leave two entries and one gr00012 after the loop.
	        				CorrectableCbcReportType.Summary summary= reportElement.getSummary();
	        				reportingCurrencySet.add(summary.getAssets().getCurrCode());
	        				reportingCurrencySet.add(summary.getCapital().getCurrCode());
	        				reportingCurrencySet.add(summary.getEarnings().getCurrCode());
        					reportingCurrencySet.add(summary.getProfitOrLoss().getCurrCode());
        					reportingCurrencySet.add(summary.getRevenues().getRelated().getCurrCode());
        					reportingCurrencySet.add(summary.getRevenues().getTotal().getCurrCode());
        					reportingCurrencySet.add(summary.getRevenues().getUnrelated().getCurrCode());
        					reportingCurrencySet.add(summary.getTaxAccrued().getCurrCode());
        					reportingCurrencySet.add(summary.getTaxPaid().getCurrCode());
        				
        					
	        				// compareTo compares values numerically and ignores scale. For
	        				// example, related 60 and unrelated 40 pass only with a total of 100;
	        				// otherwise gr01012 is added.
	        				if (summary.getRevenues().getTotal().getValue().compareTo( summary.getRevenues().getRelated().getValue().add( summary.getRevenues().getUnrelated().getValue()))!=0){
	        					XMLError xe=new XMLError();
    							xe.setErrorCode("gr01012");
    							xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
    							logger.debug("Found gr01012 error");
    							cerrors.add(xe);
	        				}
	    				
        					// Within one body, each report's ResCountryCode must be distinct; a
        					// second report for the same country gives gr01008.
        					if (!reportingCountriesSet.add(reportElement.getResCountryCode())) {
        						XMLError xe=new XMLError();
        						xe.setErrorCode("gr01008");
        						xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
        						logger.debug("Found gr01008 error in "+reportElement.getDocSpec().getDocRefId() );
        						cerrors.add(xe);
	        				}
	        				
	        				// Constituent entities follow the same TIN rules as the reporting
	        				// entity, but errors name the enclosing report's DocRefId as their
	        				// source.
	        				for (ConstituentEntityType constEntity : reportElement.getConstEntities()) {
	        					if (constEntity.getConstEntity().getTIN()==null || constEntity.getConstEntity().getTIN().getValue().trim().isEmpty()) {
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("gr01005");
	        						xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        						logger.debug("Found gr01005 error in "+reportElement.getDocSpec().getDocRefId() );
	        						cerrors.add(xe);
	        					}
	        					
	        					if (constEntity.getConstEntity().getTIN()!=null && !constEntity.getConstEntity().getTIN().getValue().equals("NOTIN") && constEntity.getConstEntity().getTIN().getIssuedBy()==null) {
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("gr01006");
	        						xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        						logger.debug("Found gr01006 error in "+reportElement.getDocSpec().getDocRefId() );
	        						cerrors.add(xe);
	        					}
	        					
	        					if (constEntity.getConstEntity().getTIN()!=null && constEntity.getConstEntity().getTIN().getValue().equals("NOTIN") && constEntity.getConstEntity().getTIN().getIssuedBy()!=null) {
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("gr01007");
	        						xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        						logger.debug("Found gr01007 error in "+reportElement.getDocSpec().getDocRefId() );
	        						cerrors.add(xe);
	        					}
	        					
	        					// A constituent entity must list exactly one ResCountryCode, equal
	        					// to the report's, or gr01010 is added. When that code is
	        					// CountryCodeType.X_5, IncorpCountryCode is also required, or
	        					// gr01016 is added.
	        					if (constEntity.getConstEntity().getResCountryCode().size()==1 && constEntity.getConstEntity().getResCountryCode().get(0).equals(reportElement.getResCountryCode())) {
	        						if (constEntity.getConstEntity().getResCountryCode().get(0).equals(CountryCodeType.X_5) && constEntity.getIncorpCountryCode()==null) {        	        				
	        							XMLError xe=new XMLError();
	        							xe.setErrorCode("gr01016");
	        							xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        							logger.debug("Found gr01016 error in "+reportElement.getDocSpec().getDocRefId() );
	        							cerrors.add(xe);	
	        						}
	        					} else {
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("gr01010");
	        						xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        						logger.debug("Found gr01010 error in "+reportElement.getDocSpec().getDocRefId() );
	        						cerrors.add(xe);
	        					}
	        					
	        					
	        					
	        					boolean includesOtherActivities=false;
	        					// lastIndexOf returns -1 when absent, so this is a containment
	        					// test. An entity listing CBC513 among its activities needs
	        					// non-empty OtherEntityInfo, or gr01004 is added.
	        					if (constEntity.getBizActivities().lastIndexOf(CbcBizActivityTypeEnumType.CBC_513)>=0) {
	        						includesOtherActivities=true;        						
	        							
	        					}
	        					
	        					if (includesOtherActivities) {
	        						if (constEntity.getOtherEntityInfo() ==null || constEntity.getOtherEntityInfo().isEmpty()) {
	        							XMLError xe=new XMLError();
	        							xe.setErrorCode("gr01004");
	        							xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        							logger.debug("Found gr01004 error in "+reportElement.getDocSpec().getDocRefId() );
	        							cerrors.add(xe);	
	        						}
	        						
	        					}
	        					
	        					
	        					
	        					
	        				
	        					// Unlike the reporting entity, an empty name list adds nothing
	        					// here; only names that are blank after trimming add gr01011.
	        					if (constEntity.getConstEntity().getName()  !=null) {
            						for (NameOrganisationType orgname : constEntity.getConstEntity().getName() ) {
            							
            							if (orgname.getValue().trim().length() <1) {
            	        					XMLError xe=new XMLError();
            	        					xe.setErrorCode("gr01011");
            	        					xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
            	        					logger.debug("Found gr01011 error in "+reportElement.getDocSpec().getDocRefId() );
            	        					cerrors.add(xe);
            							}
                                    
            						}
            					}  
            						
	        					// Same document-order address rules as for the reporting entity,
	        					// codes gr01013, gr01014 and gr01015, with the report's DocRefId
	        					// as source.
	        					if (constEntity.getConstEntity().getAddress() !=null){
	        						for (AddressType address : constEntity.getConstEntity().getAddress() ) {
	        							boolean thisAddressHasRequiredFileds=false;
	        							boolean thisAddressHasStreet=false;
	        							for (Object addressObj : address.getContent() ) {
	        								JAXBElement addressJaxb = (JAXBElement) addressObj;
	        								if (addressJaxb.getValue() instanceof AddressFixType) {
	        									AddressFixType addressFix= (AddressFixType)addressJaxb.getValue();
	        									if (addressFix.getCity()!=null && !addressFix.getCity().trim().isEmpty() && addressFix.getPostCode()!=null && !addressFix.getPostCode().trim().isEmpty() && 
	        											addressFix.getCountrySubentity()!=null && !addressFix.getCountrySubentity().trim().isEmpty()) {
	        										thisAddressHasRequiredFileds=true;
	        									} else{
	        										XMLError xe=new XMLError();
	        										xe.setErrorCode("gr01013");
	        										xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        										logger.debug("Found gr01013 error in "+reportElement.getDocSpec().getDocRefId() );
	        										cerrors.add(xe);	
	        									}
	        									if ((addressFix.getStreet()!=null && !addressFix.getStreet().trim().isEmpty()) || (addressFix.getPOB()!=null && !addressFix.getPOB().trim().isEmpty())) {
	        										thisAddressHasStreet= true;
	        									}
	        								} else if (addressJaxb.getValue() instanceof String ) {
	        									String AddressFree=(String) addressJaxb.getValue();
	        									if (!thisAddressHasRequiredFileds){
	        										XMLError xe=new XMLError();
	        										xe.setErrorCode("gr01014");
	        										xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        										logger.debug("Found gr01014 error in "+reportElement.getDocSpec().getDocRefId() );
	        										cerrors.add(xe);
	        									}
	        									if (!AddressFree.isEmpty()) {
	        										thisAddressHasStreet= true;
	        									}
	        								}
	        						
	        					
	                
	        							}
	        							if (!thisAddressHasStreet) {        							
	        								XMLError xe=new XMLError();
	        								xe.setErrorCode("gr01015");
	        								xe.setErrorSrc(reportElement.getDocSpec().getDocRefId());
	        								logger.debug("Found gr01015 error in "+reportElement.getDocSpec().getDocRefId());
	        								cerrors.add(xe);	
	        							}
	        						}
	        					}
	        					
	        				
	        				}
        				}   
        			}
        			
        			// Added once per body when its reports use more than one currency across all
        			// summary amounts.
        			if (  reportingCurrencySet != null   && reportingCurrencySet.size()>1  ) {
            			
        				XMLError xe=new XMLError();
            			xe.setErrorCode("gr00012");
            			logger.debug("Found gr00012 error ");
            			cerrors.add(xe);
            		}
        			if (cbcBody.getAdditionalInfo() != null){
        				for( CorrectableAdditionalInfoType addtionalInfo : cbcBody.getAdditionalInfo() ) {
        					// Same classification as for reports: OECD0/OECD10 give gr00008,
        					// OECD1/OECD11 set the new-data flag, and other types set the
        					// corrected-or-deleted flag.
        					if (addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) || addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10)){
        						XMLError xe=new XMLError();
	        	    			xe.setErrorCode("gr00008");
	        	    			xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
	        	    			logger.debug("Found gr00008 incorrect reportingEntity doc type for initial error in "+addtionalInfo.getDocSpec().getDocRefId());
	        	    			cerrors.add(xe);	
                			} else if (addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) || addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11)) {
                				containsNewData=true;
                			}else {
            					containsCorrectedDeletedData=true;
            				}	        					
        					
        					if (vp !=null)
                        	{
        						logger.debug("vp.isTestData() " + vp.isTestData() + " addtionalInfo.getDocSpec().getDocTypeIndic().value() " + addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4));
                       			// Same test-status rule as for reports and the reporting entity,
                       			// giving 50011 or 50010.
                       			if (vp.isTestData() && Integer.parseInt(addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4))<10) {         			
                       				XMLError xe= new XMLError();
                    				xe.setErrorCode("50011");
                    				xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
                    				logger.debug("Found 50011 error in " + addtionalInfo.getDocSpec().getDocRefId());
                    				cerrors.add(xe);
                       			}
                       			if (!vp.isTestData() && Integer.parseInt(addtionalInfo.getDocSpec().getDocTypeIndic().value().substring(4))>=10) {         			
                       				XMLError xe= new XMLError();
                    				xe.setErrorCode("50010");
                    				xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
                    				logger.debug("Found 50010 error in " + addtionalInfo.getDocSpec().getDocRefId());
                    				cerrors.add(xe);
                       			}
                        	}
        					
        					// In a CBC401 message, an additional-info item whose type is none of
        					// the four initial types gives gr00021.
        					if (isCorrection!=null && !isCorrection && (!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) && !addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) &&
                    				!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) && !addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10) )) {
        						XMLError xe=new XMLError();
        	        			xe.setErrorCode("gr00021");
        	        			xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
        	        			logger.debug("Found gr00021 incorrect reportingEntity doc type for initial error in "+addtionalInfo.getDocSpec().getDocRefId());
        	        			cerrors.add(xe);	
                			}
                			
        					
        					// Checked only with a submission year: the DocRefId must start with
        					// the AI prefix, or gr00010 is added.
        					if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty()) {
            					 if (!addtionalInfo.getDocSpec().getDocRefId().startsWith(reportingAIDocRefPrefix)) {
	        	                    	XMLError xe=new XMLError();
	            	        			xe.setErrorCode("gr00010");
	            	        			xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
	            	        			logger.debug("Found gr00010 error in "+addtionalInfo.getDocSpec().getDocRefId());
	            	        			cerrors.add(xe);	
	 	        					}
	        				}
                			
        					// Runs without properties too. More than one ResCountryCode, or a
        					// DocRefId not ending with the single code's value, gives another
        					// gr00010, so one item can receive the code twice.
        					if (addtionalInfo.getResCountryCode()!= null && addtionalInfo.getResCountryCode().size() !=0) {
                   					if (addtionalInfo.getResCountryCode().size()>1 || (!addtionalInfo.getDocSpec().getDocRefId().endsWith( addtionalInfo.getResCountryCode().get(0).value())) ) {
        	                        	XMLError xe=new XMLError();
            	        				xe.setErrorCode("gr00010");
            	        				xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
            	        				logger.debug("Found gr00010 error in "+addtionalInfo.getDocSpec().getDocRefId());
            	        				cerrors.add(xe);	
            	        			
                   					}
       						}
                			
            				// Same message-wide duplicate check, giving 80000 for a repeated
            				// trimmed DocRefId.
            				if (!docRefIdSet.add (addtionalInfo.getDocSpec().getDocRefId().trim())) {
            					XMLError xe=new XMLError();
            					xe.setErrorCode("80000");
            					xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
            					logger.debug("Found 80000 error in " + addtionalInfo.getDocSpec().getDocRefId());
            					cerrors.add(xe);
	        				}
                			if (addtionalInfo.getDocSpec().getCorrMessageRefId() !=null) {
            					XMLError xe=new XMLError();
            					xe.setErrorCode("80006");
            					xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
            					logger.debug("Found 80006 error in " + addtionalInfo.getDocSpec().getDocRefId());
            					cerrors.add(xe);
	        				}
                			
        					// A correction or deletion item needs a non-empty CorrDocRefId, or
        					// 80005 is added. With a submission year, it must start with the AI
        					// prefix. Independently of the properties, a single ResCountryCode
        					// must end it. Either failure adds gr00019.
        					if (!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_1) && !addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_11) &&
                    				!addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_0) && !addtionalInfo.getDocSpec().getDocTypeIndic().equals(OECDDocTypeIndicEnumType.OECD_10) ) // record is a correction or deletion
	        				{
	        					if (addtionalInfo.getDocSpec().getCorrDocRefId()!=null && !addtionalInfo.getDocSpec().getCorrDocRefId().isEmpty())
		        				{
	        						if (vp !=null && vp.getSubmissionYear() != null && !vp.getSubmissionYear().isEmpty()){
            	        				if (!addtionalInfo.getDocSpec().getCorrDocRefId().startsWith(reportingAIDocRefPrefix)) {
            		                    	XMLError xe=new XMLError();
	            	        				xe.setErrorCode("gr00019");
	            	        				xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
	            	        				logger.debug("Found gr00019 error in "+addtionalInfo.getDocSpec().getDocRefId());
	            	        				cerrors.add(xe);	
	                    				}
		            				
	        						}
	        						
	        						if (addtionalInfo.getResCountryCode()!= null && addtionalInfo.getResCountryCode().size() !=0) {
	        								if (addtionalInfo.getResCountryCode().size()>1 || (!addtionalInfo.getDocSpec().getCorrDocRefId().endsWith( addtionalInfo.getResCountryCode().get(0).value())) ) {
			        		                	XMLError xe=new XMLError();
			    	        				xe.setErrorCode("gr00019");
			    	        				xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
			    	        				logger.debug("Found gr00019 error in "+addtionalInfo.getDocSpec().getDocRefId());
			    	        				cerrors.add(xe);	
			    	        			
	        								}
	        							
	        						}
		        				}  else {
		        					XMLError xe=new XMLError();
		        					xe.setErrorCode("80005");
		        					xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
		        					logger.debug("Found 80005 error");
		        					cerrors.add(xe);	
		        				}
	        			
	        				} else { // record is new/initial
	        					
	        					// An item of an initial type that carries a non-empty CorrDocRefId
	        					// gives 80004.
	        					if ( addtionalInfo.getDocSpec().getCorrDocRefId()!=null && !addtionalInfo.getDocSpec().getCorrDocRefId().isEmpty()){
	        						XMLError xe=new XMLError();
	        						xe.setErrorCode("80004");
	        						xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
	        						logger.debug("Found 80004 error");
	        						cerrors.add(xe);
	        					}
	        				}
        					// Depends on the reports loop above having filled
        					// reportingCountriesSet for this body. When the body has reports,
        					// every country listed on an additional-info item must be among them;
        					// for example, reports for DE and FR with an item listing DE and IT
        					// give gr01009. With no reports, the check is skipped.
        					if (addtionalInfo.getResCountryCode()!=null && addtionalInfo.getResCountryCode().size() >0 && reportingCountriesSet != null && reportingCountriesSet.size()>0 && !reportingCountriesSet.containsAll(addtionalInfo.getResCountryCode()) ){
        						XMLError xe=new XMLError();
        						xe.setErrorCode("gr01009");
        						xe.setErrorSrc(addtionalInfo.getDocSpec().getDocRefId());
        						logger.debug("Found gr01009 error");
        						cerrors.add(xe);
        					}
	        				
        				}
        			}
        			
        			// In a CBC402 message, a body whose reports and additional info mix new items
        			// (OECD1/OECD11) with corrected or deleted ones gives a single 80010.
        			if (isCorrection!=null && isCorrection && containsNewData && containsCorrectedDeletedData) {        				
            				XMLError xe= new XMLError();
            				xe.setErrorCode("80010"); // incorrect reportingEntity doc type for initial
            				logger.debug("Found 80010 incorrect reportingEntity doc type for initial error in ");
            				cerrors.add(xe);
               			}	
        			
        			
        		}
        		}
        	
        	// No cap is applied here; the validateXml and validateXmltest callers trim the
        	// combined list to 1000 entries.
        	return cerrors;
        		
         }
        

}
