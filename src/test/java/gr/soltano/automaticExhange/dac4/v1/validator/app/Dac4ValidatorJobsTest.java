/*
 * Runs each public entry point of Dac4Validator, and of the two earlier validator classes, the way
 * callers do. That means from a File, from a stream, with or without ValidateProperties, and on an
 * already unmarshalled report. Each test compares the returned error codes with an exact list,
 * using the valid sample and its BAD_TOTAL and BAD_COUNTRY variants from CbcSample. A schema
 * violation is expected as one 00001 error carrying the line of the bad value. An unreadable file
 * is expected as 50007 and the broken revenues total as gr01012.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.BAD_COUNTRY;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.BAD_TOTAL;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.codes;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.file;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.properties;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.stream;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.text;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gr.soltano.automaticExchange.validator.common.XMLError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;

import oecd.ties.cbc.v2.CBCOECD;
import oecd.ties.cbc.v2.CbcReportingRoleEnumType;

import org.junit.Test;

/** One test a library job of the validators, through the calls that callers make. */
public class Dac4ValidatorJobsTest {
	/**
	 * List.equals compares elements only, so this empty list matches an empty ArrayList returned
	 * by codes.
	 */
	private static final List<String> NONE = Collections.emptyList();
	/**
	 * A relative path that no test creates, used to make validateXmltest fail to read.
	 */
	private static final File MISSING = new File("no-such-file.xml");

	@Test
	public void validateXmlFile() throws Exception {
		Dac4Validator validator = new Dac4Validator();
		assertEquals(NONE, codes(validator.validateXml(CbcSample.FILE, properties())));
		// Without properties the valid sample still passes.
		assertEquals(NONE, codes(validator.validateXml(CbcSample.FILE)));
	}

	@Test
	public void validateXmlStream() throws Exception {
		Dac4Validator validator = new Dac4Validator();
		assertEquals(NONE, codes(validator.validateXml(stream(text()), properties())));
		assertEquals(Arrays.asList("gr01012"), codes(validator.validateXml(stream(with(text(), BAD_TOTAL)), properties())));
	}

	@Test
	public void validateXmltestStreamAndFileReportTheSchemaErrorWithItsLine() throws Exception {
		Dac4Validator validator = new Dac4Validator();
		assertEquals(NONE, codes(validator.validateXmltest(stream(text()))));
		assertEquals(NONE, codes(validator.validateXmltest(CbcSample.FILE)));
		assertEquals(Arrays.asList("50007"), codes(validator.validateXmltest(MISSING)));
		String invalid = with(text(), BAD_COUNTRY);
		int line = CbcSample.badCountryLine(invalid);
		// The stream form and the File form must agree on code, line and source.
		for (List<XMLError> errors : Arrays.asList(validator.validateXmltest(stream(invalid)), validator.validateXmltest(file(invalid)))) {
			assertEquals(Arrays.asList("00001"), codes(errors));
			// badCountryLine counts the lines up to the first QQ, so this holds only while the
			// schema error is reported on the line of the bad value.
			assertEquals(line, errors.get(0).getErrorLine());
			assertTrue(errors.get(0).getErrorSrc(), errors.get(0).getErrorSrc().contains("'QQ'"));
		}
	}

	@Test
	public void validateBusinessRulesOnAnUnmarshalledReport() throws Exception {
		// Unmarshalled straight through JAXB with no schema set, so only the business rules run on
		// it.
		CBCOECD report = (CBCOECD) JAXBContext.newInstance(CBCOECD.class).createUnmarshaller().unmarshal(CbcSample.FILE);
		Dac4Validator validator = new Dac4Validator();
		assertEquals(NONE, codes(validator.validateBusinessRules(report)));
		// Without properties a reporting role CBC703 or CBC704 is refused.
		report.getCbcBody().get(0).getReportingEntity().setReportingRole(CbcReportingRoleEnumType.CBC_703);
		assertEquals(Arrays.asList("gr01002"), codes(validator.validateBusinessRules(report)));
	}

	@Test
	public void validateXsdPrintsTheSchemaViolation() throws Exception {
		File invalid = file(with(text(), BAD_COUNTRY));
		// The real streams are kept so they can be put back. Both are sent into one autoflushing
		// buffer, so the message counts wherever validateXSD prints it.
		PrintStream out = System.out;
		PrintStream err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		List<String> result;
		try {
			result = new Dac4ValidatorTest().validateXSD(invalid);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Exactly one message for the single bad value.
		assertEquals(1, result.size());
		assertTrue(result.get(0), result.get(0).contains("cvc-enumeration-valid: Value 'QQ'"));
		assertTrue(printed.toString(), printed.toString().contains("cvc-enumeration-valid: Value 'QQ'"));
	}

	@Test
	public void earlierValidatorsApplyTheirRulesAndSchema() throws Exception {
		File faulty = file(with(text(), BAD_TOTAL));
		String badCountry = with(text(), BAD_COUNTRY);
		File invalid = file(badCountry);
		// The older classes must give the same codes as Dac4Validator for the same faulty, invalid
		// and missing files.
		Dac4Validator2_beforeCTSmail beforeCTSmail = new Dac4Validator2_beforeCTSmail();
		Dac4Validator2beforeUTF8Malformed beforeUTF8Malformed = new Dac4Validator2beforeUTF8Malformed();
		assertEquals(Arrays.asList("gr01012"), codes(beforeCTSmail.validateXml(faulty, properties())));
		assertEquals(Arrays.asList("gr01012"), codes(beforeUTF8Malformed.validateXml(faulty, properties())));
		assertEquals(Arrays.asList("00001"), codes(beforeCTSmail.validateXmltest(invalid)));
		assertEquals(Arrays.asList("00001"), codes(beforeUTF8Malformed.validateXmltest(invalid)));
		assertEquals(Arrays.asList("50007"), codes(beforeCTSmail.validateXmltest(MISSING)));
		assertEquals(Arrays.asList("50007"), codes(beforeUTF8Malformed.validateXmltest(MISSING)));
		// Only the first of the older classes is also checked on streams.
		assertEquals(NONE, codes(beforeCTSmail.validateXmltest(stream(text()))));
		List<XMLError> errors = beforeCTSmail.validateXmltest(stream(badCountry));
		assertEquals(Arrays.asList("00001"), codes(errors));
		assertEquals(CbcSample.badCountryLine(badCountry), errors.get(0).getErrorLine());
	}
}
