/*
 * Checks that DtrTest opens a free port and prints its settings and the DSR event caused by each
 * DTR change, and that it leaves a port alone when another owner holds it.
 */
package serialPort.test;

import static org.junit.jupiter.api.Assertions.*;

import gnu.io.SerialPortEvent;

import org.junit.jupiter.api.Test;

import serialPort.CommPortUtils;
import serialPort.Console;
import serialPort.comm.CommPortInterface;

class DtrTestTest {

	@Test
	void togglesDtrAndPrintsTheEvents() throws Exception {
		int m = Console.mark();
		DtrTest d = new DtrTest("COM2");
		String printed = Console.since(m);
		assertTrue(printed.contains("Baud is 2400\nBits is 8\nStop is 1\nPar is 1\n"), printed);
		m = Console.mark();
		// Each DTR change fires DSR at once, so every DSR line comes before its set message.
		d.step(0.01f);
		assertEquals("DSR\nset dtr true\nDSR\nset dtr false\n", Console.since(m));
		d.serialEvent(new SerialPortEvent(this, SerialPortEvent.OUTPUT_BUFFER_EMPTY));
		assertTrue(Console.since(m).endsWith("Out Buff Empty\n"));
	}

	@Test
	void leavesAPortThatAnotherOwnerHolds() throws Exception {
		// COM3 is held under another owner, so DtrTest prints no settings.
		CommPortInterface held = CommPortUtils.getCommPortIdentifierByName("COM3").open("other", 0);
		int m = Console.mark();
		new DtrTest("COM3");
		assertFalse(Console.since(m).contains("Baud is"));
		held.close();
	}
}
