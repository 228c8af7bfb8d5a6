package serialPort.pjc;

import static org.junit.jupiter.api.Assertions.*;

import gui.run.DialBean;
import gui.touchtone.DialUtils;

import org.junit.jupiter.api.Test;

class SerialRulesTest {

	@Test
	void dialStringKeepsOnlyWhatAModemDials() {
		DialBean db = DialBean.restore();
		assertEquals("ATDT5550123", DialUtils.getDialString("5550123", db));
		assertEquals("ATDT5550123", DialUtils.getFilteredDialString("555-0123", db));
		assertEquals("ATDT5550123", DialUtils.getFilteredDialString("ATDT5550123", db));
		assertEquals("ATDT9,01*23#", DialUtils.getFilteredDialString("9, (01) *23#", db));
	}

	@Test
	void aPortHasOneOwnerAtATime() throws Exception {
		CommPortIdentifier id = CommPortUtilsPjc.getCommPortIdentifierByName("COM3");
		CommPortOwnershipBeanPjc owner = new CommPortOwnershipBeanPjc();
		owner.setCommPortIdentifier(id);
		id.addPortOwnershipListener(owner);
		SerialPortInterface port = id.open("first", 10);
		assertThrows(PortInUseException.class, () -> id.open("second", 50));
		port.close();
		id.open("second", 10).close();
		id.removePortOwnershipListener(owner);
	}

	@Test
	void unknownPortName() {
		assertThrows(NoSuchPortException.class, () -> CommPortUtilsPjc.getCommPortIdentifierByName("COM9"));
	}

	@Test
	void portRefusesSettingsItCannotTake() throws Exception {
		SerialPortInterface port = CommPortUtilsPjc.getCommPortIdentifierByName("COM3").open("test", 10);
		try {
			assertThrows(UnsupportedCommOperationException.class, () -> port.setSerialPortParams(12345, 8, 1, 0));
			assertThrows(UnsupportedCommOperationException.class, () -> port.setSerialPortParams(9600, 9, 1, 0));
			port.setSerialPortParams(115200, 7, 2, 2);
		} finally {
			port.close();
		}
	}
}
