package net.soltevo.gworkflowdl.structure;

/**
 * Thrown when a gworkflowdl document, or a part of it, cannot be parsed or has a wrong form.
 */
public class WorkflowFormatException extends Exception
{
  public WorkflowFormatException(String message)
  {
    super(message);
  }

  public WorkflowFormatException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
