/*
 * Sends a PUT with no parameters to the ApplyGroupLeader endpoint under Agents.
 */
package com.ixvenor.agent.reader;

public class ReCommitRequestReader extends ReaderBase {
    public ReCommitRequestReader() {
        super("Agents", "ApplyGroupLeader");
        init("");
    }

    @Override
    public Method getMethod() {
        return Method.PUT;
    }
}
