// Stands in for an ELM327 Bluetooth OBD-II adapter: answers AT commands and mode 01 PIDs from a SimulatedDrive, each answer ending with the '>' prompt.
package standin.devices;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public class Elm327 {

    /** Mode 01 PIDs answered; the others get NO DATA. */
    private static final List<Integer> PIDS = Arrays.asList(0x0B, 0x0C, 0x0D, 0x0F, 0x10, 0x11, 0x5E);

    private final SimulatedDrive drive;
    private boolean echo = true;
    private boolean spaces = true;
    private boolean searching = false;

    public Elm327(SimulatedDrive drive) {
        this.drive = drive;
    }

    /** Serves commands (ended by '\r') from commands, writing answers, on a daemon thread, until either stream fails. */
    public Thread start(final InputStream commands, final OutputStream answers) {
        Thread thread = new Thread(() -> {
            try {
                serve(commands, answers);
            } catch (IOException ignored) {
                // the app closed the link
            }
        }, "Elm327");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public void serve(InputStream commands, OutputStream answers) throws IOException {
        StringBuilder line = new StringBuilder();
        int c;
        while ((c = commands.read()) != -1) {
            if (c != '\r') {
                line.append((char) c);
                continue;
            }
            answers.write(answer(line.toString()).getBytes(StandardCharsets.US_ASCII));
            answers.flush();
            line.setLength(0);
        }
    }

    /** The adapter's full reply to one command line, prompt included. */
    public synchronized String answer(String command) {
        String cmd = command.replace(" ", "").trim().toUpperCase();
        String reply = cmd.startsWith("AT") ? at(cmd.substring(2)) : obd(cmd);
        return (echo ? command + "\r" : "") + reply + "\r\r>";
    }

    private String at(String cmd) {
        if (cmd.equals("Z") || cmd.equals("WS")) {
            echo = true;
            spaces = true;
            return "\r\rELM327 v1.5";
        }
        if (cmd.startsWith("E")) echo = cmd.equals("E1");
        else if (cmd.startsWith("S") && cmd.length() == 2) spaces = cmd.equals("S1");
        else if (cmd.startsWith("SP")) searching = true;
        return "OK";
    }

    private String obd(String cmd) {
        if (cmd.length() < 4 || !cmd.startsWith("01")) return "?";
        int pid;
        try {
            pid = Integer.parseInt(cmd.substring(2, 4), 16);
        } catch (NumberFormatException e) {
            return "?";
        }
        String prefix = searching ? "SEARCHING...\r" : "";
        searching = false;
        int[] data = data(pid, System.currentTimeMillis());
        if (data == null) return prefix + "NO DATA";
        StringBuilder out = new StringBuilder(prefix).append(hex(0x41)).append(sep()).append(hex(pid));
        for (int b : data) out.append(sep()).append(hex(b));
        return out.toString();
    }

    private int[] data(int pid, long now) {
        if (pid % 0x20 == 0) return supported(pid);
        if (!PIDS.contains(pid)) return null;
        switch (pid) {
            case 0x0D:
                return new int[]{(int) Math.round(drive.speedAt(now))};
            case 0x0C:
                return word(drive.rpmAt(now) * 4);
            case 0x11:
                return new int[]{drive.throttleAt(now) * 255 / 100};
            case 0x5E:
                return word((int) Math.round(drive.fuelRateAt(now) * 20));
            case 0x10: // MAF g/s ~ 14.7 * 0.74 kg/l * fuel rate
                return word((int) Math.round(drive.fuelRateAt(now) * 14.7 * 740 / 3600 * 100));
            case 0x0B:
                return new int[]{30 + drive.throttleAt(now)};
            default: // 0x0F intake air 25 °C
                return new int[]{25 + 40};
        }
    }

    /** Bit map of the PIDs base+1..base+32; the last bit tells that the next range is answered. */
    private static int[] supported(int base) {
        long bits = 0;
        for (int pid : PIDS) {
            if (pid > base && pid <= base + 32) bits |= 1L << (32 - (pid - base));
        }
        for (int pid : PIDS) {
            if (pid > base + 32) bits |= 1;
        }
        return new int[]{(int) (bits >> 24) & 0xFF, (int) (bits >> 16) & 0xFF, (int) (bits >> 8) & 0xFF, (int) bits & 0xFF};
    }

    private static int[] word(int value) {
        return new int[]{(value >> 8) & 0xFF, value & 0xFF};
    }

    private String sep() {
        return spaces ? " " : "";
    }

    private static String hex(int b) {
        return String.format("%02X", b);
    }
}
