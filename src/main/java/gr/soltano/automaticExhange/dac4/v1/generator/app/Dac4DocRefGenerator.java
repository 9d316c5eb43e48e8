/*
 * Builds reference identifiers for CbC documents by joining a fixed GR prefix, the year, the
 * trimmed VAT number, a type marker, a random UUID and, for some types, a country code.
 */
package gr.soltano.automaticExhange.dac4.v1.generator.app;

import gr.soltano.automaticExhange.dac4.v1.validator.app.Dac4Validator;

import java.util.UUID;

import org.apache.log4j.Logger;

public class Dac4DocRefGenerator {
    static Logger logger = Logger.getLogger(Dac4Validator.class);
    private final String EL_PREFIX = "GR";

		/**
		 * Returns null when the VAT number or year is null, when refIdType is not 1 to 4, or when
		 * type 3 has no country code.
		 */
		public String generateRefId(int refIdType, String companyVatNumber, String year, String countryCode) {
		//null field checks
		if (companyVatNumber == null || year == null)
		{
				return null;
		}
				
		String refid = EL_PREFIX + year +"-";
			
		switch (refIdType)
		{
			case 1 :
				refid += EL_PREFIX + companyVatNumber.trim() + UUID.randomUUID();
				logger.info("Generated MessageRef " + refid);
				break;
			case 2	:
				// Example: VAT " 123 " and year y give "GR" + y + "-123RE" followed by a random
				// UUID.
				refid += companyVatNumber.trim() + "RE" + UUID.randomUUID();
				logger.info("Generated ReportingEntity DocRefId " + refid);
				break;	
			case 3	:
				//countryCode is mandatory
				if (countryCode == null)
				{
						return null;
				}
				refid += companyVatNumber.trim() + "CBC" + UUID.randomUUID() + countryCode.trim();
				logger.info("Generated CbcReports DocRefId " + refid);
				break;	
			case 4	:
				//countryCode is not mandatory
				refid += companyVatNumber.trim() + "AI" + UUID.randomUUID() +
						(countryCode != null ? countryCode.trim():"");
				logger.info("Generated AdditionalInfo DocRefId " + refid);
				break;	
			
			default :
				return null;
		}
		return refid;
	}
}
