/*
 * Wraps an Owls list of strings so that each public mutator becomes a call object passed to the
 * method-call strategy. The double-underscore methods change the wrapped list directly and report
 * the change as object events, using the namespace and name from getOwlNamespace and getOwlName.
 * Readers query the wrapped list directly and fire no event.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.OwlsAddOwl;
import net.soltevo.gworkflowdl.protocol.calls.OwlsRemoveOwl;
import net.soltevo.gworkflowdl.protocol.calls.OwlsSetOwls;
import net.soltevo.gworkflowdl.structure.Owls;

/** Decorator for Owls structure object.
 */
public abstract class ProtocolRootOwls extends AbstractRootObject
		implements ProtocolOwls
{
	protected Owls _delegate;

    /** Creates a new instance wrapping the given delegate. */
    protected ProtocolRootOwls(Owls delegate, String resolution)
	{
		super(resolution);
		_delegate=delegate;
    }

	public void addOwl(String owl)
	{
		getMethodCallStrategy().execute(new OwlsAddOwl(this, owl));
	}

	public void setOwl(String owl)
	{
		// A single owl is sent as a one-element array, so it replaces the whole list rather than
		// appending. Setting "a" over ["x","y"] fires a removal for both old entries, then an
		// addition for ["a"].
		getMethodCallStrategy().execute(new OwlsSetOwls(this, new String[]{owl}));
	}

	public void setOwls(String[] owls)
	{
		getMethodCallStrategy().execute(new OwlsSetOwls(this, owls));
	}

	public String removeOwl(int index)
	{
		return (String) getMethodCallStrategy().execute(new OwlsRemoveOwl(this, index));
	}

	public String removeOwl(String owl)
	{
		return (String) getMethodCallStrategy().execute(new OwlsRemoveOwl(this, owl));
	}

	public void __addOwl(String owl)
	{
		_delegate.addOwl(owl);
		fireObjectAdded(getOwlNamespace(), getOwlName(), owl);
	}

	public void __setOwls(String[] owls)
	{
		// The old array is read before the replacement so the removal event can name what was
		// there. An empty old or new array fires no event for that side, and removals are always
		// reported before additions.
		String[] old= _delegate.getOwls();
		_delegate.setOwls(owls);

		if (old.length>0)
			fireObjectsRemoved(getOwlNamespace(), getOwlName(), old);
		if (owls.length>0)
			fireObjectsAdded(getOwlNamespace(), getOwlName(), owls);
	}

	public String __removeOwl(int index)
	{
		String old=_delegate.removeOwl(index);
		// A null result means nothing was removed, so no event is fired and null goes back to the
		// caller.
		if (old!=null)
			fireObjectRemoved(getOwlNamespace(), getOwlName(), old);
		return old;
	}

	public String __removeOwl(String owl)
	{
		String old=_delegate.removeOwl(owl);
		if (old!=null)
			fireObjectRemoved(getOwlNamespace(), getOwlName(), old);
		return old;
	}

	public String[] getOwls()
	{
		return _delegate.getOwls();
	}

	public int owlsCount()
	{
		return _delegate.owlsCount();
	}
}
