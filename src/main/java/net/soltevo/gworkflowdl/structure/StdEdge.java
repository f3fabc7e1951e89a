package net.soltevo.gworkflowdl.structure;

/**
 * An edge between a transition and a place, with an optional expression.
 */
public class StdEdge implements Edge
{
  private Place place = DEFAULT_PLACE;
  private String expression = DEFAULT_EXPRESSION;

  public void setPlace(Place place)
  {
    this.place = place;
  }

  public Place getPlace()
  {
    return place;
  }

  /**
   * @return The ID of the place, or null while no place is set.
   */
  public String getPlaceID()
  {
    return (place == null) ? null : place.getID();
  }

  public void setExpression(String expression)
  {
    this.expression = expression;
  }

  public String getExpression()
  {
    return expression;
  }
}
