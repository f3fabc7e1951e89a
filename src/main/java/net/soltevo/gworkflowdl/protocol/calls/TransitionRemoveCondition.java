/*
 * Records removing a condition from a ProtocolTransition by position. execute() applies the
 * removal to the target and returns null. marshal() passes the index unchanged to the marshaller,
 * without looking up the condition it refers to.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.removeCondition.
 */
public class TransitionRemoveCondition implements IMethodCall
{
    private ProtocolTransition _target;
    private int _index;

    public TransitionRemoveCondition(ProtocolTransition target, int index)
    {
        _target = target;
        _index = index;
    }

    public Object execute()
    {
        _target.__removeCondition(_index);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionRemoveCondition(serializer, _target, _index);
    }
}
