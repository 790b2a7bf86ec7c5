package gemma;

import android.content.Context;

import app.callbacks.EventStreamHandler;

import com.google.mediapipe.tasks.genai.llminference.LlmInference;
import com.google.mediapipe.tasks.genai.llminference.LlmInferenceSession;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import mediapipe.MediaPipeSession;

import sessions.Session;

/**
 * The model's plug-in and the PlatformService api: it holds the model, the open session and the
 * sessions by id. DocumentRequestTask knows it as InferencePlugin.
 */
public final class PlatformServiceHost implements FlutterPlugin {

    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    /** Dart listens here for the partial results of generateResponseAsync. */
    public final EventStreamHandler responses = new EventStreamHandler();
    public final Map<Long, Session> sessions = new ConcurrentHashMap<>();
    public Context context;
    public LlmInference model;
    public MediaPipeSession session;

    @Override
    public void onAttachedToEngine(final FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        PlatformServiceSetup.setUp(SetupHolder.setup, binding.getBinaryMessenger(), this);
        new EventChannel(binding.getBinaryMessenger(), "gemma.PlatformService.responses").setStreamHandler(responses);
    }

    /** The session opened under id; a missing one fails the call. */
    public static Session sessionFor(final long id, final PlatformServiceHost host) {
        final Session session = host.sessions.get(id);
        if (session == null) {
            throw new IllegalStateException("Session " + id + " not found");
        }
        return session;
    }

    /** A new session on the model. */
    public MediaPipeSession open() {
        if (model == null) {
            throw new IllegalStateException("Model not created");
        }
        return new MediaPipeSession(new LlmInferenceSession(model), responses);
    }

    /** The open session of the single-session calls. */
    public MediaPipeSession current() {
        if (session == null) {
            throw new IllegalStateException("Session not created");
        }
        return session;
    }

    /** Runs a suspend block on the plug-in's worker threads. */
    public void launch(final Function2 block) {
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }
}
