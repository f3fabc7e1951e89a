/*
 * Records setting a protocol data object to a given value: execute passes it to the target's __set
 * and returns null, and marshal hands target and value to marshalDataSet.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolData;
import net.soltevo.gworkflowdl.structure.WorkflowFormatException;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Data.set.
 */
public class DataSet implements IMethodCall
{
    private ProtocolData _target;
    private Object _object;

    public DataSet(ProtocolData target, Object object)
    {
        _target = target;
        _object = object;
    }

    public Object execute()
    {
        try
        {
            _target.__set(_object);
            return null;
        }
        catch (WorkflowFormatException x)
        {
            // A WorkflowFormatException from __set leaves as the cause of the unchecked
            // MethodCallException.
            throw new MethodCallException(x);
        }
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalDataSet(serializer, _target, _object);
    }
}
