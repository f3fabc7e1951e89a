package net.soltevo.gworkflowdl.structure;

/**
 * Named group of operation candidates that also carries OWL-S definitions.
 */
public interface OperationClass extends Owls
{
  /**
   * Null; OperationClassJdom writes no candidates when the array equals it.
   */
  public static final Object DEFAULT_OPERATIONCANDIDATES = null;

  /**
   * A null name means no "name" attribute is written.
   */
  public static final String DEFAULT_OPERATIONCLASSNAME = null;

  /**
   * Returns the number of operations of the operation class.
   *
   * @return Operation count.
   */
  public int getOperationCount();


  /**
   * Returns the name of the operation class to distinguish between several operation classes.
   *
   * @return Name
   */
  public String getName();

  /**
   * Sets the name of the operation class to distinguish between several operation classes.
   *
   * @param name Name
   */
  public void setName(String name);

  /**
   * Returns all operation candidate objects of the operation class.
   *
   * @return OperationCandidate[]
   */
  public OperationCandidate[] getOperationCandidates();

  /**
   * Sets all operation candidate objects of the operation.
   *
   * @param ocs OperationCandidate[]
   */
  public void setOperationCandidates(OperationCandidate[] ocs);

  /**
   * Adds the given object to the existing ones.
   *
   * @param oc OperationCandidate to add.
   */
  public void addOperationCandidate(OperationCandidate oc);

  /**
   * Removes the object with "index" from the container.
   *
   * @param index Index.
   */
  public void removeOperationCandidate(int index);

  /**
   * Calculates the common abstraction level from a set of operator candidates.
   *
   * @return One of {@link net.soltevo.gworkflowdl.structure.Operation#BLUE},
   * {@link net.soltevo.gworkflowdl.structure.Operation#GREEN} or
   * {@link net.soltevo.gworkflowdl.structure.Operation#RED}.
   */
  public int getAbstractionLevel();
}
