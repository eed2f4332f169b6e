/*
 * Pairs a fixed CommandHeader built from namespace and command with a replaceable body, the two
 * values genJsonCommand serializes.
 */
package com.selravik.tradfri.syladex.controlapi.processor;

public class BaseMessage implements MessageInterface {
    private final CommandHeader header;
    /**
     * Each message starts with its own EmptyBody, so getBody is non-null unless setBody(null) is
     * called.
     */
    private CommandBody body = new EmptyBody();

    public BaseMessage(String namespace, String command) {
        header = new CommandHeader(namespace, command);
    }

    @Override
    public CommandBody getBody() {
        return body;
    }

    @Override
    public CommandHeader getHeader() {
        return header;
    }

    public void setBody(CommandBody body) {
        this.body = body;
    }
}
