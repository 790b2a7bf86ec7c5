/*
 * Packs several callback implementations into one class, with the int kind fixed at construction
 * selecting what b, g and invoke do. b returns a fresh one-element m_2 array per kind. g turns a
 * Key into a primitive object: AesCmacKey for kinds 16 and 17, w6.f_2 keys for 18 and 19, and h_2
 * keys otherwise. invoke acts on a player for kinds 6 and 9. The methods a, apply and get ignore
 * kind entirely.
 */
package app.player;

import a6.a0_2;
import a6.s0_2;

import android.media.metrics.LogSessionId;

import crypto.Key;

import thumbnail.UnsupportedSubtitleParserFactory;

import java.security.GeneralSecurityException;
import java.security.Provider;

import m6.i_2;

import p0.l0_2;

import q1.m_2;
import q1.p_2;

import s0.s_2;

import security.SecurityErrors;

import io.flutter.plugin.common.MethodChannel;

import v6.c0_2;
import v6.e_2;
import v6.h_2;
import v6.y_2;

import w2.b0_2;
import w2.d_2;
import w2.f0_2;
import w2.f_2;

import z5.c_2;
import z5.g_2;

public final class PlayerComponents implements p_2, e_2, g_2, c_2, s0.g_2, y_2 {

    public final int kind;

    /**
     * Static and independent of kind; returns the platform's constant for having no log session.
     */
    public static LogSessionId noSessionId() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    public PlayerComponents(int kind) {
        this.kind = kind;
    }

    /**
     * Always throws IllegalArgumentException whose message is loadOptions followed by data as
     * text, so fail("x", "bad: ") throws with "bad: x".
     */
    public static void fail(Object data, String loadOptions) {
        String message = new StringBuilder(loadOptions).append(data).toString();
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * The Result is not kept; kind 1 matches no case in b, g or invoke, so every switch takes its
     * default branch.
     */
    public PlayerComponents(MethodChannel.Result result) {
        this.kind = 1;
    }

    @Override
    public c0_2 a(Key key) {
        c0_2 prefix = ((h_2) key).a;
        h_2.O(prefix);
        return prefix;
    }

    @Override
    public Object apply(Object data) {
        return new x0.e_2((s0.a_2) data);
    }

    @Override
    public m_2[] b() {
        // Each call builds a new single-element array, so callers never share the returned objects
        // between calls.
        switch (this.kind) {
            case 2:
                return new m_2[]{new v1.c_2()};

            case 10:
                return new m_2[]{new w1.b_2()};

            case 11:
                return new m_2[]{new w2.a_2()};

            case 12:
                return new m_2[]{new w2.c_2()};

            case 13:
                return new m_2[]{new d_2(0)};

            case 14:
                return new m_2[]{new b0_2()};

            default: {
                // The default, used by kind 1 and every unlisted kind, builds its f0_2 from
                // constant arguments and the shared a6.c0_2.q and n2.j_2.j values.
                s_2 adjuster = new s_2(0L);
                a0_2 list = a6.c0_2.q;
                f_2 factory = new f_2(0, s0_2.t);
                UnsupportedSubtitleParserFactory j = n2.j_2.j;
                return new m_2[]{
                        new f0_2(
                                1,
                                1,
                                j,
                                adjuster,
                                factory
                        )
                };
            }
        }
    }

    @Override
    public Object g(Key key) throws GeneralSecurityException {
        switch (this.kind) {

            case 16: {
                prf.AesCmacKey cmacKey = (prf.AesCmacKey) key;
                // Only 32-byte keys pass; a 16-byte key fails here before the FIPS check runs.
                if (cmacKey.params.keySize != 32) {
                    SecurityErrors.fail("AesCmacKey size wrong, must be 32 bytes");
                    return null;
                }
                if (!p0.a_2.d(1)) {
                    SecurityErrors.fail("Cannot use AES-CMAC in FIPS-mode.");
                    return null;
                }
                // The Provider from v6.j_2.a is tried first; if it is null or x6.b_2.a throws, the
                // exception is dropped and an x6.b_2 is built from the key alone.
                Provider p = v6.j_2.a();
                if (p != null) {
                    try {
                        return x6.b_2.a(cmacKey, p);
                    } catch (GeneralSecurityException ignored) {
                    }
                }
                return new x6.b_2(cmacKey);
            }

            // Same 32-byte rule as kind 16, but with no FIPS gate and a b7.m_2 result.
            case 17: {
                prf.AesCmacKey cmacKey = (prf.AesCmacKey) key;
                if (cmacKey.params.keySize != 32) {
                    SecurityErrors.fail("AesCmacKey size wrong, must be 32 bytes");
                    return null;
                }
                return new b7.m_2(cmacKey);
            }

            case 18: {
                w6.f_2 hmacKey = (w6.f_2) key;
                // The x6.b_2 is constructed before the p0.a_2.e(2) check, so construction happens
                // even when that check then fails.
                x6.b_2 hmac = new x6.b_2(hmacKey);
                if (!p0.a_2.e(2)) {
                    SecurityErrors.fail("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
                    return null;
                } else {
                    return hmac;
                }
            }

            case 19: {
                w6.f_2 hmacKey = (w6.f_2) key;
                return new b7.m_2(hmacKey);
            }

            default: {
                c0_2 prefix = ((h_2) key).a;
                h_2.O(prefix);
                Integer keyId = prefix.u;
                byte[] outputPrefix;
                i_2 primitive = (i_2) v6.a_2.d
                        .a(i_2.class, prefix.e)
                        .a(prefix.r);

                // Ordinal 1 uses v6.p_2.b(keyId), ordinals 2 and 4 both use v6.p_2.a(keyId),
                // ordinal 3 uses the keyless constant v6.p_2.a, and ordinal 0 or anything above 4
                // fails.
                switch (prefix.t.ordinal()) {
                    case 1:
                        outputPrefix = v6.p_2.b(keyId).b();
                        break;
                    case 2:
                        outputPrefix = v6.p_2.a(keyId).b();
                        break;
                    case 3:
                        outputPrefix = v6.p_2.a.b();
                        break;
                    case 4:
                        outputPrefix = v6.p_2.a(keyId).b();
                        break;
                    default:
                        SecurityErrors.fail("unknown output prefix type");
                        return null;
                }

                return new x6.d_2(primitive, outputPrefix, prefix.t);
            }
        }
    }

    @Override
    public Object get() {
        return new w0.j_2(
                new m1.d_2(),
                50000,
                50000,
                2500,
                5000,
                -1,
                false,
                0
        );
    }

    @Override
    public void invoke(Object data) {
        l0_2 player;
        switch (this.kind) {

            // Reports a player error whose cause carries the message "Player release timed out.".
            case 6: {
                player = (l0_2) data;
                androidx.fragment.app.y_2 timeouts =
                        new androidx.fragment.app.y_2("Player release timed out.", 10);
                player.onPlayerError(new w0.k_2(2, 1003, timeouts));
                break;
            }

            case 9:
                player = (l0_2) data;
                player.onRenderedFirstFrame();
                break;

            // Other kinds only cast data to x0.b_2 and call getClass, so a wrong type or null
            // throws and anything else has no effect.
            default:
                ((x0.b_2) data).getClass();
        }
    }
}
