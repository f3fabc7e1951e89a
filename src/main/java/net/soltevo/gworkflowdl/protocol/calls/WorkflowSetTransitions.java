/*
 * Records a replacement of all workflow transitions as a call object. The array is kept as passed,
 * not copied, so later changes to it reach both execute, which calls __setTransitions and returns
 * null, and marshal, which writes it out.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.setTransitions.
 */
public class WorkflowSetTransitions implements IMethodCall
{
    private ProtocolWorkflow _target;
    private ProtocolTransition[] _transitions;

    public WorkflowSetTransitions(ProtocolWorkflow target, ProtocolTransition[] transitions)
    {
        _target = target;
        _transitions = transitions;
    }

    public Object execute()
    {
        _target.__setTransitions(_transitions);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowSetTransitions(serializer, _target, _transitions);
    }
}
