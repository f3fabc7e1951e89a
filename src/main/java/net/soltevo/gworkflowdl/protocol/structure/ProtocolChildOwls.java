/*
 * Gives the owl list of a child object two layers. The public methods wrap each change in a call
 * object and run it through the method call strategy, which reaches back to the matching __
 * method. The __ methods change the wrapped Owls and then fire events under the owl namespace and
 * name. Getters read the delegate directly.
 */
package net.soltevo.gworkflowdl.protocol.structure;

import net.soltevo.gworkflowdl.protocol.calls.OwlsAddOwl;
import net.soltevo.gworkflowdl.protocol.calls.OwlsRemoveOwl;
import net.soltevo.gworkflowdl.protocol.calls.OwlsSetOwls;
import net.soltevo.gworkflowdl.structure.Owls;

/** Decorator for Owls structure objects below the workflow.
 */
public abstract class ProtocolChildOwls extends AbstractChildObject
		implements ProtocolOwls
{
	/**
	 * Holds the owls themselves; every read and change ends here.
	 */
	protected Owls _delegate;

    /** Creates a new instance wrapping the given delegate. */
    protected ProtocolChildOwls(Owls delegate)
	{
		_delegate=delegate;
    }

	public void addOwl(String owl)
	{
		// With no parent the strategy is the local one, so the call runs at once.
		getMethodCallStrategy().execute(new OwlsAddOwl(this, owl));
	}

	public void setOwls(String[] owls)
	{
		getMethodCallStrategy().execute(new OwlsSetOwls(this, owls));
	}

	public String removeOwl(int index)
	{
		// The strategy returns what __removeOwl returned: the removed owl, or null when nothing
		// was removed.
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
		// The old owls are read before the change so the removal event can carry them.
		String[] old= _delegate.getOwls();
		_delegate.setOwls(owls);

		// Empty arrays fire no event. For example, replacing two owls with none fires only one
		// removal event with two entries.
		if (old.length>0)
			fireObjectsRemoved(getOwlNamespace(), getOwlName(), old);
		if (owls.length>0)
			fireObjectsAdded(getOwlNamespace(), getOwlName(), owls);
	}

	public String __removeOwl(int index)
	{
		String old=_delegate.removeOwl(index);
		// A null from the delegate means nothing was removed, so no event fires.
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
