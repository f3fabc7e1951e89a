package net.soltevo.gworkflowdl.structure;

/**
 * A transition with read, input, write and output edges, conditions and an operation. An edge
 * looked up or removed by place ID is the first edge of that kind whose place has that ID.
 */
public interface Transition
{
  public static final String DEFAULT_DESCRIPTION = null;

  public void setID(String id);

  public String getID();

  public void setDescription(String description);

  public String getDescription();

  public void setProperties(GenericProperties props);

  public GenericProperties getProperties();

  public void addReadEdge(Edge edge);

  public void removeReadEdge(int i);

  public void removeReadEdge(String placeID);

  public void setReadEdges(Edge[] edges);

  public Edge[] getReadEdges();

  public Edge getReadEdge(String placeID);

  public void addInEdge(Edge edge);

  public void removeInEdge(int i);

  public void removeInEdge(String placeID);

  public void setInEdges(Edge[] edges);

  public Edge[] getInEdges();

  public Edge getInEdge(String placeID);

  public void addWriteEdge(Edge edge);

  public void removeWriteEdge(int i);

  public void removeWriteEdge(String placeID);

  public void setWriteEdges(Edge[] edges);

  public Edge[] getWriteEdges();

  public Edge getWriteEdge(String placeID);

  public void addOutEdge(Edge edge);

  public void removeOutEdge(int i);

  public void removeOutEdge(String placeID);

  public void setOutEdges(Edge[] edges);

  public Edge[] getOutEdges();

  public Edge getOutEdge(String placeID);

  public void setConditions(String[] conditions);

  public void addCondition(String condition);

  public void removeCondition(int i);

  public String[] getConditions();

  public void setOperation(Operation operation);

  public Operation getOperation();

  public void setStatus(int status);

  public int getStatus();

  /**
   * @return {@link Operation#RED} without an operation, else the operation's level.
   */
  public int getAbstractionLevel();

  /**
   * Every place on an input or read edge holds a token that no other transition has locked, and
   * every place on an output or write edge holds fewer tokens than its capacity.
   */
  public boolean isEnabled();
}
