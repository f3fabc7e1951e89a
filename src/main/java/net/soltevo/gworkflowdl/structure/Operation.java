package net.soltevo.gworkflowdl.structure;

/**
 * An Operation object encapsulates either some XML with a description of the operation or a Java object.
 * It can be used where operators or repository descriptions are required.
 *
 */
public interface Operation
{
  /**
   * Null; implementations compare against it to detect an operation with nothing set.
   */
  public static final Object DEFAULT_OBJECT = null;

  /**
   * Abstraction levels from BLACK (-1) to GREEN (3). JDOMOperation reports RED when empty and
   * GREEN for any object that is not an operation class.
   */
  public static final int BLACK = -1;
  public static final int RED = 0;
  public static final int YELLOW = 1;
  public static final int BLUE = 2;
  public static final int GREEN = 3;
  
  /**
   * Returns the object (un-parsed XML snippet) stored in the data object of the token.
   *
   * @return Object  Can be a byte[] array, String or whatever makes sense for reflecting data.
   */
  public Object get();

  /**
   * Sets the object (un-parsed XML snippet) stored in the data object of the token.
   *
   *@param object  Can be a byte[] array, String or whatever makes sense for reflecting data.
   */
  public void set(Object object);
  
  /**
   * Sets the OperationClass object.
   *
   * @param oc Operation class
   */
  public void set(OperationClass oc);

  /**
   * Retruns the abstraction level of Operation.
   *
   * @return Returns {@link #BLACK}, {@link #RED}, {@link #YELLOW},
   * {@link #BLUE} or {@link #GREEN}.
   */
  public int getAbstractionLevel();

  /**
   * Returns an XML document representation of the Operator object.
   *
   * @return XML String.
   */

  public String toXML();

  /**
   * Parses the xml contents into the internal object model.
   *
   * @param xml XML document as a string.
   * @throws WorkflowFormatException      If the XML cannot be parsed
   */
  public void fromXML(String xml) throws WorkflowFormatException;
}
