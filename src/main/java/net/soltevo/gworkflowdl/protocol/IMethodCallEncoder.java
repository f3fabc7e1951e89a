package net.soltevo.gworkflowdl.protocol;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;

/**
 * Writes a method call as a document that a modification handler can apply.
 */
public interface IMethodCallEncoder
{
    public String encode(IMethodCall call) throws IOException;
}
