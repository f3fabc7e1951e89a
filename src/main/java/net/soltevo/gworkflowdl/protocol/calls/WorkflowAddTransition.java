/*
 * Records adding a ProtocolTransition to a ProtocolWorkflow. execute() adds the stored transition
 * to the target and returns null, while marshal() passes the workflow and that same transition
 * object to the marshaller for writing through the XmlSerializer it is given.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolTransition;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.addTransition.
 */
public class WorkflowAddTransition implements IMethodCall
{
    private ProtocolWorkflow _target;
    private ProtocolTransition _transition;

    public WorkflowAddTransition(ProtocolWorkflow target, ProtocolTransition transition)
    {
        _target = target;
        _transition = transition;
    }

    public Object execute()
    {
        _target.__addTransition(_transition);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowAddTransition(serializer, _target, _transition);
    }
}
