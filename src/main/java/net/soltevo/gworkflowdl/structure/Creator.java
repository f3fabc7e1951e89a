/*
 * Offers one or more constructors per structure type. The token overloads combine an optional ID,
 * either a boolean value or Data content, and optional properties.
 */
package net.soltevo.gworkflowdl.structure;

/**
 * Makes the structure objects that Factory hands out.
 */
public interface Creator
{
  public Token newToken();

  public Token newToken(boolean value);

  public Token newToken(boolean value, GenericProperties properties);

  public Token newToken(String id, boolean value, GenericProperties properties);

  public Token newToken(Data data);

  public Token newToken(Data data, GenericProperties properties);

  public Token newToken(String id, Data data, GenericProperties properties);

  public Data newData();

  /**
   * Only this method and newWorkflow(String) declare an exception: here the object may be refused
   * with WorkflowFormatException.
   */
  public Data newData(Object o) throws WorkflowFormatException;

  public Place newPlace();

  public Operation newOperation();

  public OperationClass newOperationClass();

  public OperationCandidate newOperationCandidate();

  public Transition newTransition();

  public Workflow newWorkflow();

  public Workflow newWorkflow(String ID) throws IllegalArgumentException;

  public Edge newEdge();

  public GenericProperties newProperties();

  public Property newProperty(String key, String value);

  public Property newProperty();
}
