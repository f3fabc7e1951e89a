package net.soltevo.gworkflowdl.protocol.calls;

/**
 * Carries a checked exception of a method call as its cause.
 */
public class MethodCallException extends RuntimeException
{
    public MethodCallException(Throwable cause)
    {
        super(cause);
    }
}
