/*
 * Records removing the candidate at an index from a protocol operation class: execute calls
 * __removeOperationCandidate and returns null.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationClass;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationClass.removeOperationCandidate.
 */
public class OperationClassRemoveOperationCandidate implements IMethodCall
{
    private ProtocolOperationClass _target;
    private int _index;

    public OperationClassRemoveOperationCandidate(ProtocolOperationClass target, int index)
    {
        _target = target;
        _index = index;
    }

    public Object execute()
    {
        _target.__removeOperationCandidate(_index);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        // The index is written as stored, so it names a candidate only relative to the list as it
        // stood when the call was made.
        marshaller.marshalOperationClassRemoveOperationCandidate(serializer, _target, _index);
    }
}
