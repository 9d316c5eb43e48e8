/*
 * Checks the business rules and reading failures of Dac4Validator.validateXml. Each test builds
 * variants of the valid sample by text replacement and asserts the exact, ordered list of error
 * codes. The sample is read once into a static field, while JUnit gives each test a fresh
 * validator. Most variants go through the stream form with properties whose VAT number and year
 * match the sample's ids, so only the changed part is reported. Targets are long or indented
 * because CbcSample.with replaces every occurrence of a target.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.AI;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.BAD_COUNTRY;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.CBC_DE;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.CBC_GR;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.RE;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.docSpec;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.file;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.properties;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.stream;
import static gr.soltano.automaticExhange.dac4.v1.validator.app.CbcSample.with;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gr.soltano.automaticExchange.validator.common.XMLError;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The business rules and error paths of Dac4Validator, on variants of the valid sample. */
public class Dac4ValidatorRulesTest {
	private static String sample;
	private final Dac4Validator validator = new Dac4Validator();

	@BeforeClass
	public static void readSample() throws Exception {
		sample = CbcSample.text();
	}

	private static List<String> list(String... codes) {
		return Arrays.asList(codes);
	}

	/**
	 * All codes overloads end here, on the stream form.
	 */
	private List<String> codes(String xml, ValidateProperties vp) throws Exception {
		return CbcSample.codes(validator.validateXml(stream(xml), vp));
	}

	/** Codes for a variant of the sample, with the VAT number and year that its ids carry. */
	private List<String> codes(String xml) throws Exception {
		return codes(xml, properties());
	}

	/**
	 * A single String argument resolves to codes(String) and is taken as the whole XML; two or
	 * more are read as target and replacement pairs.
	 */
	private List<String> codes(String... pairs) throws Exception {
		return codes(with(sample, pairs));
	}

	/** The sample as a correction message, each record corrected under its own DocRefId. */
	private static String correction() {
		// Switches the message type from CBC401 to CBC402 before each record is switched to OECD2
		// with itself as CorrDocRefId.
		String xml = with(sample, "<MessageTypeIndic>CBC401", "<MessageTypeIndic>CBC402");
		for (String id : new String[] { RE, CBC_GR, CBC_DE, AI })
			xml = docSpec(xml, id, "OECD2", id);
		return xml;
	}

	private static String otherCountry(String docRefId, String country) {
		// Swaps the two-letter country at the end of a DocRefId; for example, CBC_DE ending in DE
		// becomes the same id ending in GR.
		return docRefId.substring(0, docRefId.length() - 2) + country;
	}

	@Test
	public void readingErrors() throws Exception {
		// In ISO-8859-1 the é becomes the single byte 0xE9, which is not valid UTF-8, so reading
		// fails with gr99000.
		byte[] latin1 = with(sample, "Soltano GmbH", "Soltano Gmb\u00e9H").getBytes(StandardCharsets.ISO_8859_1);
		assertEquals(list("gr99000"), CbcSample.codes(validator.validateXml(file(latin1), properties())));
		assertEquals(list("50007"), CbcSample.codes(validator.validateXml(file("not xml"), properties())));

		// The JAXB reference implementation reports a schema violation as fatal: the File call
		// ends in 50007, the stream call keeps the event as 00001 with its line.
		String invalid = with(sample, BAD_COUNTRY);
		assertEquals(list("50007"), CbcSample.codes(validator.validateXml(file(invalid), properties())));
		List<XMLError> errors = validator.validateXml(stream(invalid), properties());
		assertEquals(list("00001"), CbcSample.codes(errors));
		assertEquals(CbcSample.badCountryLine(invalid), errors.get(0).getErrorLine());
	}

	@Test
	public void moreThanThousandErrorsAreCut() throws Exception {
		int start = sample.indexOf("<ConstEntities>", sample.indexOf(CBC_DE));
		int end = sample.indexOf("</ConstEntities>", start) + "</ConstEntities>".length();
		// Each copy then lacks the TIN issuer, which gives one gr01006 per copy, as in
		// reportingEntityParty.
		String withoutIssuer = sample.substring(start, end).replace(" issuedBy=\"DE\"", "");
		String many = String.join("", Collections.nCopies(1001, withoutIssuer));
		List<String> codes = CbcSample.codes(validator.validateXml(file(sample.substring(0, start) + many + sample.substring(end)), properties()));
		// 1001 faults give 1000 codes followed by one moreErrorsExist marker.
		assertEquals(1001, codes.size());
		assertEquals(Collections.nCopies(1000, "gr01006"), codes.subList(0, 1000));
		assertEquals("moreErrorsExist", codes.get(1000));
	}

