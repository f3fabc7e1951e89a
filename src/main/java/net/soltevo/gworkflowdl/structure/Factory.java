package net.soltevo.gworkflowdl.structure;

/**
 * Static entry point for all structure objects. Every method delegates to the Creator registered
 * at the time of the call.
 */
public final class Factory
{
  // Hide the constructor.
  private Factory() {}

  /**
   * One Creator is shared by the whole JVM. JDOMData.clone and the *Jdom converters also create
   * objects through Factory, so their result types follow this Creator.
   */
  private static Creator _creator = new DefaultCreator();

  /**
   * Registers the creator for Workflow, Place and Token objects.
   */
  public static void setCreator(Creator creator)
  {
    // Takes effect for all later calls; objects created earlier keep their types. Null is not
    // checked, so every later factory call would throw NullPointerException.
    _creator = creator;
  }

  /**
   * Creates a workflow object from an ID and a gworkflowdl/xml document.
   *
   * @param ID                        Workflow ID.
   * @param xml                       XML document.
   * @throws WorkflowFormatException
   * @throws CapacityException
   * @throws IllegalArgumentException Workflow ID invalid.
   */
  public static Workflow newWorkflow(String ID, String xml) throws WorkflowFormatException, CapacityException, IllegalArgumentException
  {
    // The workflow is created first, so an invalid ID fails before any XML is parsed. The XML then
    // fills this workflow.
    Workflow wf = newWorkflow(ID);
    wf.fromXML(xml);

    return wf;
  }

  /**
   * Creates a workflow object with a given ID.
   *
   * <p>NOTE: The ID must begin with a letter or an underscore.
   *
   * @param ID Workflow ID.
   * @throws IllegalArgumentException Workflow ID invalid.
   */
  public static Workflow newWorkflow(String ID) throws IllegalArgumentException
  {
    // The Creator enforces the ID rules; DefaultCreator checks only the first character.
    return _creator.newWorkflow(ID);
  }

  /**
   * Creates a workflow object with an internally generated ID.
   */
  public static Workflow newWorkflow()
  {
    // With DefaultCreator the ID is "WF_" followed by a random UUID.
    return _creator.newWorkflow();
  }

  /**
   * Creates a token with a internally generated UID.
   *
   * @return Token object.
   */
  public static Token newToken()
  {
    return _creator.newToken();
  }

  /**
   * Creates a token with a given boolean value and an internally generated UID.
   *
   * @param value Boolean value.
   * @return Token object.
   */
  public static Token newToken(boolean value)
  {
    return _creator.newToken(value);
  }

  /**
   * Creates a token with boolean value, properties and an internally generated UID.
   *
   * @param value      Boolean value.
   * @param properties Properties.
   * @return Token object.
   */
  public static Token newToken(boolean value, GenericProperties properties)
  {
    return _creator.newToken(value, properties);
  }

  /**
   * Creates a token with a boolean value, a given UID and properties.
   *
   * @param UID        UID.
   * @param value      Boolean value.
   * @param properties Properties.
   * @return Token object.
   */
  public static Token newToken(String UID, boolean value, GenericProperties properties)
  {
    return _creator.newToken(UID, value, properties);
  }

  /**
   * Creates a token with Data.
   *
   * @param data Data of token.
   * @return Token object.
   */
  public static Token newToken(Data data)
  {
    return _creator.newToken(data);
  }

  /**
   * Creates a token with properties and Data.
   *
   * @param data Data of token.
   * @return Token object.
   */
  public static Token newToken(Data data, GenericProperties properties)
  {
    return _creator.newToken(data, properties);
  }

  /**
   * Creates a token with an UID, data and properties.
   *
   * @param UID UID of token
   * @param data Data of token.
   * @param properties Properties of token.
   * @return Token object.
   */
  public static Token newToken(String UID, Data data, GenericProperties properties)
  {
    return _creator.newToken(UID, data, properties);
  }

  /**
   * Creates a XML data object.
   */
  public static Data newData()
  {
    return _creator.newData();
  }

  /**
   * Creates a XML data object.
   */
  public static Data newData(Object o) throws WorkflowFormatException
  {
    // With DefaultCreator the object must be a JDOM Element named "data". Anything else throws
    // ClassCastException or WorkflowFormatException.
    return _creator.newData(o);
  }

  /**
   * Creates a place object with an internally generated ID.
   */
  public static Place newPlace()
  {
    return _creator.newPlace();
  }

  /**
   * Creates a transition object.
   */
  public static Transition newTransition()
  {
    return _creator.newTransition();
  }

  /**
   * Creates an operation object.
   */
  public static Operation newOperation()
  {
    return _creator.newOperation();
  }

  /**
   * Creates an operation class object.
   */
  public static OperationClass newOperationClass()
  {
    return _creator.newOperationClass();
  }

  /**
   * Creates an operation candidate object.
   */
  public static OperationCandidate newOperationCandidate()
  {
    return _creator.newOperationCandidate();
  }

  /**
   * Creates an edge object.
   */
  public static Edge newEdge()
  {
    return _creator.newEdge();
  }


  /**
   * Creates a property bundle object.
   */
  public static GenericProperties newProperties()
  {
    return _creator.newProperties();
  }

  /**
   * Creates a property object.
   */
  public static Property newProperty(String key, String value)
  {
    return _creator.newProperty(key,value);
  }

  /**
   * Creates a property object with empty key-value pair.
   */
  public static Property newProperty()
  {
    return _creator.newProperty();
  }

}
