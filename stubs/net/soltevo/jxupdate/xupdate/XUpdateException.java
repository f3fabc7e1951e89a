// Stand-in replacement for the outside jxupdate library, written for this project: only the
// members the project calls.
package net.soltevo.jxupdate.xupdate;

/**
 * Thrown when an XUpdate modification cannot be read or applied.
 */
public class XUpdateException extends Exception
{
    public XUpdateException(String message, Throwable cause)
    {
        super(message, cause);
    }


    public XUpdateException(String message)
    {
        super(message);
    }
}
