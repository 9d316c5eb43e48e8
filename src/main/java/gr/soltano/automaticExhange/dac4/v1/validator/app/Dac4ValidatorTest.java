/*
 * Validates a CbC XML file against the bundled schema while unmarshalling it with JAXB, and
 * reports problems as a list of strings. The schema and JAXB context are rebuilt on every call.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import gr.soltano.automaticExchange.validator.common.SchemaConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.ValidationEvent;
import javax.xml.bind.util.ValidationEventCollector;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import oecd.ties.cbc.v2.CBCOECD;

import org.xml.sax.SAXException;

public class Dac4ValidatorTest {

	/**
	 * Unmarshals the file against the CbC schema and prints each validation event to standard
	 * output. The returned list holds each event message, or the exception when unmarshalling or
	 * schema loading fails; it is empty for a valid file.
	 */
	public List<String> validateXSD(File file) throws ParserConfigurationException, IOException {

		
		// Stays empty when the file validates without events and nothing throws.
		List<String> errorList = new ArrayList<String>();
		try {
			ClassLoader classLoader = getClass().getClassLoader();

			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			// The schema is given as a classpath URL so that relative references inside the XSD
			// can resolve against its location.
			Source schemaFile = new StreamSource(classLoader.getResource(SchemaConstants.DAC4SchemaTest).toExternalForm());
			Schema schema = factory.newSchema(schemaFile);
			JAXBContext jc = JAXBContext.newInstance(CBCOECD.class);
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			// Setting the schema makes unmarshal validate the document as it reads it.
			unmarshaller.setSchema(schema);
			ValidationEventCollector validationCollector = new ValidationEventCollector();
			// The collector records each validation event so they can be read back after unmarshal
			// returns.
			unmarshaller.setEventHandler(validationCollector);
			CBCOECD report = (CBCOECD) unmarshaller.unmarshal(file);
			if (validationCollector.hasEvents()) {
				for (ValidationEvent event : validationCollector.getEvents()) {
					String msg = event.getMessage();
					System.out.println(msg);
					errorList.add(msg);
				}
			
				return errorList;
			}
		} catch (SAXException e) {
			e.printStackTrace();
			errorList.add(e.toString());
		} catch (JAXBException e) {
			e.printStackTrace();
			errorList.add(e.toString());
		}
		
		return errorList;

	}

}
