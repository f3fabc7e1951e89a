package net.soltevo.gworkflowdl.structure;

/**
 * Both defaults are null, so a place or expression that was never set reads as null.
 */
public interface Edge
{
  public static final Place DEFAULT_PLACE = null;
  public static final String DEFAULT_EXPRESSION = null;


  public void setPlace(Place place);

  public Place getPlace();

  public String getPlaceID();


  /**
   * Sets the expression.
   *
   * @param expression Expression
   *
   */
  public void setExpression(String expression);

  /**
   * Returns the expression.
   *
   * @return Expression
   */
  public String getExpression();
}
