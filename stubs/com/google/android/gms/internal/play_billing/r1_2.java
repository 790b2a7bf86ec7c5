// Stand-in for Tink's Key: v its id requirement, w its parameters (null where the key has none).
package com.google.android.gms.internal.play_billing;

import crypto.KeyParameters;

public abstract class r1_2 {
    public Integer v() {
        return null;
    }

    public KeyParameters w() {
        return null;
    }
}
