/*
 * Stores a place's ID, token type, capacity, description, properties and tokens, with owls from
 * ArrayListOwls. The methods that change tokens or capacity check the capacity before touching the
 * list, so a call that throws leaves the tokens as they were.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.ArrayList;

import org.doomdark.uuid.UUIDGenerator;

/**
 * A place holding its tokens in an ArrayList. The ID is generated ("p_" and a UUID) until set.
 */
public class ArrayListPlace extends ArrayListOwls implements Place
{
  /**
   * Each new place draws a random-based UUID, so places made without setID get different IDs.
   */
  private String id = "p_" + UUIDGenerator.getInstance().generateRandomBasedUUID();
  private String tokenType = DEFAULT_TOKENTYPE;
  private int capacity = DEFAULT_CAPACITY;
  private String description = DEFAULT_DESCRIPTION;
  /**
   * Every place starts with its own properties object; setProperties swaps the reference and does
   * not copy entries.
   */
  private GenericProperties properties = Factory.newProperties();
  private final ArrayList tokens = new ArrayList();

  public void setID(String id)
  {
    this.id = id;
  }

  public String getID()
  {
    return id;
  }

  public void setTokenType(String type)
  {
    this.tokenType = type;
  }

  public String getTokenType()
  {
    return tokenType;
  }

  public void addToken(Token token) throws CapacityException
  {
    // The check is >= because one more token must still fit: with capacity 2 and 2 tokens held,
    // the add throws.
    if (tokens.size() >= capacity)
      throw new CapacityException("Place " + id + " is full: capacity " + capacity + ".");
    tokens.add(token);
  }

  public void setTokens(Token[] tokens) throws CapacityException
  {
    // The length is checked before the clear, so an array that is too long leaves the old tokens
    // in place; a null array throws NullPointerException here.
    if (tokens.length > capacity)
      throw new CapacityException(tokens.length + " tokens exceed the capacity " + capacity + " of place " + id + ".");
    this.tokens.clear();
    for (Token token : tokens) {
      this.tokens.add(token);
    }
  }

  public void removeToken(int i)
  {
    tokens.remove(i);
  }

  /**
   * Removes the first entry that is this very object; a token merely equal to it stays.
   */
  public void removeToken(Token token)
  {
    for (int i = 0; i < tokens.size(); i++) {
      if (tokens.get(i) == token) {
        tokens.remove(i);
        return;
      }
    }
  }

  public void removeAllTokens()
  {
    tokens.clear();
  }

  public boolean isEmpty()
  {
    return tokens.isEmpty();
  }

  public Token[] getTokens()
  {
    return (Token[]) tokens.toArray(new Token[tokens.size()]);
  }

  public int getTokenNumber()
  {
    return tokens.size();
  }

  public void setCapacity(int capacity) throws CapacityException
  {
    // Only a capacity below the current count is refused: a place holding 3 tokens accepts
    // capacity 3 but rejects 2.
    if (tokens.size() > capacity)
      throw new CapacityException("Place " + id + " holds " + tokens.size() + " tokens, more than the capacity " + capacity + ".");
    this.capacity = capacity;
  }

  public int getCapacity()
  {
    return capacity;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public String getDescription()
  {
    return description;
  }

  public void setProperties(GenericProperties props)
  {
    this.properties = props;
  }

  public GenericProperties getProperties()
  {
    return properties;
  }
}
