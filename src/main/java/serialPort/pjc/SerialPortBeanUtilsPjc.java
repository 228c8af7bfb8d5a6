/*
 * Drives a modem over one serial port. A single shared instance opens the port named in a
 * SerialPortBean, applies its baud, data, stop, parity and flow settings, raises DTR and RTS, and
 * keeps the port's input, output and print streams in fields. An observer registered in the
 * constructor echoes incoming text to the console, while callers send AT command strings through
 * the stream fields using the small helper methods. The streams can be used after construction or
 * openCommPort and until close, which closes both streams and then the port. The static test
 * methods and main exercise restore, dial and open-close cycles.
 */
package serialPort.pjc;

import gnu.io.CommPortIdentifierInterface;

import gui.In;
import gui.run.DialBean;
import gui.touchtone.DialUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Observable;
import java.util.Observer;

import serialPort.CommPortUtils;
import serialPort.InputStreamMonitor;
import serialPort.beans.SerialPortBean;
import serialPort.pjc.jtermios.JTermios;

import utils.OsUtils;
import utils.UnixCommands;

public final class SerialPortBeanUtilsPjc  {

	/**
	 * Created lazily by getSerialPortUtils and never reset, so every later caller shares the first
	 * instance and its open port.
	 */
	private static SerialPortBeanUtilsPjc serialPortBeanUtils = null;
	/**
	 * Holds the identifier the port was opened from; getCommPortIdentifier reads it back and asks
	 * the user only when it is null.
	 */
	private final CommPortOwnershipBeanPjc commPortOwnershipAdapter = new CommPortOwnershipBeanPjc();
	private SerialPortInterface serialPortInterface;
	private PrintStream printStream;
	private InputStream inputStream;
	private OutputStream outputStream;
	private SerialPortBean spb;
	private CommPortUtilsPjc cpu;

	/**
	 * Opens the port immediately, so a failure at any step throws out of the constructor and
	 * getSerialPortUtils leaves the singleton null. The steps run in a fixed order: identifier
	 * lookup and listener registration, open, serial parameters (which close the port again if
	 * refused), DTR and RTS, flow control, then the streams, and last the console printer that
	 * reads inputStream.
	 */
	private SerialPortBeanUtilsPjc(SerialPortBean spb) throws UnsupportedCommOperationException,
			IOException, PortInUseException, NoSuchPortException {
		cpu = CommPortUtilsPjc.getCommPortUtils();
		this.spb = spb;

		/** set logging to detect and list serial ports */

		JTermios.JTermiosLogging.setLogLevel(4);

		// The permission check runs only on Linux, and always before the port is looked up.
		if (OsUtils.isLinux()) {
			UnixCommands.checkUnixPermission();
		}

		String name = this.spb.getPortName();
		System.out.println("name:" + name);
		CommPortIdentifier cpi = CommPortUtilsPjc.getCommPortIdentifierByName(name);
		commPortOwnershipAdapter.setCommPortIdentifier(cpi);

		System.out.println("cpi:" + cpi);

		// If the port is already owned, the adapter is first removed and then added back, so it is
		// registered exactly once when open is attempted.
		if (cpi.isCurrentlyOwned()) {
			cpi.removePortOwnershipListener(commPortOwnershipAdapter);
		}

		cpi.addPortOwnershipListener(commPortOwnershipAdapter);

		String applicationName = "SerialPortBeanUtils";
		System.out.println("added port ownership listener...attempting open...");
		serialPortInterface = cpi.open(applicationName, 1000);

		System.out.println("open executed....");

		applySerialPortParams();

		serialPortInterface.setDTR(true);
		serialPortInterface.setRTS(true);

		serialPortInterface.setFlowControlMode(this.spb.getFlowControl()
				.getIntValue());

		inputStream = serialPortInterface.getInputStream();

		outputStream = serialPortInterface.getOutputStream();

		printStream = new PrintStream(outputStream);

		// Values the observer is notified with are printed unless empty, and any value containing
		// BUSY also prints a warning.
		IOStreamManager.createCharacterConsolePrinter(inputStream, new Observer() {
			public void update(Observable observable, Object o) {
				if (!o.toString().equals("")) System.out.println("new line:" + o);
				if (o.toString().contains("BUSY")) {
					System.out.println("get off the phone!");
				}
			}
		});

	}

	/**
	 * Returns the shared instance; spb is used only on the first successful call and is ignored on
	 * later calls.
	 */
	public static SerialPortBeanUtilsPjc getSerialPortUtils(SerialPortBean spb)
			throws UnsupportedCommOperationException, NoSuchPortException, IOException,
			PortInUseException {
		System.out.println("serialPortBeanUtils=" + serialPortBeanUtils);
		if (serialPortBeanUtils == null) {
			serialPortBeanUtils = new SerialPortBeanUtilsPjc(spb);
		}
		return serialPortBeanUtils;
	}

