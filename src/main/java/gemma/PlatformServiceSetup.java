/*
 * Registers the platform side of the PlatformService message channels. setUp creates one
 * BasicMessageChannel per operation on the given messenger, and every channel shares one lazily
 * built codec. Each channel gets a ChannelHandler carrying the host api and a number of its own.
 * With a null api the same channels are still created, and each gets a null handler. The only
 * shared state is the codec Lazy and the singleton instance.
 */
package gemma;

import io.flutter.plugin.common.BasicMessageChannel;

import kotlin.Lazy;
import kotlin.LazyKt;

import messaging.Codec;
import io.flutter.plugin.common.BinaryMessenger;

import support.CodecSupplier;

public final class PlatformServiceSetup {

    /**
     * The single instance handed out through SetupHolder.setup; setUp takes it as its first
     * argument but reads no data from it.
     */
    public static final PlatformServiceSetup instance = new PlatformServiceSetup();
    /**
     * Every channel created by setUp takes its codec from this one Lazy.
     */
    public static final Lazy<Object> codecLazy;

    static {
        // The supplier runs only on the first getValue call; Kotlin's default lazy is
        // synchronized, so concurrent first calls still share one codec.
        final CodecSupplier codecSupplier = new CodecSupplier(16);
        codecLazy = LazyKt.lazy(codecSupplier);
    }

    public static Codec getCodec() {
        // Each channel below calls this again, but every call after the first returns the same
        // cached codec.
        return (Codec)codecLazy.getValue();
    }

