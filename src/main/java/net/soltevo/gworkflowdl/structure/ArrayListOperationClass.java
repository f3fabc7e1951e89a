/*
 * Keeps an operation class's name and an ordered list of candidates, plus the owls it inherits.
 * Its abstraction level is not stored but recomputed from the candidates on each call.
 */
package net.soltevo.gworkflowdl.structure;

import java.util.ArrayList;

/**
 * An operation class: RED without candidates, else the highest level among its candidates.
 */
public class ArrayListOperationClass extends ArrayListOwls implements OperationClass
{
  private String name = DEFAULT_OPERATIONCLASSNAME;
  private final ArrayList candidates = new ArrayList();

  public int getOperationCount()
  {
    return candidates.size();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public OperationCandidate[] getOperationCandidates()
  {
    return (OperationCandidate[]) candidates.toArray(new OperationCandidate[candidates.size()]);
  }

  /**
   * A null array leaves no candidates.
   */
  public void setOperationCandidates(OperationCandidate[] ocs)
  {
    candidates.clear();
    if (ocs == null) return;
    for (OperationCandidate oc : ocs) {
      candidates.add(oc);
    }
  }

  public void addOperationCandidate(OperationCandidate oc)
  {
    candidates.add(oc);
  }

  public void removeOperationCandidate(int index)
  {
    candidates.remove(index);
  }

  /**
   * With no candidates the level is RED. Otherwise it starts at BLACK and keeps the maximum, so
   * the result is the largest candidate level, or BLACK if every candidate is below it.
   */
  public int getAbstractionLevel()
  {
    if (candidates.isEmpty()) return Operation.RED;
    int level = Operation.BLACK;
    for (Object o : candidates) {
      level = Math.max(level, ((OperationCandidate) o).getAbstractionLevel());
    }
    return level;
  }
}