	/**
	 * Loops until the user declines: restores the dial settings, reads a number and dials it; any
	 * exception is shown to the user and the loop then asks again.
	 */
	private static void testDial(SerialPortBeanUtilsPjc u) {
		System.out.println("-----------------> dialbean restore");
		do {
			try {
				DialBean db = DialBean.restore();
				System.out.println("dialbean=" + db);
				u.dial(In.getString("enter number"), db);
			} catch (Exception e) {
				In.message(e);
			}
		} while (In.getBoolean("again?"));
	}

	public static void testSerialPortBeanUtils() throws UnsupportedCommOperationException,
			IOException, NoSuchPortException, PortInUseException {
		System.out.println("restore...");
		SerialPortBean spb = SerialPortBean.restore();
		System.out.println("serialPortBean1..." + spb);
		System.out.println("getSeriaPortUtils:");
		final SerialPortBeanUtilsPjc u = SerialPortBeanUtilsPjc.getSerialPortUtils(spb);
		testDial(u);
	}

	/**
	 * Builds a dial string for a fixed number, filters it with freshly restored dial settings and
	 * sends it as one carriage-return-terminated line. It then attaches an observer that prints
	 * whatever the monitor reports from the input stream.
	 */
	private static void testDial() throws UnsupportedCommOperationException, NoSuchPortException,
			IOException, PortInUseException {
		String dialString = DialUtils.getDialString("5550123", DialBean.restore());
		SerialPortBeanUtilsPjc spu = SerialPortBeanUtilsPjc.getSerialPortUtils(SerialPortBean.restore());

		String dialString1 = DialUtils.getFilteredDialString(dialString, DialBean.restore());
		spu.printStream.print(dialString1 + '\r');
		System.out.println("Get Bytes...");
		InputStreamMonitor ism = new InputStreamMonitor(spu.inputStream);

		ism.addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				System.out.println("arg:" + arg);
			}

		});
	}

	/**
	 * Falls back to a port chosen by the user when none is stored, and writes that port's name
	 * into the bean and saves it, so spb matches the adapter.
	 */
	CommPortIdentifier getCommPortIdentifier() {
		CommPortIdentifier cpi = commPortOwnershipAdapter.getCommPortIdentifier();

		if (cpi == null) {
			cpi = CommPortUtilsPjc.getACommPortFromUser();
			commPortOwnershipAdapter.setCommPortIdentifier(cpi);

			spb.setPortName(cpi.getName());

			spb.save();
		}

		return cpi;
	}

	/**
	 * Arguments go in the order baud, data bits, stop bits, parity, all taken from the bean.
	 * Settings the port refuses close it again.
	 */
	private void applySerialPortParams() throws UnsupportedCommOperationException {
		try {
			serialPortInterface.setSerialPortParams(spb.getBaudRateBean().getIntValue(),

			spb.getDataBitBean().getIntValue(),

			spb.getStopBitBean().getIntValue(),

			spb.getParityBean().getIntValue());
		} catch (UnsupportedCommOperationException e) {
			serialPortInterface.close();
			throw e;
		}
	}

	/**
	 * Reopens by name with the bean's settings and replaces the stored port and stream fields,
	 * closing the port that was open.
	 */
	private void openCommPort(String portName)
			throws UnsupportedCommOperationException, IOException,
			PortInUseException, NoSuchPortException, gnu.io.UnsupportedCommOperationException {

		// The lookup happens before anything is closed, so if it throws, the current port and
		// streams are left as they were.
		CommPortIdentifier cpi = CommPortIdentifier.getPortIdentifier(portName);
		if (serialPortInterface != null) {
			// close() also closes and clears the old streams before the fields are replaced below.
			close();
		}
		String applicationName = "SerialPortBeanUtils";
		serialPortInterface = cpi.open(applicationName, 1000);

		applySerialPortParams();

		serialPortInterface.setDTR(true);
		serialPortInterface.setRTS(true);

		serialPortInterface.setFlowControlMode(spb.getFlowControl().getIntValue());

		inputStream = serialPortInterface.getInputStream();

		outputStream = serialPortInterface.getOutputStream();

		printStream = new PrintStream(outputStream);

	}

	public void printLightStatus() {

		// Reads the carrier detect, clear to send and data set ready inputs and the state of the
		// DTR output; this needs a port opened by the constructor.
		boolean CDStatus = this.serialPortInterface.isCD();

		boolean CTSStatus = this.serialPortInterface.isCTS();

		boolean DSRStatus = this.serialPortInterface.isDSR();

		boolean DTRStatus = this.serialPortInterface.isDTR();

		System.out.println("CDStatus= " + CDStatus + " CTSStatus= " + CTSStatus + " DSRStatus= "
				+ DSRStatus + " DTRStatus= " + DTRStatus);
	}

	public void dial(String number, DialBean db) {
		// cpu is assigned in the constructor, so this branch only shows an error when
		// CommPortUtilsPjc returned no utility object. Otherwise the filtered number goes out with
		// '\r', and the user is then asked whether to hang up.
		if (cpu == null) {
			In.message("ER:SerialPortBeanUtils, dial er");
		} else {
			String dialString = DialUtils.getFilteredDialString(number, db);
			System.out.println("dialString=" + dialString);
			printStream.print(dialString + '\r');
			if (In.getBoolean("hang up?")) {
				this.hangup();
			}
		}
	}

	public void startPrintThread() throws IOException {
		if (serialPortInterface == null) {
			return;
		}
		// No thread starts if there is no port or if no bytes are waiting at this moment, so data
		// that arrives later is not read by this method.
		final InputStream dis = serialPortInterface.getInputStream();
		if (dis.available() == 0) {
			return;
		}

		// The thread performs one read and exits; an IOException is shown to the user from that
		// thread.
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					readAndPrint(dis);
				} catch (IOException e) {
					In.message(e);
				}
			}
		});

		t.start();

	}

	private void readAndPrint(InputStream dis) throws IOException {
		// A single read of at most 256 bytes, decoded with the platform default charset; count is
		// the number of bytes actually read.
		byte[] buf = new byte[256];
		int count = dis.read(buf);
		System.out.println(new String(buf, 0, count));
	}

	/**
	 * Each modem command ends in a carriage return, which Hayes-style modems take as the end of a
	 * command line.
	 */
	public void hangup() {
		printStream.print("ath0\r");
	}

	public void setUp() {
		printStream.print("at S7=45 S0=0 L1 V1 X4 &c1 E1 Q0\r");
	}

	public void loud() {
		printStream.print("atL3\r");
	}

	public void resetModem() {
		printStream.print("ATZ\r");
	}

	public void setLocalEchoOn() {
		printStream.print("ATE1\r");
	}

	/**
	 * With s11 = 70 this sends "ats11=70\r"; the value is not range-checked.
	 */
	public void setDtmfSpeed(int s11) {
		printStream.print("ats11=" + s11 + '\r');
	}

	public void echoResult() {
		printStream.print("atE1\r\r");
	}

	public void englishResultCodes() {
		printStream.print("atV1\r");
	}

	/**
	 * With nor = 3 the line is "atS0=3&w0\r", so the register is set and &w0 follows in the same
	 * command line.
	 */
	public void setNumberOfRingsBeforeAnswer(int nor) {
		printStream.print("atS0=" + nor + "&w0\r");
	}

	public void numericResultCodes() {
		printStream.print("atV0\r");
	}

	/**
	 * Sends s unchanged with no carriage return, unlike sendLine.
	 */
	public void print(String s) {
		printStream.print(s);
	}

	/**
	 * Writes the bytes of s, in the platform default charset, straight to outputStream with no
	 * terminator. Unlike the PrintStream-based methods, which do not throw, this passes I/O errors
	 * to the caller.
	 */
	public void sendString(String s) throws IOException {
		byte[] b = s.getBytes();
		outputStream.write(b);
	}

	public void listPorts() {
		System.out.println("testPortIdentifiers:start");
		// This local cpu comes from CommPortUtils rather than CommPortUtilsPjc and hides the field
		// of the same name.
		CommPortUtils cpu = CommPortUtils.getCommPortUtils();
		if (cpu == null) {
			return;
		}
		System.out.println("getting comm port identifiers...");
		CommPortIdentifierInterface[] cpids = CommPortUtils.getCommPortIdentifiers();
		System.out.println("comm port identifiers returned...");
		// If no ports are found, the user is told and the whole program ends.
		if (cpids.length == 0) {
			In.message("no com ports detected, program terminates.");
			System.exit(0);
		}
		for (int i = 0; i < cpids.length; i++) {
			cpu.print(cpids[i]);
		}
		System.out.println("testPortIdentifiers:done");
	}

	/**
	 * Streams are closed before the port. A stream field is set to null only if its close
	 * succeeded, so a stream that fails to close is tried again on the next call.
	 * serialPortInterface itself stays set after closing.
	 */
	public void close() {
		if (serialPortInterface == null) {
			In.message("Err:SerialPortBeanUtils.close serialPortInterface==null!");
			return;
		}
		if (inputStream != null) {
			try {
				inputStream.close();
				inputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (outputStream != null) {
			try {
				outputStream.close();
				outputStream = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		serialPortInterface.close();
	}

	public CommPortOwnershipBeanPjc getCommPortOwnershipAdapter() {
		return commPortOwnershipAdapter;
	}

	public void sendLine(String line) {
		printStream.print(line + '\r');
	}

	/**
	 * Builds the shared instance, reopens the port under the given name through openCommPort, then
	 * closes it.
	 */
	public static void main(String[] args) throws UnsupportedCommOperationException, IOException,
			NoSuchPortException, PortInUseException,
			gnu.io.UnsupportedCommOperationException {
		SerialPortBean serialPortBean = SerialPortBean.restore();
		final SerialPortBeanUtilsPjc u = SerialPortBeanUtilsPjc.getSerialPortUtils(serialPortBean);

		System.out.println("----test past----");

		u.openCommPort("blah blah blah");

		u.close();

		System.out.println("open close cycle");

	}

}