	@Test
	public void messageLevel() throws Exception {
		assertEquals(list("50008"), codes("<MessageRefId>GR2025-GR", "<MessageRefId>GR2025-DE"));
		// Lengthens the MessageRefId by 49 digits.
		assertEquals(list("gr00007"), codes("</MessageRefId>", "0123456789012345678901234567890123456789012345678</MessageRefId>"));
		assertEquals(list("70000"), codes("<MessageRefId>GR2025-GR1234567895f0c2f7e-8d1a-4b0e-9a51-3c6f1e2d7b40<", "<MessageRefId> <"));
		// A SendingEntityIN that differs from the VAT number in the properties.
		assertEquals(list("gr01001"), codes("<SendingEntityIN>123456789<", "<SendingEntityIN>999999999<"));
		assertEquals(list("80007"), codes("</MessageTypeIndic>", "</MessageTypeIndic><CorrMessageRefId>GR2024-GR123456789</CorrMessageRefId>"));

		// A submission year after the 2025 of the sample's ids must be flagged with gr00002, and
		// one before it must not.
		ValidateProperties laterYear = properties();
		laterYear.setSubmissionYear("2026");
		assertTrue(codes(sample, laterYear).contains("gr00002"));
		ValidateProperties earlierYear = properties();
		earlierYear.setSubmissionYear("2024");
		assertFalse(codes(sample, earlierYear).contains("gr00002"));

		// Checked by containment only, so other codes may come along.
		assertTrue(codes("<TransmittingCountry>GR", "<TransmittingCountry>DE").contains("gr00003"));
		assertEquals(list("50008", "gr00004"), codes("<ReceivingCountry>GR", "<ReceivingCountry>DE"));
		// A second ReceivingCountry after GR gives three codes in this order.
		assertEquals(list("gr00004", "50008", "gr00004"), codes("<ReceivingCountry>GR</ReceivingCountry>",
				"<ReceivingCountry>GR</ReceivingCountry><ReceivingCountry>DE</ReceivingCountry>"));
	}

	@Test
	public void reportingEntityIds() throws Exception {
		// Only the reporting entity's DocRefId changes, because the hex part of RE holds no
		// upper-case RE.
		assertEquals(list("gr00006"), codes(RE, RE.replace("RE", "XX")));
		// Every CBC_DE becomes CBC_GR, so two reports share one DocRefId.
		assertEquals(list("gr00005", "80000"), codes(CBC_DE, CBC_GR));
		assertEquals(list("80006"), codes(RE + "</stf:DocRefId>", RE + "</stf:DocRefId><stf:CorrMessageRefId>GR2024-GR1</stf:CorrMessageRefId>"));

		ValidateProperties testData = properties();
		testData.setTestData(true);
		// The test-data flag gives 50011 four times on the sample, which carries four DocRefIds.
		assertEquals(list("50011", "50011", "50011", "50011"), codes(sample, testData));
		assertEquals(list("50010"), codes(docSpec(sample, RE, "OECD11", null)));
	}

	@Test
	public void reportingEntityDocTypes() throws Exception {
		// The correction variant itself must be clean, so each case below reports only its own
		// change.
		assertEquals(list(), codes(correction()));
		// OECD2 in a new-data message; on a report the same change gives gr00021 instead.
		assertEquals(list("80010"), codes(docSpec(sample, RE, "OECD2", RE)));
		assertEquals(list("80004"), codes(docSpec(sample, RE, "OECD1", RE)));
		assertEquals(list("gr00020", "gr00022"), codes(docSpec(correction(), RE, "OECD0", null)));
		assertEquals(list("gr00026"), codes(docSpec(correction(), RE, "OECD3", RE)));
		assertEquals(list("80005"), codes(docSpec(correction(), RE, "OECD2", null)));
		// The CorrDocRefId points to an id of another kind than RE.
		assertEquals(list("gr00017"), codes(docSpec(correction(), RE, "OECD2", RE.replace("RE", "XX"))));
	}

