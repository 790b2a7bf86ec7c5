package support;

import channels.ReplySink;

import gemma.ResponseHandler;

import kotlin.jvm.functions.Function1;

/** A session call's callback: answers its outcome on reply as ResponseHandler's default kind does. */
public final class ReplyCallback implements Function1<Object, Object> {
    public final ReplySink reply;

    public ReplyCallback(ReplySink reply) {
        this.reply = reply;
    }

    @Override
    public Object invoke(Object outcome) {
        return new ResponseHandler(reply, 5).invoke(outcome);
    }
}
