/*
 * Stand-in for the modem behind a simulated serial port (see SimulatedPort). It interprets the AT
 * command lines written to the port, each ended by a carriage return: E echo, V verbal or numeric
 * result codes, Q quiet, L speaker volume, M speaker mode, X result code set, H hook, Z reset to
 * the stored profile, S registers (Sn=v, Sn?), &C, &D, &W store profile, &F factory settings, and
 * D dial, A answer and O online, which give NO CARRIER since no telephone line is attached.
 */
package gnu.io;

import java.util.HashMap;
import java.util.Map;

class HayesModem {
	// the highest value each one-letter command takes
	private static final String LIMITS = " E1 V1 Q1 L3 M3 X4 H1 Z0 &C1 &D3 &W1 &F0";
	private static final String[] RESULTS = {"OK", "CONNECT", "RING", "NO CARRIER", "ERROR"};
	private static final int OK = 0, NO_CARRIER = 3, ERROR = 4;

	private final SimulatedPort port;
	private final StringBuilder line = new StringBuilder();
	private Map<String, Integer> settings = factory();
	private int[] registers = factoryRegisters();
	private Map<String, Integer> storedSettings = factory();
	private int[] storedRegisters = factoryRegisters();

	HayesModem(SimulatedPort port) {
		this.port = port;
	}

	private static Map<String, Integer> factory() {
		Map<String, Integer> m = new HashMap<>();
		m.put("E", 1); m.put("V", 1); m.put("Q", 0); m.put("L", 1); m.put("M", 1); m.put("X", 4); m.put("&C", 1); m.put("&D", 2);
		return m;
	}

	private static int[] factoryRegisters() {
		int[] s = new int[256];
		s[2] = 43; s[3] = 13; s[4] = 10; s[5] = 8; s[7] = 50; s[11] = 95;
		return s;
	}

	/** One character from the computer. */
	void receive(char c) {
		if (settings.get("E") == 1) port.deliver(String.valueOf(c));
		if (c == '\r') {
			String command = line.toString().trim();
			line.setLength(0);
			if (command.length() >= 2 && command.substring(0, 2).equalsIgnoreCase("AT")) execute(command.substring(2));
		} else if (c == '\b') {
			if (line.length() > 0) line.setLength(line.length() - 1);
		} else if (c != '\n') {
			line.append(c);
		}
	}

	private void execute(String commands) {
		int i = 0;
		while (i < commands.length()) {
			char c = Character.toUpperCase(commands.charAt(i++));
			if (c == ' ') continue;
			if (c == 'D' || c == 'A' || c == 'O') {
				result(NO_CARRIER);
				return;
			}
			String name = String.valueOf(c);
			if (c == '&' && i < commands.length()) name += Character.toUpperCase(commands.charAt(i++));
			int start = i;
			while (i < commands.length() && Character.isDigit(commands.charAt(i))) i++;
			int value = start == i ? 0 : Integer.parseInt(commands.substring(start, Math.min(i, start + 6)));
			if (c == 'S') {
				if (value > 255 || i >= commands.length()) { result(ERROR); return; }
				char op = commands.charAt(i++);
				if (op == '?') {
					reply(String.format("%03d", registers[value]));
					continue;
				}
				int vstart = i;
				while (i < commands.length() && Character.isDigit(commands.charAt(i))) i++;
				if (op != '=' || vstart == i || Integer.parseInt(commands.substring(vstart, Math.min(i, vstart + 6))) > 255) { result(ERROR); return; }
				registers[value] = Integer.parseInt(commands.substring(vstart, i));
				continue;
			}
			int at = LIMITS.indexOf(" " + name);
			if (at < 0 || value > LIMITS.charAt(at + 1 + name.length()) - '0') { result(ERROR); return; }
			if (name.equals("Z")) { settings = new HashMap<>(storedSettings); registers = storedRegisters.clone(); }
			else if (name.equals("&W")) { storedSettings = new HashMap<>(settings); storedRegisters = registers.clone(); }
			else if (name.equals("&F")) { settings = factory(); registers = factoryRegisters(); }
			else if (!name.equals("H")) settings.put(name, value);
		}
		result(OK);
	}

	private void reply(String text) {
		port.deliver(settings.get("V") == 1 ? "\r\n" + text + "\r\n" : text + "\r\n");
	}

	private void result(int code) {
		if (settings.get("Q") == 1) return;
		port.deliver(settings.get("V") == 1 ? "\r\n" + RESULTS[code] + "\r\n" : code + "\r");
	}
}
