/*
 * Starts GCWSService and then acts as a bare WebSocket client over a plain TCP socket on port
 * 7777. It sends the upgrade request by hand, checks the connection-count broadcast, then sends a
 * sensor update and decodes the frame the service pushes. The order matters: the whole response
 * head is read before any frame byte, and the count is checked before the sensor broadcast.
 */
package app.meldarex.sparkworks.net.gamecardatalogger.service;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static app.meldarex.sparkworks.net.gamecardatalogger.service.Devices.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebSocketTest {

    @After
    public void destroyServices() {
        Devices.destroyServices();
    }

    @Test
    public void liveClientReceivesMeasurement() throws Exception {
        Devices.service(GCWSService.class, null);
        List<Intent> counts = Devices.record("app.meldarex.sparkworks.net.meldarex.ws.count.UPDATE");

        // try-with-resources closes the socket even when an assertion inside fails.
        try (Socket socket = new Socket("127.0.0.1", 7777)) {
            // A 5000 ms read timeout makes a missing frame fail the test instead of blocking
            // forever.
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            // A minimal version-13 upgrade request for the /live path. The key is a fixed value,
            // sent as is.
            out.write(("GET /live HTTP/1.1\r\nHost: 127.0.0.1:7777\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Key: dGhlIHNhbXBsZSBub25jZQ==\r\nSec-WebSocket-Version: 13\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) head.append((char) in.readUnsignedByte());
            assertTrue(head.toString(), head.toString().startsWith("HTTP/1.1 101"));
            Devices.idleUntil(() -> !counts.isEmpty(), 5000);
            // A count of 1 means this single client is the only one connected.
            assertEquals(1, counts.get(0).getIntExtra("count", 0));

            app().sendBroadcast(new Intent(Devices.SENSOR_UPDATE).putExtra("heartrate", 72));
            // Delivers the broadcast so the service has written the frame before the reads below.
            Devices.idle();

            assertEquals(0x81, in.readUnsignedByte()); // one text frame
            // Server frames are unmasked, so this byte is the bare payload length. The expected
            // 31-byte JSON is below 126, so no extended length bytes follow.
            int length = in.readUnsignedByte();
            byte[] text = new byte[length];
            in.readFully(text);
            assertEquals("{\"name\":\"heartrate\",\"value\":72}", new String(text, StandardCharsets.UTF_8));
        }
    }
}
