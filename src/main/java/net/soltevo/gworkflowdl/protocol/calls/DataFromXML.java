/*
 * Records a request to replace a protocol data object's content from XML text: execute passes the
 * text to the target's __fromXML and returns null, and marshal hands target and text to
 * marshalDataFromXML.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolData;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Data.fromXML.
 */
public class DataFromXML implements IMethodCall
{
    private ProtocolData _target;
    private String _xml;

    public DataFromXML(ProtocolData target, String xml)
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
        catch (WorkflowFormatException x)
        {
            // Format errors leave unchecked, so execute keeps its signature.
            throw new MethodCallException(x);
        }
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalDataFromXML(serializer, _target, _xml);
    }
}
