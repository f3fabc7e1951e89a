/*
 * Turns a request to load a workflow from XML into a call object that a strategy can run or send.
 * execute hands the stored XML to the target's __fromXML and returns null, and marshal passes the
 * same target and XML to the marshaller.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolWorkflow;
import net.soltevo.gworkflowdl.structure.CapacityException;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Workflow.fromXML.
 */
public class WorkflowFromXML implements IMethodCall
{
    private ProtocolWorkflow _target;
    private String _xml;

    public WorkflowFromXML(ProtocolWorkflow target, String xml)
    {
        _target = target;
        _xml = xml;
    }

    public Object execute()
    {
        try
        {
            _target.__fromXML(_xml);
            return null;
        }
        catch (WorkflowFormatException | CapacityException x)
        {
            // MethodCallException must be unchecked, since execute declares nothing; the format or
            // capacity error stays reachable as its cause.
            throw new MethodCallException(x);
        }
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalWorkflowFromXML(serializer, _target, _xml);
    }
}