    /**
     * A null setup or messenger fails with NullPointerException before any channel is made. A null
     * api still creates every channel, but passes null to setMessageHandler instead of a handler.
     */
    public static void setUp(final PlatformServiceSetup platformServiceSetup, final BinaryMessenger messenger, final PlatformServiceHost api) {
        platformServiceSetup.getClass();
        messenger.getClass();
        String s = "";
        if ("".length() > 0) {
            s = ".".concat("");
        }
        // Each name string has to stay identical to the name the caller sends on. The codec and the
        // null are the same for every channel.
        final BasicMessageChannel<Object> createModelChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.createModel".concat(s), getCodec(), null);
        if (api != null) {
            // createModel gets 10, not 0. Across the twenty channels every number from 0 to 19 is
            // used exactly once, and that number is the only thing that sets one handler apart
            // from another.
            createModelChannel.setMessageHandler(new ChannelHandler(api, 10));
        }
        else {
            // Passing null to setMessageHandler unregisters whatever handler the name had, so
            // calling setUp with a null api clears handlers installed by an earlier call.
            createModelChannel.setMessageHandler(null);
        }
        // The channel objects are locals that are dropped when setUp returns; the registration
        // stays with the messenger under the channel name.
        final BasicMessageChannel<Object> closeModelChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.closeModel".concat(s), getCodec(), null);
        if (api != null) {
            // closeModel through generateResponse take 2 to 9 in the order they are registered
            // here.
            closeModelChannel.setMessageHandler(new ChannelHandler(api, 2));
        }
        else {
            closeModelChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> createSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.createSession".concat(s), getCodec(), null);
        if (api != null) {
            createSessionChannel.setMessageHandler(new ChannelHandler(api, 3));
        }
        else {
            createSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> closeSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.closeSession".concat(s), getCodec(), null);
        if (api != null) {
            closeSessionChannel.setMessageHandler(new ChannelHandler(api, 4));
        }
        else {
            closeSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> sizeInTokensChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.sizeInTokens".concat(s), getCodec(), null);
        if (api != null) {
            sizeInTokensChannel.setMessageHandler(new ChannelHandler(api, 5));
        }
        else {
            sizeInTokensChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> addQueryChunkChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addQueryChunk".concat(s), getCodec(), null);
        if (api != null) {
            addQueryChunkChannel.setMessageHandler(new ChannelHandler(api, 6));
        }
        else {
            addQueryChunkChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> addImageChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addImage".concat(s), getCodec(), null);
        if (api != null) {
            addImageChannel.setMessageHandler(new ChannelHandler(api, 7));
        }
        else {
            addImageChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> addAudioChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addAudio".concat(s), getCodec(), null);
        if (api != null) {
            addAudioChannel.setMessageHandler(new ChannelHandler(api, 8));
        }
        else {
            addAudioChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> generateResponseChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponse".concat(s), getCodec(), null);
        if (api != null) {
            generateResponseChannel.setMessageHandler(new ChannelHandler(api, 9));
        }
        else {
            generateResponseChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> generateResponseAsyncChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponseAsync".concat(s), getCodec(), null);
        if (api != null) {
            // generateResponseAsync takes 11 because 10 already belongs to createModel; from here
            // the numbers rise by one per channel.
            generateResponseAsyncChannel.setMessageHandler(new ChannelHandler(api, 11));
        }
        else {
            generateResponseAsyncChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> stopGenerationChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.stopGeneration".concat(s), getCodec(), null);
        if (api != null) {
            stopGenerationChannel.setMessageHandler(new ChannelHandler(api, 12));
        }
        else {
            stopGenerationChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> createSessionForIdChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.createSessionForId".concat(s), getCodec(), null);
        if (api != null) {
            // createSessionForId through generateResponseForSession take 13 to 19 in registration
            // order.
            createSessionForIdChannel.setMessageHandler(new ChannelHandler(api, 13));
        }
        else {
            createSessionForIdChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> closeSessionIdChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.closeSessionId".concat(s), getCodec(), null);
        if (api != null) {
            closeSessionIdChannel.setMessageHandler(new ChannelHandler(api, 14));
        }
        else {
            closeSessionIdChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> sizeInTokensForSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.sizeInTokensForSession".concat(s), getCodec(), null);
        if (api != null) {
            sizeInTokensForSessionChannel.setMessageHandler(new ChannelHandler(api, 15));
        }
        else {
            sizeInTokensForSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> addQueryChunkToSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addQueryChunkToSession".concat(s), getCodec(), null);
        if (api != null) {
            addQueryChunkToSessionChannel.setMessageHandler(new ChannelHandler(api, 16));
        }
        else {
            addQueryChunkToSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> addImageToSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addImageToSession".concat(s), getCodec(), null);
        if (api != null) {
            addImageToSessionChannel.setMessageHandler(new ChannelHandler(api, 17));
        }
        else {
            addImageToSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> addAudioToSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.addAudioToSession".concat(s), getCodec(), null);
        if (api != null) {
            addAudioToSessionChannel.setMessageHandler(new ChannelHandler(api, 18));
        }
        else {
            addAudioToSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> generateResponseForSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponseForSession".concat(s), getCodec(), null);
        if (api != null) {
            generateResponseForSessionChannel.setMessageHandler(new ChannelHandler(api, 19));
        }
        else {
            generateResponseForSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> generateResponseAsyncForSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.generateResponseAsyncForSession".concat(s), getCodec(), null);
        if (api != null) {
            // The last two channels registered take the lowest numbers: 0 here and 1 for
            // stopGenerationForSession. A new channel needs a number that none of the twenty uses.
            generateResponseAsyncForSessionChannel.setMessageHandler(new ChannelHandler(api, 0));
        }
        else {
            generateResponseAsyncForSessionChannel.setMessageHandler(null);
        }
        final BasicMessageChannel<Object> stopGenerationForSessionChannel = new BasicMessageChannel<>(messenger, "dev.flutter.pigeon.flutter_gemma_mediapipe.PlatformService.stopGenerationForSession".concat(s), getCodec(), null);
        if (api != null) {
            stopGenerationForSessionChannel.setMessageHandler(new ChannelHandler(api, 1));
        }
        else {
            stopGenerationForSessionChannel.setMessageHandler(null);
        }
    }
}
