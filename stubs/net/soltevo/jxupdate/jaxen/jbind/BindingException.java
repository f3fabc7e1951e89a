// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.jaxen.jbind;

/**
 * Thrown when objects and their binding definition do not fit together.
 */
public class BindingException extends RuntimeException
{
    public BindingException(String message, Throwable cause)
    {
        super(message, cause);
    }


    public BindingException(String message)
    {
        super(message);
    }
}
