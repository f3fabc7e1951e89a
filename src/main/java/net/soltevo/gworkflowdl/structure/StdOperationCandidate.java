/*
 * Holds one operation candidate's type, operation name, resource name, quality and selection flag,
 * each starting from the interface defaults. It derives an abstraction level from the selection
 * flag alone.
 */
package net.soltevo.gworkflowdl.structure;

/**
 * An operation candidate: GREEN when selected, else BLUE.
 */
public class StdOperationCandidate extends ArrayListOwls implements OperationCandidate
{
  private String type = DEFAULT_TYPE;
  private String operationName = DEFAULT_OPERATIONNAME;
  private String resourceName = DEFAULT_RESOURCENAME;
  private float quality = DEFAULT_QUALITY;
  private boolean selected = DEFAULT_SELECTED;

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  /**
   * Shorthand for setSelected(true); deselecting needs the boolean form.
   */
  public void setSelected()
  {
    setSelected(true);
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setType(String type)
  {
    this.type = type;
  }

  public String getType()
  {
    return type;
  }

  public void setOperationName(String operationName)
  {
    this.operationName = operationName;
  }

  public String getOperationName()
  {
    return operationName;
  }

  public void setResourceName(String resourceName)
  {
    this.resourceName = resourceName;
  }

  public String getResourceName()
  {
    return resourceName;
  }

  public void setQuality(float quality)
  {
    this.quality = quality;
  }

  public float getQuality()
  {
    return quality;
  }

  /**
   * Quality plays no part: a selected candidate reports Operation.GREEN and any other reports
   * Operation.BLUE.
   */
  public int getAbstractionLevel()
  {
    return selected ? Operation.GREEN : Operation.BLUE;
  }
}
