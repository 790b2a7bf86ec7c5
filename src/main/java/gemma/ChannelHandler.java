/*
 * Turns one Dart message on a PlatformService channel into a call on PlatformServiceHost, picked
 * by the kind this handler was built with. onMessage reads the message as an argument list, runs
 * call, and replies with the result in a one-element list; an exception is answered through
 * ResponseHandler instead. Calls that launch work return LATER and leave the reply to that work.
 */
package gemma;

import app.document.DocumentRequestTask;

import callback.ResultCallback;

import channels.ReplySink;

import com.google.mediapipe.tasks.genai.llminference.LlmInference;

import core.Failure;
import core.Outcome;

import inference.SessionCallback;

import io.flutter.plugin.common.BasicMessageChannel;

import java.util.Collections;
import java.util.List;

import llm.ProgressHandler;

import lists.ListFactory;

import mediapipe.MediaPipeSession;

import support.ReplyCallback;

/**
 * Answers Dart's message on one PlatformService channel; the kind picks the call (see
 * PlatformServiceSetup). The message is the list of arguments, the answer [result] or the error's
 * three strings. Calls that run on the plug-in's coroutines answer when they are done.
 */
public final class ChannelHandler implements BasicMessageChannel.MessageHandler<Object> {

    /**
     * A marker compared by identity, so no real result, not even null, can be mistaken for a
     * deferred answer.
     */
    private static final Object LATER = new Object();
    public final PlatformServiceHost api;
    public final int kind;

    public ChannelHandler(final PlatformServiceHost api, final int kind) {
        this.api = api;
        this.kind = kind;
    }

    @Override
    public void onMessage(final Object message, final BasicMessageChannel.Reply<Object> reply) {
        // A null message counts as an empty argument list.
        final List<?> args = message == null ? Collections.emptyList() : (List<?>) message;
        final ReplySink sink = reply::reply;
        final Object result;
        // An exception, such as a missing model or session, becomes the error reply.
        try {
            result = call(args, reply, sink);
        } catch (final Exception e) {
            new ResponseHandler(sink, 0).invoke(new Outcome(new Failure(e)));
            return;
        }
        if (result != LATER) {
            reply.reply(ListFactory.singletonOf(result));
        }
    }

    private Object call(final List<?> args, final BasicMessageChannel.Reply<Object> reply, final ReplySink sink) {
        final PlatformServiceHost api = this.api;
        switch (kind) {
            case 10:
                // args[0] is the maximum token count, read as any Number, and args[1] is the model
                // file path.
                api.model = LlmInference.createFromOptions(api.context, LlmInference.LlmInferenceOptions.builder()
                        .setMaxTokens(((Number) args.get(0)).intValue()).setModelPath((String) args.get(1)).build());
                return null;
            // Closing is skipped when no model exists; the field is cleared either way, so a later
            // open throws Model not created.
            case 2:
                if (api.model != null) {
                    api.model.close();
                }
                api.model = null;
                return null;
            case 3:
                api.session = api.open();
                return null;
            case 4:
                if (api.session != null) {
                    api.session.session.close();
                }
                api.session = null;
                return null;
            case 5:
                return (long) api.current().session.sizeInTokens((String) args.get(0));
            case 6:
                api.current().session.addQueryChunk((String) args.get(0));
                return null;
            case 7:
                api.current().addImage((byte[]) args.get(0));
                return null;
            case 8:
                api.current().session.addAudio((byte[]) args.get(0));
                return null;
            // Cases 9, 11 and 12 run a DocumentRequestTask on the plug-in's coroutines with kinds
            // 11, 12 and 14; its callback holds reply, so the task answers when done.
            case 9:
                api.launch(new DocumentRequestTask(api, new ResultCallback(reply), null, 11));
                return LATER;
            case 11:
                api.launch(new DocumentRequestTask(api, new ResultCallback(reply), null, 12));
                return LATER;
            case 12:
                api.launch(new DocumentRequestTask(api, new SessionCallback(reply), null, 14));
                return LATER;
            // Calls by id read the id from args[0]; 13 stores a new session under it, replacing
            // any already there, and 14 closes that session and then removes it.
            case 13:
                api.sessions.put(id(args), api.open());
                return null;
            case 14:
                session(args).session.close();
                api.sessions.remove(id(args));
                return null;
            // Cases 15 to 18 pass the id and args[1], a string or bytes, to a PigeonCoroutine; 18
            // answers through ResponseHandler kind 0, the others through ReplyCallback.
            case 15:
                api.launch(new PigeonCoroutine(new ReplyCallback(sink), api, id(args), (String) args.get(1), null));
                return LATER;
            case 16:
                api.launch(new PigeonCoroutine(api, id(args), (String) args.get(1), new ReplyCallback(sink), null, 2));
                return LATER;
            case 17:
                api.launch(new PigeonCoroutine(api, id(args), (byte[]) args.get(1), new ReplyCallback(sink), null, 1));
                return LATER;
            case 18:
                api.launch(new PigeonCoroutine(api, id(args), (byte[]) args.get(1), new ResponseHandler(sink, 0), null, 0));
                return LATER;
            // Generates on the message's own thread and returns the full text as the result.
            case 19:
                return session(args).generateResponse();
            // Starts asynchronous generation; ProgressHandler streams the partial results to the
            // responses channel, so this call answers null at once.
            case 0: {
                final MediaPipeSession session = session(args);
                session.session.generateResponseAsync(new ProgressHandler(session, 0));
                return null;
            }
            // Every other kind cancels the session's asynchronous generation.
            default:
                session(args).stop();
                return null;
        }
    }

    /**
     * Reads args[0] as any Number, so an int or a long id from Dart both work.
     */
    private static long id(final List<?> args) {
        return ((Number) args.get(0)).longValue();
    }

    private MediaPipeSession session(final List<?> args) {
        return (MediaPipeSession) PlatformServiceHost.sessionFor(id(args), api);
    }
}
