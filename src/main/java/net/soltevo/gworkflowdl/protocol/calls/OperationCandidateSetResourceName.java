/*
 * Records a new resource name for a protocol operation candidate: execute passes it to
 * __setResourceName and returns null, and marshal hands candidate and name to
 * marshalOperationCandidateSetResourceName, so the written change and the applied one carry the
 * same name.
 */
package net.soltevo.gworkflowdl.protocol.calls;

import java.io.IOException;

import net.soltevo.gworkflowdl.protocol.structure.ProtocolOperationCandidate;

import org.xmlpull.v1.XmlSerializer;

/**
 * Call of OperationCandidate.setResourceName.
 */
public class OperationCandidateSetResourceName implements IMethodCall
{
    private ProtocolOperationCandidate _target;
    private String _name;

    public OperationCandidateSetResourceName(ProtocolOperationCandidate target, String name)
    {
        _target = target;
        _name = name;
    }

    public Object execute()
    {
        _target.__setResourceName(_name);
        return null;
    }

    public void marshal(IMethodCallMarshaller marshaller, XmlSerializer serializer) throws IOException
    {
        marshaller.marshalOperationCandidateSetResourceName(serializer, _target, _name);
    }
}