	@Test
	public void reportingEntityParty() throws Exception {
		// The newline and four tabs before the TIN narrow the target to a single element.
		assertEquals(list("gr01005"), codes("\n\t\t\t\t<TIN issuedBy=\"GR\">123456789<", "\n\t\t\t\t<TIN issuedBy=\"GR\"> <"));
		assertEquals(list("gr01006"), codes("\n\t\t\t\t<TIN issuedBy=\"GR\">", "\n\t\t\t\t<TIN>"));
		// NOTIN with issuer GR gives gr01007, while NOTIN with no issuer gives nothing.
		assertEquals(list("gr01007"), codes("\n\t\t\t\t<TIN issuedBy=\"GR\">123456789<", "\n\t\t\t\t<TIN issuedBy=\"GR\">NOTIN<"));
		assertEquals(list(), codes("\n\t\t\t\t<TIN issuedBy=\"GR\">123456789<", "\n\t\t\t\t<TIN>NOTIN<"));
		// The same name stands on the reporting entity and on its constituent entity.
		assertEquals(list("gr01011", "gr01011"), codes("<Name>Soltano Holdings S.A.</Name>", "<Name> </Name>"));

		assertEquals(list("gr01013"), codes("\n\t\t\t\t\t\t<PostCode>10671</PostCode>", ""));
		// AddressFree in place of AddressFix gives gr01014, while AddressFree next to AddressFix
		// gives nothing.
		assertEquals(list("gr01014"), codes(sample.replaceFirst("(?s)<AddressFix>.*?</AddressFix>", "<AddressFree>Panepistimiou 10, 10671 Athens</AddressFree>")));
		assertEquals(list(), codes("</AddressFix>", "</AddressFix><AddressFree>Panepistimiou 10, 10671 Athens</AddressFree>"));
		assertEquals(list("gr01015"), codes("\n\t\t\t\t\t\t<Street>Panepistimiou 10</Street>", ""));

		assertEquals(list("gr01018"), codes("<StartDate>2025-01-01", "<StartDate>2026-01-01"));
		assertEquals(list("gr01019"), codes("<EndDate>2025-12-31", "<EndDate>2025-12-30"));
	}

	@Test
	public void body() throws Exception {
		// The whole CbcBody, appended once more to make a second body.
		String body = sample.substring(sample.indexOf("<CbcBody>"), sample.indexOf("</CbcBody>") + "</CbcBody>".length());
		assertTrue(codes("</CbcBody>", "</CbcBody>" + body).contains("gr00011"));
		String noReports = sample.replaceAll("(?s)<CbcReports>.*?</CbcReports>", "");
		assertEquals(list("gr01003"), codes(noReports));
		// With no reports, no additional info and OECD0 on the reporting entity, gr00023 joins
		// gr01003.
		String entityAlone = noReports.replaceAll("(?s)<AdditionalInfo>.*?</AdditionalInfo>", "");
		assertEquals(list("gr01003", "gr00023"), codes(docSpec(entityAlone, RE, "OECD0", null)));
	}

	@Test
	public void reports() throws Exception {
		assertEquals(list("gr00008"), codes(docSpec(sample, CBC_DE, "OECD0", null)));
		// The same OECD2-with-own-id change that gives 80010 on the reporting entity.
		assertEquals(list("gr00021"), codes(docSpec(sample, CBC_DE, "OECD2", CBC_DE)));
		assertEquals(list("gr00005"), codes(CBC_DE, CBC_DE + "X"));
		assertEquals(list("gr00018"), codes(docSpec(correction(), CBC_DE, "OECD2", otherCountry(CBC_DE, "GR"))));
		// Country and id suffix change together, so only gr01008 remains.
		assertEquals(list("gr01008"), codes("<ResCountryCode>DE<", "<ResCountryCode>GR<", CBC_DE, otherCountry(CBC_DE, "GR")));
		assertEquals(list("gr00012"), codes("<Assets currCode=\"EUR\">650000", "<Assets currCode=\"USD\">650000"));
		// The five-tab indent picks one ResCountryCode DE, which gets an AT beside it.
		assertEquals(list("gr01010"), codes("\n\t\t\t\t\t<ResCountryCode>DE</ResCountryCode>",
				"\n\t\t\t\t\t<ResCountryCode>DE</ResCountryCode><ResCountryCode>AT</ResCountryCode>"));
		// X5 passes reading and, with a matching id suffix, gives only gr01016.
		assertEquals(list("gr01016"), codes("<ResCountryCode>DE<", "<ResCountryCode>X5<", CBC_DE, otherCountry(CBC_DE, "X5")));
		assertEquals(list("gr01004"), codes("<BizActivities>CBC506<", "<BizActivities>CBC513<"));
	}

	@Test
	public void additionalInfo() throws Exception {
		assertEquals(list("gr00010"), codes(AI, AI.replace("AI", "XX")));
		// The following SummaryRef picks the additional info's ResCountryCode; DE there gives the
		// same gr00010 as a wrong id kind does.
		assertEquals(list("gr00010"), codes(">GR</ResCountryCode>\n\t\t\t<SummaryRef>", ">DE</ResCountryCode>\n\t\t\t<SummaryRef>"));
		assertEquals(list("gr00019"), codes(docSpec(correction(), AI, "OECD2", AI.replace("AI", "XX"))));
		// FR together with a matching id suffix leaves only gr01009.
		assertEquals(list("gr01009"), codes(">GR</ResCountryCode>\n\t\t\t<SummaryRef>", ">FR</ResCountryCode>\n\t\t\t<SummaryRef>", AI, otherCountry(AI, "FR")));
		// OECD1 on AI inside a correction message gives 80010, as OECD2 does in a new-data
		// message.
		assertEquals(list("80010"), codes(docSpec(correction(), AI, "OECD1", null)));
	}
}
