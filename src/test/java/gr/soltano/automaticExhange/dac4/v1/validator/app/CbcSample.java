package gr.soltano.automaticExhange.dac4.v1.validator.app;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import gr.soltano.automaticExchange.validator.common.XMLError;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Test helper: the valid CbC v2.0 sample, the ids it carries, and variants of it made by replacing
 * text.
 */
final class CbcSample {
	static final File FILE = new File("src/test/resources/cbc-valid.xml");
	static final String VAT = "123456789";
	static final String YEAR = "2025";
	static final String RE = "GR2025-123456789RE2b7d9c1a-6e4f-4a8b-b3d2-7f1e0c9a5d63";
	static final String CBC_GR = "GR2025-123456789CBC8a3e5f20-1c7b-4d9e-a6f4-0b2c8d1e3f57GR";
	static final String CBC_DE = "GR2025-123456789CBCd41f6a09-3b2e-4c7d-8e5a-9f0b1c2d3e48DE";
	static final String AI = "GR2025-123456789AI6c1d2e3f-4a5b-4c6d-9e7f-8a9b0c1d2e3fGR";
	/** The DE report's revenues total no longer equals related plus unrelated: gr01012. */
	static final String[] BAD_TOTAL = { "<Total currCode=\"EUR\">300000</Total>", "<Total currCode=\"EUR\">300001</Total>" };
	/** A country code that the schema does not know, first at the DE report's ResCountryCode. */
	static final String[] BAD_COUNTRY = { "<ResCountryCode>DE</ResCountryCode>", "<ResCountryCode>QQ</ResCountryCode>" };

	private CbcSample() {
	}

	static String text() throws IOException {
		return new String(Files.readAllBytes(FILE.toPath()), StandardCharsets.UTF_8);
	}

	/** The sample with each (target, replacement) pair applied; every target must be there. */
	static String with(String xml, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			assertTrue("not in the sample: " + pairs[i], xml.contains(pairs[i]));
			xml = xml.replace(pairs[i], pairs[i + 1]);
		}
		return xml;
	}

	/** Gives the record with this DocRefId a new DocSpec: its type and, when not null, a CorrDocRefId. */
	static String docSpec(String xml, String docRefId, String type, String corrDocRefId) {
		String changed = xml.replaceFirst("(?s)<DocSpec>\\s*<stf:DocTypeIndic>\\w+</stf:DocTypeIndic>\\s*<stf:DocRefId>"
				+ Pattern.quote(docRefId) + "</stf:DocRefId>.*?</DocSpec>",
				"<DocSpec><stf:DocTypeIndic>" + type + "</stf:DocTypeIndic><stf:DocRefId>" + docRefId + "</stf:DocRefId>"
						+ (corrDocRefId == null ? "" : "<stf:CorrDocRefId>" + corrDocRefId + "</stf:CorrDocRefId>") + "</DocSpec>");
		assertNotEquals(xml, changed);
		return changed;
	}

	/** The line of the first bad country code in a BAD_COUNTRY variant: where the schema error is reported. */
	static int badCountryLine(String xml) {
		return xml.substring(0, xml.indexOf("QQ")).split("\n").length;
	}

	static ValidateProperties properties() {
		ValidateProperties vp = new ValidateProperties();
		vp.setAfm(VAT);
		vp.setSubmissionYear(YEAR);
		return vp;
	}

	static File file(byte[] content) throws IOException {
		File file = File.createTempFile("cbc", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), content);
		return file;
	}

	static File file(String xml) throws IOException {
		return file(xml.getBytes(StandardCharsets.UTF_8));
	}

	static ByteArrayInputStream stream(String xml) {
		return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
	}

	static List<String> codes(List<XMLError> errors) {
		List<String> codes = new ArrayList<String>();
		for (XMLError error : errors)
			codes.add(error.getErrorCode());
		return codes;
	}
}
