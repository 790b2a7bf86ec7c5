/*
 * Tests the ciphers that wrap a SIV DeterministicAead, the primitive registry's factories and
 * prefix-type mappings, and AES-CMAC parameter and key checks. Ciphers come from repeated-byte
 * keys, one per seed, and fails returns the message of an expected GeneralSecurityException so
 * error tests compare exact text.
 */
package app.crypto.tink;

import static com.google.crypto.tink.proto.OutputPrefixType.*;
import static com.google.crypto.tink.subtle.Bytes.concat;
import static org.junit.Assert.*;

import binary.Bytes;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.daead.AesSivParameters.Variant;
import common.KeyMaterial;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.Test;
import prf.AesCmacKey;
import prf.AesCmacPrfParameters;
import prf.CmacPrimitive;

public class CryptoTest {
    /**
     * AD is the associated data of every call; P is the five-byte prefix given to PrefixedCipher.
     */
    static final byte[] AD = {9}, P = {1, 0, 0, 0, 7};

    /**
     * A 64-byte key with every byte set to seed, so different seeds give different keys.
     */
    static byte[] key(int seed) {
        byte[] key = new byte[64];
        Arrays.fill(key, (byte) seed);
        return key;
    }

    static DeterministicAead siv(int seed) throws Exception {
        return (DeterministicAead) PrimitiveRegistry.sivKeyManager.a(new s6.d_2(key(seed)));
    }

    interface Call { void run() throws Exception; }

    /**
     * Returns the message of the GeneralSecurityException c throws; any other exception
     * propagates, and a normal return fails the test.
     */
    static String fails(Call c) throws Exception {
        try { c.run(); } catch (GeneralSecurityException e) { return e.getMessage(); }
        throw new AssertionError("no failure");
    }

    @Test
    public void prefixedCipher() throws Exception {
        var inner = siv(1);
        var tink = new PrefixedCipher(inner, TINK, P);
        byte[] ct = tink.encryptDeterministically("note".getBytes(), AD);
        // With TINK the output is P followed by the inner ciphertext, which can be compared
        // because SIV encryption is deterministic; with RAW nothing is prepended.
        assertArrayEquals(concat(P, inner.encryptDeterministically("note".getBytes(), AD)), ct);
        assertEquals("note", new String(tink.decryptDeterministically(ct, AD)));
        assertArrayEquals(inner.encryptDeterministically("x".getBytes(), AD), new PrefixedCipher(inner, RAW, P).encryptDeterministically("x".getBytes(), AD));
    }

    @Test
    public void fallbackCipher() throws Exception {
        // Both entries sit under the empty prefix; the round trip passes only if decryption goes
        // on past wrong, listed first, to right.
        PrimitiveEntry wrong = new PrimitiveEntry(siv(2), 3), right = new PrimitiveEntry(siv(3), 3);
        byte[] raw = {};
        var cipher = new FallbackCipher(right, new v6.w_2<PrimitiveEntry>().add(raw, wrong).add(raw, right));
        assertEquals("memo", new String(cipher.decryptDeterministically(cipher.encryptDeterministically("memo".getBytes(), AD), AD)));
    }

    @Test
    public void registryPrimitivesAndPrefixTypes() throws Exception {
        var fromValue = (DeterministicAead) PrimitiveRegistry.sivPrimitiveFactory.a(key(4));
        // A cipher built from the raw key(4) bytes decrypts what siv(4) encrypted, so both
        // registry paths give the same cipher.
        assertEquals("d", new String(fromValue.decryptDeterministically(siv(4).encryptDeterministically("d".getBytes(), AD), AD)));
        // RFC 4493, example 1: AES-128 CMAC of the empty message.
        HexFormat hex = HexFormat.of();
        byte[] k = hex.parseHex("2b7e151628aed2a6abf7158809cf4f3c");
        AesCmacKey cmacKey = AesCmacKey.create(AesCmacPrfParameters.create(16), new KeyMaterial(new Bytes(k)));
        byte[] cmac = hex.parseHex("bb1d6929e95937287fa37d129b756746"), none = {};
        // The key-manager path and the raw-key path must both give the published tag for the empty
        // message.
        assertArrayEquals(cmac, ((CmacPrimitive) PrimitiveRegistry.aesCmacKeyManager.a(cmacKey)).computeMac(16, none));
        assertArrayEquals(cmac, ((CmacPrimitive) PrimitiveRegistry.aesCmacPrimitiveFactory.a(k)).computeMac(16, none));
        assertEquals(RAW, PrimitiveRegistry.toOutputPrefixType(Variant.NO_PREFIX));
        // LEGACY maps to a variant that maps back to CRUNCHY, so that round trip is not the
        // identity.
        assertEquals(CRUNCHY, PrimitiveRegistry.toOutputPrefixType(PrimitiveRegistry.fromOutputPrefixType(LEGACY)));
        assertEquals(Variant.TINK, PrimitiveRegistry.fromOutputPrefixType(TINK));
        AesCmacPrfParameters p = AesCmacPrfParameters.create(16);
        assertEquals(p, new AesCmacPrfParameters(16));
        assertEquals(p.hashCode(), new AesCmacPrfParameters(16).hashCode());
        assertNotEquals(p, AesCmacPrfParameters.create(32));
        assertEquals("AesCmac PRF Parameters (16-byte key)", p.toString());
    }

    @Test
    public void errorPaths() throws Exception {
        DeterministicAead never = new DeterministicAead() {
            public byte[] encryptDeterministically(byte[] p, byte[] d) { throw new AssertionError(); }
            public byte[] decryptDeterministically(byte[] c, byte[] d) { throw new AssertionError(); }
        };
        // The ciphertext's fifth byte differs from P, so decryption fails on the prefix before
        // reaching the inner cipher, which would throw AssertionError.
        assertEquals("wrong prefix", fails(() -> new PrefixedCipher(never, TINK, P).decryptDeterministically(new byte[] {1, 0, 0, 0, 8, 5}, AD)));
        FallbackCipher none = new FallbackCipher(new PrimitiveEntry(siv(5), 3), new v6.w_2<PrimitiveEntry>().add(new byte[0], new PrimitiveEntry(siv(6), 3)));
        // Encryption uses siv(5), but the list holds only siv(6), so no entry decrypts.
        assertEquals("decryption failed", fails(() -> none.decryptDeterministically(none.encryptDeterministically("z".getBytes(), AD), AD)));
        assertEquals("Unable to parse OutputPrefixType: 0", fails(() -> PrimitiveRegistry.fromOutputPrefixType(UNKNOWN_PREFIX)));
        assertEquals("Unable to serialize variant: null", fails(() -> PrimitiveRegistry.toOutputPrefixType(null)));
        // The message gives the size in bits: 24 bytes × 8 = 192.
        assertEquals("Invalid key size 192; only 128-bit and 256-bit are supported", fails(() -> AesCmacPrfParameters.create(24)));
        KeyMaterial k16 = new KeyMaterial(new Bytes(new byte[16]));
        assertEquals("Key size mismatch", fails(() -> AesCmacKey.create(AesCmacPrfParameters.create(32), k16)));
        AesCmacKey key16 = AesCmacKey.create(AesCmacPrfParameters.create(16), k16);
        // Handing the 16-byte CMAC key to PlayerComponents(17) fails with a message requiring 32
        // bytes.
        assertEquals("AesCmacKey size wrong, must be 32 bytes", fails(() -> new app.player.PlayerComponents(17).g(key16)));
    }
}
