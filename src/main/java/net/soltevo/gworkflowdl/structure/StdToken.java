package net.soltevo.gworkflowdl.structure;

import org.doomdark.uuid.UUIDGenerator;

/**
 * A control token (a boolean value) or a data token (a Data object). A null ID gets a generated
 * one and null properties get new empty ones from Factory.
 */
public class StdToken implements Token
{
  private String id;
  private final Boolean control;
  private final Data data;
  private final GenericProperties properties;
  private Transition lockedBy = null;

  /**
   * A control token of value true.
   */
  public StdToken()
  {
    this(true);
  }

  public StdToken(boolean value)
  {
    this(value, null);
  }

  public StdToken(boolean value, GenericProperties properties)
  {
    this(null, value, properties);
  }

  public StdToken(String id, boolean value, GenericProperties properties)
  {
    this(id, Boolean.valueOf(value), null, properties);
  }

  public StdToken(Data data)
  {
    this(data, null);
  }

  public StdToken(Data data, GenericProperties properties)
  {
    this(null, data, properties);
  }

  public StdToken(String id, Data data, GenericProperties properties)
  {
    this(id, null, data, properties);
  }

  private StdToken(String id, Boolean control, Data data, GenericProperties properties)
  {
    this.id = (id == null) ? newTokenID() : id;
    this.control = control;
    this.data = data;
    this.properties = (properties == null) ? Factory.newProperties() : properties;
  }

  /**
   * A unique ID that begins with a letter.
   */
  private static String newTokenID()
  {
    return "tok_" + UUIDGenerator.getInstance().generateRandomBasedUUID();
  }

  public void setID(String id)
  {
    this.id = id;
  }

  public String getID()
  {
    return id;
  }

  public GenericProperties getProperties()
  {
    return properties;
  }

  public Data getData()
  {
    return data;
  }

  public Boolean getControl()
  {
    return control;
  }

  /**
   * A new unlocked token with the same ID, a clone of the data and a deep copy of the properties.
   */
  public Object clone()
  {
    Data d = (data == null) ? null : (Data) data.clone();
    return new StdToken(id, control, d, properties.deepCopy());
  }

  public void lock(Transition transition)
  {
    lockedBy = transition;
  }

  public void unlock()
  {
    lockedBy = null;
  }

  public boolean isLocked()
  {
    return lockedBy != null;
  }

  /**
   * True when locked by this transition object, or by one with the same ID, so that a transition
   * and the decorator that wraps it count as one.
   */
  public boolean isLockedBy(Transition transition)
  {
    if (lockedBy == null || transition == null) return false;
    if (lockedBy == transition) return true;
    String lid = lockedBy.getID();
    return lid != null && lid.equals(transition.getID());
  }
}
