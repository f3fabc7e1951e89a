/*
 * Wraps a Token so that an ID change becomes a call object passed to the method-call strategy.
 * __setID writes the wrapped token and fires a property-changed event in the attribute namespace.
 * Every other member, including the locking methods, acts on the wrapped token directly and fires
 * no event.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.TokenSetID;
import net.soltevo.gworkflowdl.protocol.xml.GWDLNamespace;
import net.soltevo.gworkflowdl.structure.Data;
import net.soltevo.gworkflowdl.structure.GenericProperties;
import net.soltevo.gworkflowdl.structure.Token;
import net.soltevo.gworkflowdl.structure.Transition;

/** Decorator for Token structure object.
 */
public class ProtocolToken extends AbstractChildObject
		implements Token, GWDLNamespace
{
	public static final String NAMESPACE = "http://www.gridworkflow.org/gworkflowdl";

	public static final String NAMESPACE_PROPERTIES=GWDL_ATTRIBUTE_NS;

    public static final String
            NAME="token",
            NAME_DATA="data",
	        NAME_ID="ID";

	protected Token _delegate;

    /** Creates a new instance wrapping the given delegate. */
    protected ProtocolToken(Token delegate)
	{
		// The wrapped token's properties must be a ProtocolProperties; any other type makes the
		// cast below throw ClassCastException.
		_delegate=delegate;
		// set parent, so that changes of the properties go through the token's strategy
		((ProtocolProperties) _delegate.getProperties()).setParent(this);
    }

	public void setID(String id)
	{
		getMethodCallStrategy().execute(new TokenSetID(this, id));
	}

	public void __setID(String id)
	{
		_delegate.setID(id);
		firePropertyChanged(NAMESPACE_PROPERTIES, NAME_ID, id);
	}

	public String getID()
	{
		return _delegate.getID();
	}

	public GenericProperties getProperties()
	{
		return _delegate.getProperties();
	}

	public Data getData()
	{
		return _delegate.getData();
	}

	public Boolean getControl()
	{
		return _delegate.getControl();
	}

	public Object clone()
	{
		// The clone is wrapped in a new decorator, whose constructor sets the parent of the cloned
		// token's properties to that new wrapper, not to this one.
		return new ProtocolToken((Token) _delegate.clone());
	}

	public void lock(Transition transition)
	{
		// Locking and unlocking bypass the method-call strategy and fire no events.
		_delegate.lock(transition);
	}

	public void unlock()
	{
		_delegate.unlock();
	}

	public boolean isLocked()
	{
		return _delegate.isLocked();
	}

	public boolean isLockedBy(Transition transition)
	{
		return _delegate.isLockedBy(transition);
	}
}
