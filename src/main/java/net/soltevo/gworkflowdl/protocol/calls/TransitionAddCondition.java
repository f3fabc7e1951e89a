/*
 * Records adding one condition string to a ProtocolTransition. execute() applies it to the target
 * and returns null, while marshal() passes the same target and condition to the marshaller for
 * writing through the serializer.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Transition.addCondition.
 */
public class TransitionAddCondition implements IMethodCall
{
    private ProtocolTransition _target;
    private String _condition;

    public TransitionAddCondition(ProtocolTransition target, String condition)
    {
        _target = target;
        _condition = condition;
    }

    public Object execute()
    {
        _target.__addCondition(_condition);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalTransitionAddCondition(serializer, _target, _condition);
    }
}
