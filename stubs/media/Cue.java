// Stand-in for ExoPlayer's Cue: a subtitle's text, as a Bundle under "text".
package media;

import android.os.Bundle;

public final class Cue {
    public final CharSequence text;

    public Cue(CharSequence text) {
        this.text = text;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("text", text);
        return bundle;
    }
}
