/*
 * Records setting a protocol operation class on a protocol operation: execute passes it to the
 * target's __set and returns null, and marshal hands both to marshalOperationSetOperationClass.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperation;
import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of Operation.set(OperationClass).
 */
public class OperationSetOperationClass implements IMethodCall
{
    private ProtocolOperation _target;
    /**
     * The class object itself is kept, so marshal writes it as it stands when marshal runs.
     */
    private ProtocolOperationClass _operationClass;

    public OperationSetOperationClass(ProtocolOperation target, ProtocolOperationClass operationClass)
    {
        _target = target;
        _operationClass = operationClass;
    }

    public Object execute()
    {
        _target.__set(_operationClass);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationSetOperationClass(serializer, _target, _operationClass);
    }
}
