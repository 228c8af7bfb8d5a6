/*
 * Toggles the DTR line of one serial port so the line can be watched switching. Constructing with
 * a port name opens the port, registers the instance as its event listener, sets 2400 baud, 8 data
 * bits and 1 stop bit, and prints the applied settings. If any lookup or the open fails, init
 * leaves serialPortInterface null. step raises and then lowers DTR with a pause after each change,
 * main repeats it on COM1, and serialEvent prints the name of each line or data event the port
 * reports.
 */
package serialPort.test;

import gnu.io.CommPortIdentifierInterface;
import gnu.io.PortInUseException;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.SerialPortInterface;
import gnu.io.UnsupportedCommOperationException;

import gui.In;

import java.io.IOException;
import java.io.Serializable;
import java.util.TooManyListenersException;

import serialPort.CommPortUtils;
import serialPort.comm.CommPortInterface;

import utils.ThreadUtils;

public class DtrTest implements SerialPortEventListener, Serializable {

	/**
	 * Transient, so an open port is never part of the serialized state; it stays null until init
	 * succeeds.
	 */
	private transient SerialPortInterface serialPortInterface;

	private String portName=null;

	/**
	 * portName is still null at this point, so this constructor prints an error and exits the JVM.
	 */
	public DtrTest() {

		if (portName == null) {
			System.out.println("DTRTest error, portname==null");
			System.exit(0);
		}

		init(portName);

	}

	public DtrTest(String portName) {
		this.portName=portName;
		init(portName);

	}

	/**
	 * Returns early, leaving serialPortInterface null, when no CommPortUtils or no port with that
	 * name exists, or when the port is in use.
	 */
	private void init(String portName) {
		CommPortUtils cpu = CommPortUtils.getCommPortUtils();
		System.out.println("I have cpu...");
		if (cpu == null) {
			System.out.println("DTRTEST ER!, CPU==null!");
			return;
		}
		CommPortIdentifierInterface cpid = CommPortUtils
				.getCommPortIdentifierByName(portName);
		if (cpid == null) {
			System.out.println("unable to obtain comm port;" + portName);
			return;
		}
		serialPortInterface = (SerialPortInterface) getPort(cpid);
		if (serialPortInterface == null) {
			return;
		}

		try {
			// The streams are requested but not kept; an IOException is only printed, and setup
			// continues.
			serialPortInterface.getInputStream();
			serialPortInterface.getOutputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			serialPortInterface.addEventListener(this);
		} catch (TooManyListenersException e) {
			e.printStackTrace();
		}

		try {
			// The arguments go in the order baud, data bits, stop bits, parity. A refused setting
			// is only printed, and the getters below report the values actually in effect.
			serialPortInterface.setSerialPortParams(2400, 8, 1, 1);
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		}
		System.out.println("Baud is " + serialPortInterface.getBaudRate());
		System.out.println("Bits is " + serialPortInterface.getDataBits());
		System.out.println("Stop is " + serialPortInterface.getStopBits());
		System.out.println("Par is " + serialPortInterface.getParity());

		serialPortInterface.setFlowControlMode(0);

	}

	private void runMultipleSteps() {

		System.out.print("Set Params\n");

		// 0.001 to 5 seconds

		float speed = In.getFloat("select a speed", 0.001f, 5.0f);

		// speed is the pause for each half of a step, so one frame takes twice that; for example,
		// 0.5 gives 1 second per frame.
		int frames = In.getInt("how many frames?", 1, 10000);

		for (int i = 0; i < frames; i++) {
			step(speed);
		}
	}

	/**
	 * Leaves DTR low on return and needs a non-null serialPortInterface.
	 */
	public void step(float seconds) {

		this.serialPortInterface.setDTR(true);
		System.out.println("set dtr true");

		ThreadUtils.sleep(seconds);

		this.serialPortInterface.setDTR(false);
		System.out.println("set dtr false");

		ThreadUtils.sleep(seconds);

	}

	private CommPortInterface getPort(CommPortIdentifierInterface cpid) {
		CommPortInterface rxtxSerialPort = null;
		try {
			// On PortInUseException, null is returned, which init treats as no port.
			rxtxSerialPort = cpid.open("Test", 200);
		} catch (PortInUseException e) {
			e.printStackTrace();
			return null;
		}
		return rxtxSerialPort;
	}

	public void serialEvent(SerialPortEvent event) {
		// Event types not listed here are ignored.
		switch (event.getEventType()) {
		case SerialPortEvent.BI:
			System.out.print("BI\n");
			break;
		case SerialPortEvent.OE:
			System.out.print("OE\n");
			break;
		case SerialPortEvent.FE:
			System.out.print("FE\n");
			break;
		case SerialPortEvent.PE:
			System.out.print("PE\n");
			break;
		case SerialPortEvent.CD:
			System.out.print("CD\n");
			break;
		case SerialPortEvent.CTS:
			System.out.print("CTS\n");
			break;
		case SerialPortEvent.DSR:
			System.out.print("DSR\n");
			break;
		case SerialPortEvent.RI:
			System.out.print("RI\n");
			break;
		case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
			System.out.print("Out Buff Empty\n");
			break;
		case SerialPortEvent.DATA_AVAILABLE:
			System.out.print("Data Available\n");
			break;
		}
	}

	private static void showDtrGui() throws UnsupportedCommOperationException {
		CommPortUtils cpu = CommPortUtils.getCommPortUtils();
		CommPortIdentifierInterface cpid = cpu.getACommPortFromUser();



	DtrTest d = new DtrTest(cpid.getName());
	}

	private static void simpleDtrTest() {
		CommPortUtils cpu = CommPortUtils.getCommPortUtils();
		CommPortIdentifierInterface cpid = cpu.getACommPortFromUser();
		String portName = cpid.getName();
		System.out.println("PortName:" + portName);
		try {
			DtrTest d = new DtrTest(portName);
		} catch (Exception e) {
			In.message(e);
		}
	}

	public static void main(String[] args) throws UnsupportedCommOperationException {

		String portName = "COM1";
		DtrTest d = new DtrTest(portName);
		// init may have left the port null, so main stops before stepping.
		if (d.serialPortInterface == null) {
			return;
		}

		// 1000 steps with a one-second pause per half take about 2000 seconds in all.
		for (int i = 0; i < 1000; i++) {
			d.step(1);
            System.out.println("step number:" + i);
		}

	}
}
