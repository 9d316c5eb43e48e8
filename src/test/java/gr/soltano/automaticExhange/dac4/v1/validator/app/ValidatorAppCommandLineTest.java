/*
 * Runs ValidatorApp.main in a child JVM that uses the current java binary and class path. Each
 * test reads the child's standard output and requires exit code 0, for the usage text, the version
 * line and a validation run.
 */
package gr.soltano.automaticExhange.dac4.v1.validator.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** ValidatorApp.main in a child JVM, since main ends with System.exit. */
public class ValidatorAppCommandLineTest {

	private static String run(String... args) throws IOException, InterruptedException {
		// Four slots for java, -cp, the class path and the main class, followed by the arguments.
		String[] command = new String[args.length + 4];
		command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		command[1] = "-cp";
		command[2] = System.getProperty("java.class.path");
		command[3] = ValidatorApp.class.getName();
		System.arraycopy(args, 0, command, 4, args.length);
		Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		// Standard error is discarded and output is read to its end before waitFor, so a full pipe
		// cannot stall the child.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		return out;
	}

	@Test
	public void usageWithNoArgumentOrTwo() throws Exception {
		assertEquals("Usage: dac4Validator filenameToRead  or -v to see application version", run().trim());
		// Two file names give the usage text as well.
		assertTrue(run("a.xml", "b.xml").startsWith("Usage: "));
	}

	@Test
	public void versionFromAppProperties() throws Exception {
		String out = run("-V").trim();
		assertTrue(out, out.matches("dac4Validator version is: [0-9][^$]*"));
	}

	@Test
	public void validatesTheFileAndPrintsEachError() throws Exception {
		assertEquals("No errors found in " + CbcSample.FILE.getPath(), run(CbcSample.FILE.getPath()).trim());
		File faulty = CbcSample.file(CbcSample.with(CbcSample.text(), CbcSample.BAD_TOTAL));
		// One line per error, with the DocRefId of the faulty DE report as its source.
		assertEquals("Error code: gr01012, source: " + CbcSample.CBC_DE, run(faulty.getPath()).trim());
	}
}
