package net.soltevo.gworkflowdl.structure;

/**
 * Thrown when a place would hold more tokens than its capacity allows.
 */
public class CapacityException extends Exception
{
  public CapacityException(String message)
  {
    super(message);
  }

  public CapacityException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
