/*
 * Command-line entry point: reads the application version from app.properties, then either prints
 * usage, prints the version for -v, or validates one file through a Dac4Validator bean taken from
 * a Spring context and prints each error.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import gr.soltano.automaticExchange.validator.common.XMLError;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.ClassPathResource;

public class ValidatorApp {
	private static BeanFactory factory;
	private static AbstractApplicationContext appContext;


	public static void main(String[] args) throws Exception {
		
		
        ClassPathResource resource = new ClassPathResource("app.properties");
        Properties p = new Properties();
        InputStream inputStream = null;
        // A missing or unreadable properties file is ignored, leaving p empty so -v reports that
        // the version cannot be found.
        try{
        	inputStream = resource.getInputStream();
        	p.load(inputStream);
        }catch(IOException e){
        	//ignore
        }finally {
        	if (inputStream != null)
        		inputStream.close();
        }
        if (args.length != 1)
		{
			System.out.println("Usage: dac4Validator filenameToRead  or -v to see application version");
		}
        else if ( args[0].equalsIgnoreCase("-v") || args[0].equalsIgnoreCase("-V"))
        {
        	if (p.getProperty("application.version")!=null)
        		System.out.println("dac4Validator version is: "+p.getProperty("application.version"));
        	else
        		System.out.println("Cannot find dac4Validator application version");
        }
        else 
        {
        	       	
		ValidatorApp testApp = new ValidatorApp();

		// Must be created before runOnRequest, which reads the static appContext.
		appContext = new ClassPathXmlApplicationContext("classpath:validator-context.xml");
		
		String fileName = args[0];

		testApp.runOnRequest(fileName);
        }
        // Exit status is 0 for every branch that returns normally, including when errors were
        // printed.
        System.exit(0);
	}

	private void runOnRequest(String fileName) throws Exception {

		// The validator is looked up by type, so the context must define exactly one Dac4Validator
		// bean.
		Dac4Validator validator = appContext.getBean(Dac4Validator.class);
		List<XMLError> errors = validator.validateXml(new File(fileName));
		if (errors.isEmpty())
			System.out.println("No errors found in " + fileName);
		// Each error prints its code, adding the line only when positive and the source only when
		// non-null.
		for (XMLError error : errors)
			System.out.println("Error code: " + error.getErrorCode()
					+ (error.getErrorLine() > 0 ? ", line: " + error.getErrorLine() : "")
					+ (error.getErrorSrc() != null ? ", source: " + error.getErrorSrc() : ""));
	}
	


}
