// Stand-in for ExoPlayer's SntpClient: the offset of an SNTP server's clock from this device's, asked once.
package n1;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

import java.io.IOException;
import java.net.InetAddress;

public final class a_2 {
    /** The lock of the whole query, the lock of c and d, whether d is known, the offset in ms. */
    public static final Object a = new Object();
    public static final Object b = new Object();
    public static boolean c;
    public static long d;

    /** Asks the server that the settings sntp.host and sntp.port name for its time. */
    public static long a() throws IOException {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(java.time.Duration.ofSeconds(10));
        try {
            client.open();
            TimeInfo info = client.getTime(InetAddress.getByName(System.getProperty("sntp.host", "localhost")),
                    Integer.getInteger("sntp.port", 123));
            info.computeDetails();
            if (info.getOffset() == null) {
                throw new IOException("No offset in the SNTP answer");
            }
            return info.getOffset();
        } finally {
            client.close();
        }
    }
}
