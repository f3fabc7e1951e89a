package net.soltevo.gworkflowdl.protocol;

import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;

/**
 * Decides what happens with each method call of the protocol model.
 */
public interface IMethodCallStrategy
{
    /**
     * Handles the call and returns its result.
     */
    public Object execute(IMethodCall call);
}
