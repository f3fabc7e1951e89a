/*
 * Builds the concrete objects of the structure model for each kind the Creator interface asks for;
 * Factory forwards its static calls to an instance of this class unless setCreator installs
 * another. Each method constructs a new implementation object and passes its arguments through.
 * Workflows created without an ID get one made here, and a supplied ID is checked on its first
 * character before use.
 */
package net.soltevo.gworkflowdl.structure;

import org.apache.log4j.Logger;
import org.doomdark.uuid.UUIDGenerator;

public class DefaultCreator implements Creator
{
  private static final Logger logger = Logger.getLogger(DefaultCreator.class);

  /**
   * Creates a valid workflow ID.
   */
  protected String newWorkflowID()
  {
    // Start time, read only to log how long ID generation took.
    long t = System.currentTimeMillis();

    // The "WF_" prefix makes the ID start with a letter, the rule newWorkflow(String) enforces,
    // whatever character the random UUID starts with.
    String id = "WF_" + UUIDGenerator.getInstance().generateRandomBasedUUID();

    if (logger.isDebugEnabled()) logger.debug("Workflow ID creation needed " + (System.currentTimeMillis()-t) + "ms.");
    return id;
  }

  public Token newToken()
  {
    return new StdToken();
  }

  public Token newToken(boolean value)
  {
    return new StdToken(value);
  }

  public Token newToken(boolean value, GenericProperties properties)
  {
    return new StdToken(value, properties);
  }

  public Token newToken(String id, boolean value, GenericProperties properties)
  {
    return new StdToken(id, value, properties);
  }

  public Token newToken(Data data)
  {
    return new StdToken(data);
  }

  public Token newToken(Data data, GenericProperties properties)
  {
    return new StdToken(data, properties);
  }

  public Token newToken(String id, Data data, GenericProperties properties)
  {
    return new StdToken(id, data, properties);
  }

  public Data newData()
  {
    return new JDOMData();
  }

  public Data newData(Object o) throws WorkflowFormatException
  {
    return new JDOMData(o);
  }

  public Place newPlace()
  {
    return new ArrayListPlace();
  }

  public Operation newOperation()
  {
    return new JDOMOperation();
  }

  public OperationClass newOperationClass()
  {
    return new ArrayListOperationClass();
  }

  public OperationCandidate newOperationCandidate()
  {
    return new StdOperationCandidate();
  }

  public Transition newTransition()
  {
    return new ArrayListTransition();
  }

  public Workflow newWorkflow()
  {
    return new ArrayListWorkflow( newWorkflowID() );
  }

  public Workflow newWorkflow(String ID) throws IllegalArgumentException
  {
    // Only the first character is checked: "WF_1" and "_x" pass, "1wf" throws below. An empty ID
    // makes charAt throw StringIndexOutOfBoundsException and a null ID a NullPointerException.
    char c = ID.charAt(0);
    if (Character.isLetter(c) || c == '_') return new ArrayListWorkflow(ID);

    throw new IllegalArgumentException("Workflow ID must begin with letter or underscore.");
  }

  public Edge newEdge()
  {
    return new StdEdge();
  }

  public GenericProperties newProperties()
  {
    return new ArrayListProperties();
  }

  public Property newProperty(String key, String value)
  {
    return new StdProperty(key,value);
  }

  public Property newProperty()
  {
    return new StdProperty();
  }
}
