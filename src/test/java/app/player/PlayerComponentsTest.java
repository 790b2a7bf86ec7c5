/*
 * Checks what PlayerComponents builds for each kind number: MAC primitives over AES-CMAC and
 * HMAC-SHA256 keys, keyed MACs that put a Tink output prefix before the tag, and several media
 * player pieces. Before any test runs, the static block passes v6.a_2.d the i_2 class, the type
 * url's bytes and a lambda that builds a b7.m_2 from a key's bytes with "HMACSHA256". Expected
 * tags come from javax.crypto Mac, cut to 16 bytes.
 */
package app.player;

import static com.google.crypto.tink.proto.OutputPrefixType.*;
import static com.google.crypto.tink.subtle.Bytes.concat;
import static org.junit.Assert.*;

import binary.Bytes;
import com.google.crypto.tink.internal.Util;
import common.KeyMaterial;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import m6.i_2;
import org.junit.Test;
import prf.AesCmacKey;
import prf.AesCmacPrfParameters;
import prf.CmacPrimitive;

public class PlayerComponentsTest {
    static final byte[] DATA = "voice".getBytes();
    /**
     * The type url that the static block ties to its lambda, and that every v6.c0_2 key below
     * names.
     */
    static final String url = "type.googleapis.com/test.HmacKey";

    static {
        v6.a_2.d.b(i_2.class, new v6.q_2(Util.toBytesFromPrintableAscii(url), k -> new b7.m_2(new w6.f_2(((v6.h_2) k).a.r, "HMACSHA256"))));
    }

    @Test
    public void keysGiveTheirPrimitives() throws Exception {
        AesCmacKey cmacKey = AesCmacKey.create(AesCmacPrfParameters.create(32), new KeyMaterial(new Bytes(new byte[32])));
        // Kinds 16 and 17 must give the same 16-byte output for the same CMAC key and data.
        byte[] prf = ((CmacPrimitive) new PlayerComponents(16).g(cmacKey)).computeMac(16, DATA);
        assertArrayEquals(prf, ((i_2) new PlayerComponents(17).g(cmacKey)).a(DATA));
        w6.f_2 hmacKey = new w6.f_2(new byte[32], "HMACSHA256");
        Mac mac = Mac.getInstance("HMACSHA256");
        mac.init(new SecretKeySpec(new byte[32], "HMAC"));
        // HMAC-SHA256 gives 32 bytes; the expected tag is the first 16 of them.
        byte[] tag = Arrays.copyOf(mac.doFinal(DATA), 16);
        // Kinds 18 and 19 are checked against that tag using an HMAC key.
        assertArrayEquals(tag, ((CmacPrimitive) new PlayerComponents(18).g(hmacKey)).computeMac(16, DATA));
        assertArrayEquals(tag, ((i_2) new PlayerComponents(19).g(hmacKey)).a(DATA));
        v6.h_2 tink = new v6.h_2(new v6.c0_2(url, new byte[32], TINK, 7));
        // The TINK prefix is byte 1 followed by key id 7 as four big-endian bytes, placed before
        // the plain tag.
        assertArrayEquals(concat(new byte[] {1, 0, 0, 0, 7}, tag), ((i_2) new PlayerComponents(0).g(tink)).a(DATA));
        assertSame(tink.a, new PlayerComponents(0).a(tink));
        // A LEGACY key MACs the data followed by a zero byte.
        byte[] legacyTag = Arrays.copyOf(mac.doFinal(concat(DATA, new byte[1])), 16);
        v6.h_2 legacy = new v6.h_2(new v6.c0_2(url, new byte[32], LEGACY, 7));
        // LEGACY uses first byte 0 with the same id bytes, and its tag covers the data plus the
        // zero byte.
        assertArrayEquals(concat(new byte[] {0, 0, 0, 0, 7}, legacyTag), ((i_2) new PlayerComponents(0).g(legacy)).a(DATA));
        // RAW adds no prefix and needs no key id, so its output equals the plain tag.
        assertArrayEquals(tag, ((i_2) new PlayerComponents(0).g(new v6.h_2(new v6.c0_2(url, new byte[32], RAW, null)))).a(DATA));
    }

    @Test(expected = java.security.GeneralSecurityException.class)
    public void unknownPrefixTypeFails() throws Exception {
        // An UNKNOWN_PREFIX output type is refused with GeneralSecurityException.
        new PlayerComponents(0).g(new v6.h_2(new v6.c0_2(url, new byte[32], UNKNOWN_PREFIX, 1)));
    }

    @Test
    public void playerPieces() {
        assertTrue(new PlayerComponents(2).b()[0] instanceof v1.c_2);
        assertSame(n2.j_2.j, ((w2.f0_2) new PlayerComponents(0).b()[0]).subtitleParsers);
        w0.j_2 load = (w0.j_2) new PlayerComponents(0).get();
        // Buffer settings, in milliseconds: 50000 at most, 2500 before playback starts, and 5000
        // after a rebuffer.
        assertEquals(Arrays.asList(50000, 2500, 5000), Arrays.asList(load.maxBufferMs, load.bufferForPlaybackMs, load.bufferForPlaybackAfterRebufferMs));
        s0.a_2 clock = new s0.a_2();
        assertSame(clock, ((x0.e_2) new PlayerComponents(0).apply(clock)).clock);
        List<Object> events = new ArrayList<>();
        p0.l0_2 listener = new p0.l0_2() {
            public void onPlayerError(w0.k_2 error) { events.add(error); }
            public void onRenderedFirstFrame() { events.add("first frame"); }
        };
        // Kinds 6 and 9 each call the listener, and events records the calls in order, the error
        // first.
        new PlayerComponents(6).invoke(listener);
        new PlayerComponents(9).invoke(listener);
        w0.k_2 error = (w0.k_2) events.get(0);
        assertEquals(1003, error.errorCode);
        assertEquals("Player release timed out.", error.getCause().getMessage());
        assertEquals("first frame", events.get(1));
    }
}
