/*
 * Shared constants: classpath paths of the CbC XSD files, regular expressions for character
 * checks, an error code for schema failures and a country code.
 */
package gr.soltano.automaticExchange.validator.common;

public class SchemaConstants {
	public static final String DAC4StatusSchema = "schemaDAC4/CbcStatusMessageXML_v2.0.xsd";
	public static final String DAC4Schema = "schemaDAC4/CbcXML_v2.0.xsd";
	public static final String DAC4SchemaTest = "schemaDAC4/CbcXML_v2.0.xsd";
	public static final String STFTypesSchema = "schemaDAC4/oecdcbctypes_v5.0.xsd"; 
	public static final String ISOTypesSchema = "schemaDAC4/isocbctypes_v1.1.xsd";
	
	/**
	 * Matches a single >, apostrophe or double quote character.
	 */
	public static final String optionalEntityReferencePattern = "[>'\"]";
    public static final String sqlInjectionReferencePattern = "--|/\\*|&#";
	public static final String XSDErrorCode = "00001";
	public static final String ReportingCountry = "EL";

}
