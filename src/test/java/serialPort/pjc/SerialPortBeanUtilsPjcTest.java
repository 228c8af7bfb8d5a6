/*
 * Drives the serial port utilities through one shared instance, checking what each call prints to
 * the console and the modem's replies to it. The tests depend on their order. The first opens the
 * port restored from SerialPortBean, the middle ones dial, query and reset the modem, and the last
 * closes it, so a test run alone may find the port unopened or still owned. Each test reads only
 * the output printed after its own Console.mark.
 */
package serialPort.pjc;

import static org.junit.jupiter.api.Assertions.*;

import gui.run.DialBean;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import serialPort.Console;
import serialPort.beans.SerialPortBean;

/** The utilities are a singleton on the first port (the settings name COM1, COM2, COM3): the tests run in order and close it last. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SerialPortBeanUtilsPjcTest {

	/**
	 * Shared by every test and null until utils() first runs, so whichever test runs first opens
	 * the port.
	 */
	static SerialPortBeanUtilsPjc u;

	static SerialPortBeanUtilsPjc utils() throws Exception {
		if (u == null) u = SerialPortBeanUtilsPjc.getSerialPortUtils(SerialPortBean.restore());
		return u;
	}

	@Test
	@Order(1)
	void opensTheSavedPortWithItsSettings() throws Exception {
		int m = Console.mark();
		utils();
		// The open happens inside utils(), so the ownership message is printed after the mark
		// taken above.
		assertTrue(Console.since(m).contains("port COM1: owned"));
		assertTrue(CommPortUtilsPjc.getCommPortIdentifierByName("COM1").isCurrentlyOwned());
		u.printLightStatus();
		assertTrue(Console.since(m).contains("CDStatus= false CTSStatus= true DSRStatus= true DTRStatus= true"));
		u.setUp();
		// setUp's command line is answered by the modem with OK.
		Console.await(m, "new line:OK");
	}

	@Test
	@Order(2)
	void dialSendsTheNumberAndHangsUp() throws Exception {
		int m = Console.mark();
		Console.answer("Yes");
		// The queued Yes comes before dial, which consumes it during the call.
		utils().dial("555-0123", DialBean.restore());
		// The dash of 555-0123 is dropped from the dial string. The modem answers any D command
		// with NO CARRIER, and ath0 hangs up after it.
		Console.await(m, "new line:ATDT5550123");
		Console.await(m, "new line:NO CARRIER");
		Console.await(m, "new line:ath0");
	}

	@Test
	@Order(3)
	void testSerialPortBeanUtilsDialsTheTypedNumber() throws Exception {
		utils();
		int m = Console.mark();
		// The typed (555) 0199 is reduced to its digits, giving ATDT5550199. The two No answers
		// follow the number.
		Console.answer("(555) 0199", "No", "No");
		SerialPortBeanUtilsPjc.testSerialPortBeanUtils();
		assertTrue(Console.since(m).contains("dialString=ATDT5550199"));
		Console.await(m, "new line:NO CARRIER");
	}

	@Test
	@Order(4)
	void dtmfSpeedResetAndEchoEachEndTheirCommand() throws Exception {
		int m = Console.mark();
		// Register S11 is read back with Sn?, which the modem prints as three digits, so 80
		// appears as 080.
		utils().setDtmfSpeed(80);
		u.print("ATS11?\r");
		Console.await(m, "new line:080");
		// After resetModem the register shows the modem's stored 095 again.
		u.resetModem();
		u.print("ATS11?\r");
		Console.await(m, "new line:095");
		// A fresh mark keeps the earlier ATS11? echo from matching below.
		m = Console.mark();
		u.sendLine("ATE0");
		// Echo is turned off by ATE0 and back on by setLocalEchoOn, so the query line itself is
		// printed again.
		u.setLocalEchoOn();
		u.print("ATS11?\r");
		Console.await(m, "new line:ATS11?");
	}

	@Test
	@Order(5)
	void listsPortsAndFailsOnAnUnknownPort() throws Exception {
		int m = Console.mark();
		utils().listPorts();
		assertTrue(Console.since(m).contains("serial port: COM1\nserial port: COM2\nserial port: COM3"));
		// main with no arguments ends in NoSuchPortException.
		assertThrows(NoSuchPortException.class, () -> SerialPortBeanUtilsPjc.main(new String[0]));
	}

	@Test
	@Order(6)
	void closeReleasesThePort() throws Exception {
		int m = Console.mark();
		utils().close();
		assertTrue(Console.since(m).contains("port COM1: unowned"));
		// Closing must clear ownership at the port identifier as well as print the message.
		assertFalse(CommPortUtilsPjc.getCommPortIdentifierByName("COM1").isCurrentlyOwned());
	}
}
