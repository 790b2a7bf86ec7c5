package gemma;

import androidx.fragment.app.d1_2;

import core.LazyValue;

import messaging.Codec;
import io.flutter.plugin.common.BinaryMessenger;

import support.CodecSupplier;

/**
 * Registers one message channel per PlatformService operation on a messenger, each bound to a
 * ChannelHandler kind.
 */
public final class PlatformServiceSetup {

    public static final PlatformServiceSetup instance = new PlatformServiceSetup();
    /**
     * Every channel created by setUp takes its codec from this one LazyValue.
     */
    public static final LazyValue codecLazy;

    static {
        final CodecSupplier codecSupplier = new CodecSupplier(16);
        codecLazy = new LazyValue(codecSupplier);
    }

    /**
     * Called once per channel in setUp, so all channels use whatever codecLazy holds.
     */
    public static Codec getCodec() {
        return (Codec)codecLazy.getValue();
    }

    /**
     * A null setup or messenger fails with NullPointerException before any channel is made. A null
     * api still creates every channel, but passes null to S instead of a handler.
     */
    public static void setUp(final PlatformServiceSetup platformServiceSetup, final BinaryMessenger messenger, final PlatformServiceHost api) {
        platformServiceSetup.getClass();
        messenger.getClass();
        String s = "";
        if ("".length() > 0) {
            s = ".".concat("");
        }
        // Each name string has to stay identical to the name the caller sends on. The codec, the
        // null and the 19 are the same for every channel.
        final d1_2 createModelChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.createModel".concat(s), getCodec(), null, 19);
        if (api != null) {
            // Kind numbers are not in channel order: createModel uses 10, closeModel 2, and the
            // last two channels use 0 and 1.
            createModelChannel.S(new ChannelHandler(api, 10));
        }
        else {
            createModelChannel.S(null);
        }
        final d1_2 closeModelChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.closeModel".concat(s), getCodec(), null, 19);
        if (api != null) {
            closeModelChannel.S(new ChannelHandler(api, 2));
        }
        else {
            closeModelChannel.S(null);
        }
        final d1_2 createSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.createSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            createSessionChannel.S(new ChannelHandler(api, 3));
        }
        else {
            createSessionChannel.S(null);
        }
        final d1_2 closeSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.closeSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            closeSessionChannel.S(new ChannelHandler(api, 4));
        }
        else {
            closeSessionChannel.S(null);
        }
        final d1_2 sizeInTokensChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.sizeInTokens".concat(s), getCodec(), null, 19);
        if (api != null) {
            sizeInTokensChannel.S(new ChannelHandler(api, 5));
        }
        else {
            sizeInTokensChannel.S(null);
        }
        final d1_2 addQueryChunkChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addQueryChunk".concat(s), getCodec(), null, 19);
        if (api != null) {
            addQueryChunkChannel.S(new ChannelHandler(api, 6));
        }
        else {
            addQueryChunkChannel.S(null);
        }
        final d1_2 addImageChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addImage".concat(s), getCodec(), null, 19);
        if (api != null) {
            addImageChannel.S(new ChannelHandler(api, 7));
        }
        else {
            addImageChannel.S(null);
        }
        final d1_2 addAudioChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addAudio".concat(s), getCodec(), null, 19);
        if (api != null) {
            addAudioChannel.S(new ChannelHandler(api, 8));
        }
        else {
            addAudioChannel.S(null);
        }
        final d1_2 generateResponseChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponse".concat(s), getCodec(), null, 19);
        if (api != null) {
            generateResponseChannel.S(new ChannelHandler(api, 9));
        }
        else {
            generateResponseChannel.S(null);
        }
        final d1_2 generateResponseAsyncChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponseAsync".concat(s), getCodec(), null, 19);
        if (api != null) {
            // Kinds 0 to 19 are each used exactly once across the twenty channels. A new channel
            // needs a kind none of these use.
            generateResponseAsyncChannel.S(new ChannelHandler(api, 11));
        }
        else {
            generateResponseAsyncChannel.S(null);
        }
        final d1_2 stopGenerationChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.stopGeneration".concat(s), getCodec(), null, 19);
        if (api != null) {
            stopGenerationChannel.S(new ChannelHandler(api, 12));
        }
        else {
            stopGenerationChannel.S(null);
        }
        // From createSessionForId on, the channels use kinds 13 to 19, then 0 and 1.
        final d1_2 createSessionForIdChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.createSessionForId".concat(s), getCodec(), null, 19);
        if (api != null) {
            createSessionForIdChannel.S(new ChannelHandler(api, 13));
        }
        else {
            createSessionForIdChannel.S(null);
        }
        final d1_2 closeSessionIdChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.closeSessionId".concat(s), getCodec(), null, 19);
        if (api != null) {
            closeSessionIdChannel.S(new ChannelHandler(api, 14));
        }
        else {
            closeSessionIdChannel.S(null);
        }
        final d1_2 sizeInTokensForSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.sizeInTokensForSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            sizeInTokensForSessionChannel.S(new ChannelHandler(api, 15));
        }
        else {
            sizeInTokensForSessionChannel.S(null);
        }
        final d1_2 addQueryChunkToSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addQueryChunkToSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            addQueryChunkToSessionChannel.S(new ChannelHandler(api, 16));
        }
        else {
            addQueryChunkToSessionChannel.S(null);
        }
        final d1_2 addImageToSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addImageToSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            addImageToSessionChannel.S(new ChannelHandler(api, 17));
        }
        else {
            addImageToSessionChannel.S(null);
        }
        final d1_2 addAudioToSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addAudioToSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            addAudioToSessionChannel.S(new ChannelHandler(api, 18));
        }
        else {
            addAudioToSessionChannel.S(null);
        }
        final d1_2 generateResponseForSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponseForSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            generateResponseForSessionChannel.S(new ChannelHandler(api, 19));
        }
        else {
            generateResponseForSessionChannel.S(null);
        }
        final d1_2 generateResponseAsyncForSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponseAsyncForSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            generateResponseAsyncForSessionChannel.S(new ChannelHandler(api, 0));
        }
        else {
            generateResponseAsyncForSessionChannel.S(null);
        }
        final d1_2 stopGenerationForSessionChannel = new d1_2(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.stopGenerationForSession".concat(s), getCodec(), null, 19);
        if (api != null) {
            stopGenerationForSessionChannel.S(new ChannelHandler(api, 1));
        }
        else {
            stopGenerationForSessionChannel.S(null);
        }
    }
}
