package net.soltevo.gworkflowdl.structure;

/**
 * A token of a place: either a control token with a boolean value or a data token. A data
 * token's control value is null.
 */
public interface Token
{
  public void setID(String id);

  public String getID();

  public GenericProperties getProperties();

  /**
   * Returns the data of a data token, or null for a control token.
   */
  public Data getData();

  /**
   * Returns the value of a control token, or null for a data token.
   */
  public Boolean getControl();

  /**
   * Returns a copy with the same ID, a copy of the data and a deep copy of the properties.
   */
  public Object clone();

  /**
   * Locks the token for the given transition.
   */
  public void lock(Transition transition);

  public void unlock();

  public boolean isLocked();

  public boolean isLockedBy(Transition transition);
}
