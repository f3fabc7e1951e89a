package net.soltevo.gworkflowdl.protocol;

/**
 * Thrown when a modification cannot be applied.
 */
public class IllegalModificationException extends Exception
{
    public IllegalModificationException(String message)
    {
        super(message);
    }
}
