package net.soltevo.gworkflowdl.structure;

/**
 * Extends Owls, so a candidate carries OWL-S definitions in addition to its names, type, quality
 * and selection flag.
 */
public interface OperationCandidate extends Owls
{
  /**
   * The string defaults are null. OperationCandidateJdom compares getters against them by
   * reference and omits the attribute when they match.
   */
  public static final String DEFAULT_TYPE = null;
  
  public static final String DEFAULT_RESOURCENAME = null;

  public static final String DEFAULT_OPERATIONNAME = null;

  /**
   * An unselected candidate is written without a "selected" attribute.
   */
  public static final boolean DEFAULT_SELECTED = false;

  /**
   * Quality is always written, even when it is the 0.0 default.
   */
  public static final float DEFAULT_QUALITY = 0.0f;

  /**
   * Sets selected flag. 
   * 
   * @param selected Selected flag.
   */
  public void setSelected(boolean selected);
  
  /**
   * Sets selected to true.
   */
  public void setSelected();
  
  /**
   * Returns the selected status.
   * 
   * @return Selected status.
   */
  public boolean isSelected();
  
  /**
   * Sets the operation candidate type.
   * 
   * @param type Operation candidate type.
   */
  public void setType(String type);
  
  /**
   * Retruns the operation candidate type.
   * 
   * @return Operation candidate type.
   */
  public String getType();

  /**
   * Sets the operationName for identification within the enterprise grid.
   *
   * @param operationName OperationName
   */
  public void setOperationName(String operationName);

  /**
   * Returns the operationName for identification within the enterprise grid.
   *
   * @return OperationName
   */
  public String getOperationName();

  /**
   * Sets the optional resourceName for identification within the enterprise grid.
   *
   * @param resourceName Resource name.
   */
  public void setResourceName(String resourceName);

  /**
   * Returns the optional resourceName for identification within the enterprise grid.
   *
   * @return Resource name.
   */
  public String getResourceName();

  /**
   * Sets the optional quality.
   *
   * @param quality Quality of candidate.
   */
  public void setQuality(float quality);

  /**
   * Returns the optional quality.
   *
   * @return Quality information
   */
  public float getQuality();

  /**
   * Returns the level of abstraction as an integer.
   *
   * @return {@link net.soltevo.gworkflowdl.structure.Operation#BLACK},
   * RED, YELLOW, BLUE and GREEN are defined in the
   * {@link net.soltevo.gworkflowdl.structure.Operation} interface.
   */
  public int getAbstractionLevel();
}
