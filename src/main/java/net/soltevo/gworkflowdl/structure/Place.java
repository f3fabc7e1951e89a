package net.soltevo.gworkflowdl.structure;

/**
 * A place holds tokens up to its capacity. Its owls are written inside its tokenClass element.
 */
public interface Place extends Owls
{
  public static final String DEFAULT_DESCRIPTION = null;

  /**
   * Unbounded; a place with this capacity is written without a capacity attribute.
   */
  public static final int DEFAULT_CAPACITY = Integer.MAX_VALUE;

  public static final String DEFAULT_TOKENTYPE = null;

  public void setID(String id);

  public String getID();

  public void setTokenType(String type);

  public String getTokenType();

  /**
   * @throws CapacityException The place is full; nothing is changed.
   */
  public void addToken(Token token) throws CapacityException;

  /**
   * @throws CapacityException More tokens than the capacity; nothing is changed.
   */
  public void setTokens(Token[] tokens) throws CapacityException;

  public void removeToken(int i);

  /**
   * Removes the given token object; tokens are compared by identity.
   */
  public void removeToken(Token token);

  public void removeAllTokens();

  public boolean isEmpty();

  public Token[] getTokens();

  public int getTokenNumber();

  /**
   * @throws CapacityException The place holds more tokens than the new capacity; nothing is
   * changed.
   */
  public void setCapacity(int capacity) throws CapacityException;

  public int getCapacity();

  public void setDescription(String description);

  public String getDescription();

  public void setProperties(GenericProperties props);

  public GenericProperties getProperties();
}
