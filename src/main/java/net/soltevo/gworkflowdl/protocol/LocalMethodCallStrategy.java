package net.soltevo.gworkflowdl.protocol;

import net.soltevo.gworkflowdl.protocol.calls.IMethodCall;

/**
 * Runs every call at once on the local objects.
 */
public class LocalMethodCallStrategy implements IMethodCallStrategy
{
    public Object execute(IMethodCall call)
    {
        return call.execute();
    }
}
