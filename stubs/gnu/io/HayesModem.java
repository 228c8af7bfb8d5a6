/*
 * Stand-in for the modem behind a simulated serial port (see SimulatedPort). It interprets the AT
 * command lines written to the port, each ended by a carriage return, with the commands that the
 * serial tools send: E echo, V verbal or numeric result codes, Q quiet, L speaker volume, X result
 * code set, &C, H hook, Z reset to the stored profile, &W store the profile, S registers (Sn=v,
 * Sn?), and D dial, which gives NO CARRIER since no telephone line is attached. Any other command
 * (M, &D, &F, A, O, ...) gives ERROR, and a backspace is no edit of the line.
 */
package gnu.io;

class HayesModem {
	// the commands and the highest value each takes
	private static final String[] COMMANDS = {"E", "V", "Q", "L", "X", "&C", "H", "Z", "&W"};
	private static final int[] LIMITS = {1, 1, 1, 3, 4, 1, 1, 0, 1};
	private static final int E = 0;
	private static final int V = 1;
	private static final int Q = 2;
	private static final String[] RESULTS = {"OK", "CONNECT", "RING", "NO CARRIER", "ERROR"};
	private static final int OK = 0;
	private static final int NO_CARRIER = 3;
	private static final int ERROR = 4;

	private SimulatedPort port;
	private StringBuffer line = new StringBuffer();
	private int[] settings = {1, 1, 0, 1, 4, 1, 0, 0, 0};
	private int[] registers = new int[256];
	private int[] storedSettings;
	private int[] storedRegisters;

	HayesModem(SimulatedPort port) {
		this.port = port;
		registers[7] = 50;
		registers[11] = 95;
		storedSettings = (int[]) settings.clone();
		storedRegisters = (int[]) registers.clone();
	}

	/** One character from the computer. */
	void receive(char c) {
		if (settings[E] == 1) port.deliver(String.valueOf(c));
		if (c == '\r') {
			String command = line.toString().trim();
			line.setLength(0);
			if (command.length() >= 2 && command.substring(0, 2).equalsIgnoreCase("AT")) execute(command.substring(2));
		} else if (c != '\n') {
			line.append(c);
		}
	}

	private void execute(String commands) {
		int i = 0;
		while (i < commands.length()) {
			char c = Character.toUpperCase(commands.charAt(i));
			i++;
			if (c == ' ') continue;
			if (c == 'D') {
				result(NO_CARRIER);
				return;
			}
			String name = String.valueOf(c);
			if (c == '&' && i < commands.length()) {
				name = name + Character.toUpperCase(commands.charAt(i));
				i++;
			}
			int start = i;
			while (i < commands.length() && Character.isDigit(commands.charAt(i))) i++;
			int value = number(commands, start, i);
			if (c == 'S') {
				if (value > 255 || i >= commands.length()) {
					result(ERROR);
					return;
				}
				char op = commands.charAt(i);
				i++;
				if (op == '?') {
					reply(String.format("%03d", registers[value]));
					continue;
				}
				int valueStart = i;
				while (i < commands.length() && Character.isDigit(commands.charAt(i))) i++;
				int registerValue = number(commands, valueStart, i);
				if (op != '=' || valueStart == i || registerValue > 255) {
					result(ERROR);
					return;
				}
				registers[value] = registerValue;
				continue;
			}
			int command = 0;
			while (command < COMMANDS.length && !COMMANDS[command].equals(name)) command++;
			if (command == COMMANDS.length || value > LIMITS[command]) {
				result(ERROR);
				return;
			}
			if (name.equals("Z")) {
				settings = (int[]) storedSettings.clone();
				registers = (int[]) storedRegisters.clone();
			} else if (name.equals("&W")) {
				storedSettings = (int[]) settings.clone();
				storedRegisters = (int[]) registers.clone();
			} else if (!name.equals("H")) {
				settings[command] = value;
			}
		}
		result(OK);
	}

	/** The digits from start to end as a number: 0 when there are none, 256 (too large) past three. */
	private static int number(String s, int start, int end) {
		if (start == end) return 0;
		if (end - start > 3) return 256;
		return Integer.parseInt(s.substring(start, end));
	}

	private void reply(String text) {
		port.deliver(settings[V] == 1 ? "\r\n" + text + "\r\n" : text + "\r\n");
	}

	private void result(int code) {
		if (settings[Q] == 1) return;
		port.deliver(settings[V] == 1 ? "\r\n" + RESULTS[code] + "\r\n" : code + "\r");
	}
}
